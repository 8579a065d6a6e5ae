package com.renletro.idcard;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idreader.IdCardJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an ID card into text or JSON and back. The text form is the card's fields joined by '|'
 * (name|gender|ethnicity|birth|address|cardNo|authority|period). Text that is not a card (an
 * error message) gives a card with resCode -1 and the text in originalString.
 */
public class IdCardParser {

    private static final String SEP = "|";

    public static String toJson(IdentityCardZ card) {
        return card == null ? "" : IdCardJson.toJson(card);
    }

    public static IdentityCardZ fromJson(String json) {
        IdentityCardZ card = new IdentityCardZ();
        try {
            JSONObject o = new JSONObject(json);
            card.name = o.optString("name");
            card.gender = o.optString("gender");
            card.ethnicity = o.optString("national");
            card.birth = o.optString("birthday");
            card.address = o.optString("address");
            card.cardNo = o.optString("identification_number");
            card.authority = o.optString("issued");
            card.period = o.optString("validity_period");
            card.resCode = 0;
        } catch (JSONException | NullPointerException e) {
            card.resCode = -1;
            card.originalString = json;
        }
        return card;
    }

    public static String toText(IdentityCardZ card) {
        if (card == null) return "";
        return nz(card.name) + SEP + nz(card.gender) + SEP + nz(card.ethnicity) + SEP + nz(card.birth)
                + SEP + nz(card.address) + SEP + nz(card.cardNo) + SEP + nz(card.authority) + SEP
                + nz(card.period);
    }

    public static IdentityCardZ fromText(String text) {
        IdentityCardZ card = new IdentityCardZ();
        String[] f = text == null ? new String[0] : text.split("\\|", -1);
        if (f.length < 8) {
            card.resCode = -1;
            card.originalString = text;
            return card;
        }
        card.name = f[0];
        card.gender = f[1];
        card.ethnicity = f[2];
        card.birth = f[3];
        card.address = f[4];
        card.cardNo = f[5];
        card.authority = f[6];
        card.period = f[7];
        card.resCode = 0;
        return card;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}

// Stand-in for the ID card held to the stand-in card readers (sunrise/bluetooth, com/lanke, com/sdses and the ST reader's link com.ralvivan.readcard.control.CommonControl): the card is the one the JSON file <filesDir>/stubs/idcard.json (or the file named by the system property stub.idcard.file) describes: name, gender, nation, birthday, address, issue, validStart, validEnd, id, photo.
package standin.idcard;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CardFile {
    private CardFile() {
    }

    /** The card file: the one stub.idcard.file names, else <filesDir>/stubs/idcard.json; null without either. */
    public static File file(Context context) {
        String named = System.getProperty("stub.idcard.file");
        return named != null ? new File(named) : context == null ? null : new File(new File(context.getFilesDir(), "stubs"), "idcard.json");
    }

    /** The card as the file describes it; null when there is no file or it is not JSON. */
    public static JSONObject read(Context context) {
        File file = file(context);
        if (file == null || !file.isFile()) return null;
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** The card's validity, "start-end" (the end alone without a start). */
    public static String validity(JSONObject card) {
        String start = card.optString("validStart");
        String end = card.optString("validEnd");
        return start.isEmpty() ? end : start + "-" + end;
    }

    /**
     * The card in the fields the ST and Sunrise readers answer (identification_number, national, issued,
     * validity_period ...); null when there is no card or it has no number.
     */
    public static JSONObject readerCard(Context context) {
        JSONObject o = read(context);
        if (o == null || o.optString("id").isEmpty()) return null;
        try {
            return new JSONObject().put("name", o.optString("name")).put("gender", o.optString("gender"))
                    .put("national", o.optString("nation")).put("birthday", o.optString("birthday"))
                    .put("address", o.optString("address")).put("issued", o.optString("issue"))
                    .put("validity_period", validity(o)).put("identification_number", o.optString("id"));
        } catch (JSONException e) {
            return null;
        }
    }
}

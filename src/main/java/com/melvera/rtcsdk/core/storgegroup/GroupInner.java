/*
 * Holds one group row parsed from a JSON body and converts it into the column values of the groups
 * table.
 */
package com.melvera.rtcsdk.core.storgegroup;

import android.content.ContentValues;

import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInner {
    public String groupId;
    public String name;
    public String owner;
    public int count;
    public int permission = 1;
    public String content;

    /**
     * Keys missing from the JSON leave their fields unchanged, so permission stays 1 unless given,
     * and a null or empty body changes nothing. Malformed JSON throws JSONException after content
     * has already been set.
     */
    @SuppressWarnings("boxing")

    public void setInput(String body) throws JSONException {
        if (ECSDKUtils.isNullOrNil(body)) {
            return;
        }
        content = body;
        JSONObject jsonObject = new JSONObject(body);
        if (jsonObject.has("groupId")) {
            groupId = jsonObject.getString("groupId");
        }
        if (jsonObject.has("name")) {
            name = jsonObject.getString("name");
        }
        if (jsonObject.has("owner")) {
            owner = jsonObject.getString("owner");
        }
        if (jsonObject.has("permission")) {
            permission = jsonObject.getInt("permission");
        }
        if (jsonObject.has("numbers")) {
            count = jsonObject.getInt("numbers");
        }
    }

    /**
     * The raw JSON goes into reserved2, which GroupStorage later parses to rebuild ECGroup
     * objects.
     */
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("groupName", name);
        values.put("roomowner", owner);
        values.put("count", count);
        values.put("permission", permission);
        values.put("reserved2", this.content);
        return values;
    }
}

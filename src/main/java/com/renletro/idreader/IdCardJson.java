/*
 * Builds a flat JSON string of identity-card fields under fixed output keys, either from a decoded
 * card object or from another JSON string whose keys differ. Each builder also writes the card
 * photo as an image to one shared file and puts that path in the result. Every field sits in its
 * own try block, so one failing key leaves the others in place. Both builders use the static save
 * path, which setSavePath changes for all later calls. decodeText turns pairs of bytes into
 * characters.
 */
package com.renletro.idreader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderUtil;
import com.renletro.reader2.StringUtil2;
import com.renletro.util.ByteUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardJson {
    /**
     * Directory for the photo; toJson creates it if missing, convertJson does not.
     */
    public static String savePath = "/sdcard/idreader";
    public static String photoFileName = "/chip_photo.jpg";

    /**
     * 将身份证信息转成json数据
     */
    public static String toJson(IdentityCardZ z) {
        JSONObject dzg = new JSONObject();
        // A null card yields "{}".
        if (z != null) {
            try {
                dzg.put("birthday", z.birth);
            } catch (JSONException e) {

            }
            try {
                dzg.put("address", z.address);
            } catch (JSONException e) {

            }
            try {
                dzg.put("gender", z.gender);
            } catch (JSONException e) {

            }
            try {
                dzg.put("national", z.ethnicity);
            } catch (JSONException e) {

            }
            try {
                dzg.put("issued", z.authority);
            } catch (JSONException e) {

            }
            try {
                dzg.put("name", z.name);
            } catch (JSONException e) {

            }
            try {
                dzg.put("validity_period", z.period);
            } catch (JSONException e) {

            }
            try {
                dzg.put("identification_number", z.cardNo);
            } catch (JSONException e) {

            }
            try {
                dzg.put("identity", "YOUR_IDENTITY_KEY");
            } catch (JSONException e) {

            }
            // A failed save (IOException) discards every field gathered so far and returns an
            // empty string; any other failure, such as a card with no avatar bytes, is logged and
            // the JSON goes out without chip_photo.
            try {
                File folder = new File(savePath + "/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                Bitmap mBitmap = BitmapFactory.decodeByteArray(z.avatar, 0,
                        z.avatar.length);
                ReaderUtil.INSTANCE.saveBitmap(mBitmap, savePath + photoFileName);
                dzg.put("chip_photo", savePath + photoFileName);
            } catch (IOException e) {
                return "";
            } catch (JSONException e) {

            } catch (Exception e) {
                Logger2.d("json2DZGJson err", e);
            }

        }
        return dzg.toString();
    }

    public static String convertJson(String data) {
        JSONObject dzg = new JSONObject();
        // Empty input, or text that does not parse as JSON, yields "{}".
        if (!StringUtil2.isEmpty(data)) {
            JSONObject sr = null;
            try {
                sr = new JSONObject(data);
            } catch (JSONException e) {
                Logger2.d("json2DZGJson err", e);
                return dzg.toString();
            }
            try {
                dzg.put("birthday", sr.getString("birthday"));
            } catch (JSONException e) {

            }
            try {
                dzg.put("address", sr.getString("address"));
            } catch (JSONException e) {

            }
            try {
                dzg.put("gender", sr.getString("gender"));
            } catch (JSONException e) {

            }
            // Source keys are renamed here and below: nation, issueOrg and idNum become national,
            // issued and identification_number.
            try {
                dzg.put("national", sr.getString("nation"));
            } catch (JSONException e) {

            }
            try {
                dzg.put("issued", sr.getString("issueOrg"));
            } catch (JSONException e) {

            }
            try {
                dzg.put("name", sr.getString("name"));
            } catch (JSONException e) {

            }
            // Joins both dates with a hyphen, e.g. 20200101 and 20300101 give "20200101-20300101";
            // if either key is missing, validity_period is left out.
            try {
                dzg.put("validity_period", sr.getString("effectDate") + "-" + sr.getString("expireDate"));
            } catch (JSONException e) {

            }
            try {
                dzg.put("identification_number", sr.getString("idNum"));
            } catch (JSONException e) {

            }
            try {
                dzg.put("identity", "YOUR_IDENTITY_KEY");
            } catch (JSONException e) {

            }
            try {
                // The photo arrives as base64 text and overwrites the same file toJson writes.
                Bitmap mBitmap = ReaderUtil.INSTANCE.decodeBase64Bitmap(sr.getString("photo"));
                ReaderUtil.INSTANCE.saveBitmap(mBitmap, savePath + photoFileName);
                dzg.put("chip_photo", savePath + photoFileName);
            } catch (IOException e) {
                return "";
            } catch (JSONException e) {

            } catch (Exception e) {
                Logger2.d("json2DZGJson err", e);
            }

        }
        return dzg.toString();
    }

    public static String decodeText(byte[] datas) {
        String res = "";
        try {
            // Each step consumes two bytes and appends the one char that ByteUtil.bytesToInt
            // builds from them.
            for (int indx = 0, n = datas.length; indx < n; indx = indx + 2) {
                int t = ByteUtil.bytesToInt(false, indx, 2, datas);
                res += (char) t;
            }

            return res.trim();

        } catch (Exception e) {
            Logger2.d("IDInforUtils", "err", e);
            // On failure the text built so far is returned without trimming.
            return res;
        }
    }

    public static void setSavePath(String path) {
        savePath = path;
    }
}

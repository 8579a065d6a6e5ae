/*
 * Turns native upload progress JSON into byte counts, and reads an integer offset after the first
 * colon of a string such as "file:1024"; missing keys or parts yield 0.
 */
package com.melvera.rtcsdk.core.base.im;

import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerUploadProgress {

    public int totalByte;
    public int progressByte;

    public static InnerUploadProgress setResult(String result) {

        InnerUploadProgress upProgress = new InnerUploadProgress();
        try {
            // Malformed JSON is only printed, and both counts stay 0.
            JSONObject js = new JSONObject(result);
            if (js.has("rateSize")) {
                upProgress.progressByte = js.getInt("rateSize");
            }

            if (js.has("fileSize")) {
                upProgress.totalByte = js.getInt("fileSize");
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return upProgress;
    }

    public static int optOffset(String strUrl) {

        if (ECSDKUtils.isNullOrNil(strUrl))
            return 0;
        // Only the part between the first and second colon is parsed, through getInt with a
        // default of 0.
        String[] strarry = strUrl.split(":");
        int offSet = 0;
        if (strarry.length > 1) {
            offSet = ECSDKUtils.getInt(strarry[1], 0);
        }
        return offSet;
    }

}

/*
 * Runs ConfigRequester.fetch on a background thread and, back on the main thread, reports
 * onFailure for an empty response, unparsable JSON or a returnCode other than "0"; otherwise it
 * stores the response's object field in shared preferences and reports onSuccess. Results reach
 * the listener only through that stored value.
 */
package com.melvera.configskill.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melvera.configskill.utils.PrefsEditor;
import com.melvera.configskill.utils.SharedPrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配置接口异步任务
 */
public class ConfigTask extends AsyncTask<String, Void, String> {
    private ConfigTaskListener callback;
    private String provinceCode;
    private String channelCode;
    private Context context;

    public ConfigTask(Context context, String provinceCode, String channelCode, ConfigTaskListener callback) {
        this.context = context;
        this.provinceCode = provinceCode;
        this.channelCode = channelCode;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... args) {
        // Starting from an empty string makes a thrown fetch error end in onFailure rather than an
        // exception.
        String response = "";
        try {
            if (isCancelled()) {
                return "";
            }
            response = ConfigRequester.fetch(context,provinceCode,channelCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (TextUtils.isEmpty(result)) {
            callback.onFailure();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);

            // optString gives an empty string for a missing returnCode, so that case also fails.
            if (!"0".equals(jsonObject.optString("returnCode"))) {
                callback.onFailure();
                return;
            }

            // A missing object field yields an empty string, which is still stored and still
            // counts as success.
            String objectJson = jsonObject.optString("object");

            PrefsEditor editor = SharedPrefsProvider.getEditor(context);
            editor.putString("object", objectJson);
            editor.apply();

            callback.onSuccess();

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
}

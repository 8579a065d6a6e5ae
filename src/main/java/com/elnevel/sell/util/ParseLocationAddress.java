/*
 * Loads a JSON object from the asset file sichuan.txt during construction, holding the context and
 * two spinners passed in, so the context must be able to open assets when the constructor runs.
 */
package com.elnevel.sell.util;

import android.content.Context;
import android.widget.Spinner;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseLocationAddress {
    private Context mContext;
    private Spinner parent;
    private Spinner children;

    public ParseLocationAddress(Context mContext, Spinner parent, Spinner children) {
        this.mContext = mContext;
        this.parent = parent;
        this.children = children;
        initData();
    }

    private void initData() {
        JSONObject obj = getLocationArae();
        // A missing or unparsable asset gives null, and construction then ends quietly.
        if (obj == null) {
            return;
        }
        try {
            obj.getJSONArray("countryCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private JSONObject getLocationArae(){
        JSONObject jsonObject = null;
        InputStream inputStream = null;
        try{
            inputStream = mContext.getAssets().open("sichuan.txt");
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8
            // before parsing.
            int length =inputStream.available();
            byte[] buff = new byte[length];
            inputStream.read(buff);
            String json = new String(buff,"utf-8");
            jsonObject = new JSONObject(json);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }
}

package com.melvera.cmallmedialib.utils.gson;

import com.google.gson.Gson;

/**
 * JSON conversion of the media SDK, through Gson.
 */
public class CMGson {

    private final Gson gson = new Gson();

    public CMGson() {
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T fromJson(CMJsonElement json, Class<T> cls) {
        return gson.fromJson(json.element(), cls);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}

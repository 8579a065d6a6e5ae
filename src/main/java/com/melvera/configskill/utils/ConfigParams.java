package com.melvera.configskill.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvera.configskill.bean.ConfigSkillBean;

import timber.log.Timber;

/**
 * Reads what the config skill stored: the request codes and the fetched configuration. The
 * configuration ("object") is one skill or a list of skills, each named by its ent.
 */
public final class ConfigParams {

    private ConfigParams() {
    }

    public static String getProvinceCode(Context context) {
        return SharedPrefsProvider.getPrefs(context).getString("request_province_code", "");
    }

    public static String getChannelCode(Context context) {
        return SharedPrefsProvider.getPrefs(context).getString("request_channel_code", "");
    }

    /** The stored skill whose ent matches (a single stored skill matches any ent); null if none. */
    public static ConfigSkillBean getCachedBean(Context context, String ent) {
        String json = SharedPrefsProvider.getPrefs(context).getString("object", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("list") && object.get("list").isJsonArray()) {
                    return find(gson, object.getAsJsonArray("list"), ent);
                }
                return gson.fromJson(object, ConfigSkillBean.class);
            }
            if (element.isJsonArray()) {
                return find(gson, element.getAsJsonArray(), ent);
            }
        } catch (RuntimeException e) {
            Timber.e(e, "stored config skill is not valid JSON");
        }
        return null;
    }

    private static ConfigSkillBean find(Gson gson, JsonArray array, String ent) {
        for (JsonElement item : array) {
            ConfigSkillBean bean = gson.fromJson(item, ConfigSkillBean.class);
            if (bean != null && (ent == null || ent.equals(bean.getEnt()) || ent.equals(bean.getScene()))) {
                return bean;
            }
        }
        return null;
    }
}

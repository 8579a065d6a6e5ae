/*
 * Converts between JSON text and Java objects through a new CMGson for each call. It also checks
 * whether a string parses as a JSON object.
 */
package com.melvera.cmallmedialib.utils;

import android.text.TextUtils;

import com.melvera.cmallmedialib.utils.gson.CMGson;
import com.melvera.cmallmedialib.utils.gson.CMJsonElement;
import com.melvera.cmallmedialib.utils.gson.CMJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {

    /**
     * 将json字符串转为java对象
     */
    public static <T> T fromJsonObject(String json, Class<T> cls) {
        CMGson gson = new CMGson();
        return gson.fromJson(json, cls);
    }

    // 将json数组逐个元素转为java对象集合
    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        CMGson gson = new CMGson();
        // Each array element is converted separately into cls, and the returned list keeps the
        // array's order.
        for (CMJsonElement elem : new CMJsonParser().parse(json).getAsJsonArray()) {
            list.add(gson.fromJson(elem, cls));
        }

        return list;
    }


    public static <T> String toJson(T obj){
        CMGson gson = new CMGson();
        return gson.toJson(obj);
    }

    /**
     * 判断json格式是否正确
     */
    public static boolean isGoodJson(String json) {
        // Null or empty input is rejected before any parsing.
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        // Only an object passes, because JSONObject rejects any other JSON: "[1]" returns false,
        // while "{}" returns true.
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 判断json格式是否不正确
     */
    public static boolean isBadJson(String json) {
        return !isGoodJson(json);
    }
}

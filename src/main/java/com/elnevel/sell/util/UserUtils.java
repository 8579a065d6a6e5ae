/*
 * Keeps the signed-in user's session in Hawk storage: save turns a login response into a User with
 * Gson and writes its store fields, token, credentials and the object itself under fixed keys,
 * getters read them back with defaults, and onLogout removes most of them. Getters that
 * dereference the stored User need save to have run and onLogout not to have run since.
 */
package com.elnevel.sell.util;

import android.support.annotation.NonNull;

import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

public class UserUtils {

    /**
     * These key names are public and not final, so reassigning one changes where every later read
     * and write goes.
     */
    public static String DZG_TOKEN = "dzg_token";
    public static String DZG_USER_DATA = "dzg_user_data";
    public static String DZG_TOUR_USER_DATA = "dzg_tour_user_data";
    public static String DZG_USER_AUTH = "dzg_user_auth";
    public static String DZG_NIKE_NAME = "dzg_nike_name";
    public static String DZG_SIGN_CODE = "dzg_sign_code";

    public static void save(@NonNull CommonResponse<JsonObject> commonResponse, @NonNull String username, @NonNull String password) {
        Hawk.put("LOGIN_EXPIRED_OPERATION", System.currentTimeMillis());

        JsonObject jsonObject = commonResponse.getData();
        Gson gson = new Gson();
        // The getters below are called on user directly, so the response data must deserialize to
        // a non-null User.
        User user = gson.fromJson(jsonObject, User.class);

        Hawk.put("StoreMasterId", user.getStoreMasterId());
        Hawk.put("StoreName", user.getStoreName());
        Hawk.put("StoreId", user.getId());
        Hawk.put(DZG_TOKEN, user.getToken());
        // Credentials are kept as one string joined by '#'.
        Hawk.put(DZG_USER_AUTH, username + "#" + password);
        Hawk.put(DZG_NIKE_NAME, username);
        Hawk.put(DZG_USER_DATA, user);
        Hawk.put("DY_NAME", user.getName());


        setSignin(true);
    }

    public static User.TourShopBean.TourShopUserListBean.TourShopUserBean getShopTourUser() {
        return Hawk.get(DZG_TOUR_USER_DATA, null);
    }

    public static String getNikeName() {
        return Hawk.get(DZG_NIKE_NAME, "");
    }

    public static User.CmccParamBean getCmccParam() {
        User user = Hawk.get(DZG_USER_DATA, null);
        // With no stored user this dereference throws a NullPointerException; getChannelId and
        // isCunWebsite share that precondition, though isCunWebsite returns false when the website
        // part is null.
        return user.getCmccParam();
    }

    public static void onLogout() {

        setSignin(false);
        // Logout keeps DZG_USER_AUTH, DZG_NIKE_NAME, DY_NAME and the login timestamp, so
        // getNikeName still returns the last username afterwards.
        Hawk.put("IS_LOG_OUT", true);
        Hawk.delete(DZG_USER_DATA);
        Hawk.delete(DZG_TOKEN);
        Hawk.delete(DZG_TOUR_USER_DATA);

        Hawk.delete("StoreId");
        Hawk.delete("StoreName");
        Hawk.delete("StoreMasterId");
    }

    public static String getStoreName() {
        return Hawk.get("StoreName", "");
    }

    public static String getToken() {
        return Hawk.get(DZG_TOKEN, "");
    }


    public static User getUser() {
        return Hawk.get(UserUtils.DZG_USER_DATA, null);
    }


    public static long getStoreId() {
        // Returns 0 when no store id is stored, for example after onLogout.
        return Hawk.get("StoreId", 0L);
    }


    public static long getStoreMasterId() {
        return Hawk.get("StoreMasterId", 0L);
    }

    public static String getChannelId() {
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        return user.getChannelId();
    }

    public static boolean isCunWebsite() {
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        User.WebsiteBean website = user.getWebsite();
        return website != null && website.isIsCunWebsite();
    }

    public static boolean isSignin() {
        return Hawk.get("USER_IS_SIGNIN", false);
    }

    public static void setSignin(boolean signin) {
        Hawk.put("USER_IS_SIGNIN", signin);
    }

}

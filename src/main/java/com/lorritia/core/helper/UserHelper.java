package com.lorritia.core.helper;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.obmemex.shared.helper.prefs.SpHelper;

import io.reactivex.rxjava3.core.Single;
import timber.log.Timber;

/**
 * The signed-in user as the older screens see it: sign-in state, login phone ("nickname"), login
 * type, the cache of phone numbers typed into web pages, and the login response handling that
 * turns {@link UserPrefs#login} into the tag the login screens switch on.
 */
public class UserHelper {
    private static final String PHONE_INPUT_CACHE = "phone_input_cache";
    private static final int PHONE_INPUT_CACHE_SIZE = 10;

    public static boolean isSignin() {
        return UserPrefs.isLogin();
    }

    /** The login phone number of the current user. */
    public static String getNikeName() {
        return UserPrefs.getUsername();
    }

    public static String getLoginType() {
        return UserPrefs.getLoginType();
    }

    /** Remembers how the user signed in (e.g. 3 = one-key login). */
    public static void setLoginMethod(int method) {
        UserPrefs.setLoginMode(String.valueOf(method));
    }

    public static void logout(Context context) {
        Timber.i("logout %s", context.getClass().getSimpleName());
        UserPrefs.logout();
    }

    /** Adds a phone number typed into a web page to the front of the cache (no duplicates, at most 10). */
    public static void phoneInputCache(String phone) {
        if (!InputHelper.isPhoneNumber(phone)) return;
        JsonArray cache = getPhoneCache();
        JsonArray updated = new JsonArray();
        updated.add(phone);
        for (JsonElement element : cache) {
            if (updated.size() >= PHONE_INPUT_CACHE_SIZE) break;
            if (!phone.equals(element.getAsString())) updated.add(element);
        }
        SpHelper.INSTANCE.getMv().encode(PHONE_INPUT_CACHE, updated.toString());
    }

    /** The cached phone numbers, newest first. */
    public static JsonArray getPhoneCache() {
        return JsonHelper.parseArray(SpHelper.getString(PHONE_INPUT_CACHE));
    }

    /**
     * Stores the login response and gives the screen to go to: "TYPE_CLOUD", "NULL_MODULES",
     * "existsGpsInfo", "SUCCESS", the partner page URL, or a message to show. Errors of the
     * response come as onError.
     */
    public static Single<String> response(JsonObject response, String username, boolean cachePhone, boolean ydtLogin) {
        return UserPrefs.login(response, username, ydtLogin).map(mode -> {
            if (cachePhone) phoneInputCache(username);
            switch (mode) {
                case CLOUD:
                    return "TYPE_CLOUD";
                case EMPTY:
                    return "NULL_MODULES";
                case LOCATION_NOT_CAPTURED:
                    return "existsGpsInfo";
                case PARTNER:
                    return JsonHelper.getString(response, "redirect_url");
                case NO_REAL:
                    return "您的工号未实名，请前往BOSS前台进行实名后使用大掌柜";
                case SUCCESS:
                default:
                    return "SUCCESS";
            }
        });
    }
}

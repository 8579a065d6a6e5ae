package com.lorritia.core.helper;

import com.lorritia.core.data.dao.User;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.obmemex.shared.helper.prefs.SpHelper;

/**
 * The signed-in user as {@link User}, read from the user info that {@link UserPrefs} stores at
 * login ("user_info"); re-read whenever that stored text changes. Missing parts give empty values.
 */
public final class UserCache {
    private static final String USER_INFO = "user_info";
    private static final UserCache INSTANCE = new UserCache();

    private String cachedJson;
    private User cachedUser;

    private UserCache() {
    }

    public static UserCache get() {
        return INSTANCE;
    }

    public synchronized User getUserCache() {
        String json = SpHelper.getString(USER_INFO);
        if (cachedUser == null || !json.equals(cachedJson)) {
            User user = JsonHelper.fromJson(json, User.class);
            cachedUser = user == null ? new User() : user;
            cachedJson = json;
        }
        return cachedUser;
    }

    /** The CRM parameters of the user; an empty set when the login gave none. */
    public User.CmccParam getCmccParam() {
        User.CmccParam param = getUserCache().CmccParam;
        return param == null ? new User.CmccParam() : param;
    }

    public String getLoginUserToken() {
        return UserPrefs.token();
    }

    public String getUserEmpCode() {
        return InputHelper.toEmpty(getCmccParam().EmpCode);
    }

    /** CRM channel (group) id. */
    public String getChannelId() {
        return InputHelper.toEmpty(getCmccParam().ChannelId);
    }

    public String getCityChannelId() {
        return InputHelper.toEmpty(getCmccParam().CityChannelId);
    }

    public String getCityCodeId() {
        return InputHelper.toEmpty(getCmccParam().CityCodeId);
    }
}

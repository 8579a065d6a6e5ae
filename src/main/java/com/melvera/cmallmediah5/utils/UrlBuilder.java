package com.melvera.cmallmediah5.utils;

import android.content.Context;
import android.net.Uri;

import com.cmcc.oauth.Oauth;
import com.melvera.cmallmediah5.bean.ActivityParams;

/**
 * The query part of the online-service page URL: the opening parameters plus the user's token.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String buildUrl(ActivityParams params, Context context) {
        Uri.Builder builder = new Uri.Builder();
        if (params != null) {
            append(builder, "appKey", params.getAppKey());
            append(builder, "companyId", params.getCompanyId());
            append(builder, "provinceCode", params.getProvinceCode());
            append(builder, "cityCode", params.getCityCode());
            append(builder, "channel", params.getChannel());
            append(builder, "ent", params.getEnt());
            append(builder, "scene", params.getScence());
            append(builder, "nickname", params.getNickname());
            append(builder, "phone", params.getPhone());
            append(builder, "customArtificialMsg", params.getCustomArtificialMsg());
            append(builder, "ext", params.getExt());
            append(builder, "showSatification", params.getShowSatification());
            append(builder, "agentId", params.getAgentId());
        }
        if (context != null) {
            append(builder, "token", Oauth.getToken(context));
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : "?" + query;
    }

    private static void append(Uri.Builder builder, String key, String value) {
        if (value != null && !value.isEmpty()) {
            builder.appendQueryParameter(key, value);
        }
    }
}

/*
 * Builds URLs for in-app H5 pages and prepares strings passed between native code and page
 * JavaScript. parseWebUrl resolves a relative path against the REST host, rewrites the site path
 * segment by host mode and release mode, and derives a router name from the input. It hands all
 * three to addEncryptionParams, which serializes user, device and module fields, encrypts them and
 * attaches the result as the appstr query parameter. The other static methods escape text for
 * script literals, strip quotes, wrap script bodies, append one query parameter and split a share
 * string. No state is kept: values are read from preferences and global singletons at call time.
 */
package com.lorritia.core.helper;

import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;

import com.lorritia.core.provider.prefs.UserPrefs;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.prefs.SpHelper;

import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * H5助手类
 *
 */
public class H5Helper {

    /**
     * 根据绝对路径返回完整的H5的url
     *
     * @param url 入参
     * @return H5的url
     */
    public static String parseWebUrl(String url) {
        // Delegates with an empty module id, so module_id inside appstr carries no value.
        return parseWebUrl(url, "");
    }

    /**
     * 根据绝对路径返回完整的H5的url
     *
     * @param url 入参
     * @return H5的url
     */
    public static String parseWebUrl(String url, String moduleId) {
        // Null or empty input is returned unchanged, without appstr.
        if (InputHelper.isEmpty(url)) {
            return url;
        }

        // Absolute web URLs keep their host and path untouched; only relative input is prefixed
        // with the host URL and gets its site segment rewritten.
        String baseUrl = url;
        if (!InputHelper.isWebUrl(baseUrl)) {

            baseUrl = RestConstants.getHostUrl() + url;
            int mode = RestConstants.getHostMode();
            // 预发布环境模式
            boolean isPre = 1 == mode;
            boolean isOnline = AppHelper.isReleaseMode(true);
            Timber.i("Input- " + url + " -addBaseUrl- " + baseUrl + " -dist- " + InputHelper.contains(url, "dist/"));
            // Paths containing dist/ stay on the non-H5 site and only switch the segment by
            // environment, while other relative paths move to the H5 site. E.g. if the host URL
            // ends in "/dzg/", input "page.html" in neither mode becomes ".../dzg/page.html" and
            // then ".../dzgh5/page.html". The pre-release and release branches below replace a
            // segment that must already be present in the host URL.
            if (InputHelper.contains(url, "dist/")) {
                if (isPre) {
                    baseUrl = baseUrl.replace("/dzg/", "/prelease_dzg/");
                } else if (isOnline) {
                    // 测试环境模式
                    baseUrl = baseUrl.replace("/dzg/", "/devprod_dzg/");
                }
            } else if (InputHelper.startsWith(url, "/")) {
                if (isPre) {
                    // 预发布环境
                    baseUrl = baseUrl.replace("/prelease_dzg/", "/prelease_dzgh5");
                } else if (isOnline) {
                    // 切图生产测试环境 替换
                    baseUrl = baseUrl.replace("/devprod_dzg/", "/devprod_dzgh5");
                } else {
                    baseUrl = baseUrl.replace("/dzg/", "/dzgh5");
                }
            } else {
                if (isPre) {
                    // 预发布环境
                    baseUrl = baseUrl.replace("/prelease_dzg/", "/prelease_dzgh5/");
                } else if (isOnline) {
                    // 切图生产测试环境 替换
                    baseUrl = baseUrl.replace("/devprod_dzg/", "/devprod_dzgh5/");
                } else {
                    baseUrl = baseUrl.replace("/dzg/", "/dzgh5/");
                }
            }
        }
        Timber.i("BaseUrl:  %s", baseUrl);

        String routerName;
        String[] parts = url.split(Pattern.quote("#/"))[0].split(Pattern.quote("?"));
        if (InputHelper.isWebUrl(url)) {
            String[] webParts = parts[0].split(Pattern.quote("/"));
            routerName = webParts[webParts.length - 1];
        } else {
            routerName = parts[0];
        }
        // 默认appstr路由名称
        Timber.i("routerName:  %s", routerName);

        String resultUrl = addEncryptionParams(baseUrl, moduleId, routerName);
        Timber.i("ResultUrl:  %s", resultUrl);
        return resultUrl;
    }

    /**
     * 大掌柜站点替换
     *
     * @param url 需要替换的域名地址
     * @return 返回url
     */
    public static String replacePretest(String url) {
        // Rewrites only the site segment. Pre-release mode takes priority over release mode; in
        // neither mode, or for empty input, the URL comes back as it was.
        if (InputHelper.isEmpty(url)) {
            return url;
        }

        int mode = RestConstants.getHostMode();
        // 预发布环境模式
        boolean isPre = 1 == mode;
        boolean isOnline = AppHelper.isReleaseMode(true);

        if (isPre) {
            url = url.replace("/dzg/", "/pretest_dzg/");
        } else if (isOnline) {
            // 测试环境模式
            url = url.replace("/dzg/", "/devprod_dzg/");
        }
        return url;
    }

    /**
     * Joins session, device and module fields into one ampersand-separated string, encodes it with
     * DESCrypt and adds it as the appstr parameter. Any exception, whether from a preference read,
     * encryption or URI parsing, is logged, and the URL is then returned without appstr, so no
     * exception reaches the caller.
     */
    private static String addEncryptionParams(String url, String moduleId, String routerName) {
        try {
            // fontSize 2 1 0
            int fontSize = 0;
            // The stored scale is compared for exact float equality with the configured sizes:
            // big-large gives 2, large gives 1, and any other value leaves 0.
            float fontSizeF = SpHelper.getFloat("font_scale", Constants.getDefFontSize());
            float bigLargeFontSize = Constants.getBigLargeFontSize();
            if (fontSizeF == bigLargeFontSize) {
                fontSize = 2;
            } else if (fontSizeF == Constants.getLargeFontSize()) {
                fontSize = 1;
            }
            StringBuilder builder = new StringBuilder();
            // Field order follows the appends. Most values go through toEmpty, but authPhone,
            // phonenumber, imei, directSale and business_connection_key are appended directly, so
            // a null there becomes the text "null".
            builder.append("userId=").append(InputHelper.toEmpty(UserPrefs.storeMasterId()));
            builder.append("&spreaderId=").append(InputHelper.toEmpty(UserPrefs.getSpreaderUserId()));
            builder.append("&accountLevel=");
            builder.append("&authPhone=").append(DzgGlobal.get().getModuleAuthPhone());
            builder.append("&storeId=").append(InputHelper.toEmpty(UserPrefs.storeId()));
            builder.append("&CityCodeId=").append(InputHelper.toEmpty(UserPrefs.cityCodeId()));
            builder.append("&EmpCode=").append(InputHelper.toEmpty(UserPrefs.getEmpCode()));
            // The token is encrypted on its own with AESHelper before the whole string is encoded
            // again below.
            builder.append("&token=").append(AESHelper.encrypt(UserPrefs.token(), "<AES_KEY>"));
            builder.append("&phonenumber=").append(UserPrefs.getUsername());
            builder.append("&channelId=").append(InputHelper.toEmpty(UserPrefs.channelId()));
            builder.append("&group_id=").append(InputHelper.toEmpty(UserPrefs.cityChannelId()));
            builder.append("&saleType=").append("1");
            builder.append("&isTablet=").append(AppHelper.isTablet() ? "Y" : "N");
            builder.append("&mvStr=").append(InputHelper.clearSpace(Build.MODEL + "_" + Build.VERSION.SDK_INT + "_" + AppHelper.getVersionCode()));
            builder.append("&module_id=").append(InputHelper.toEmpty(moduleId));
            builder.append("&moduleItemName=").append(InputHelper.toEmpty(DzgGlobal.get().getModuleName()));
            builder.append("&moduleName=").append(InputHelper.toEmpty(DzgGlobal.get().getParentModuleName()));
            builder.append("&appType=").append("dzg");
            builder.append("&imei=").append(DzgGlobal.get().getDeviceOaId());
            builder.append("&directSale=").append(UserPrefs.getDirectSale());
            builder.append("&business_connection_key=").append(RestConstant.getRestBusinessString());
            builder.append("&authName=").append(routerName);
            builder.append("&dzgV=").append(AppHelper.getVersionCode());
            builder.append("&dzgVname=").append(AppHelper.getVersionName());
            /**
             * 联动模式为0，否则为1
             */
            builder.append("&isHandle=").append(DzgGlobal.get().getLinkageMode() ? 0 : 1);
            // 字体类型 0： 小，1：大，2：特大 默认：0 小号字体
            builder.append("&fontSize=").append(fontSize);

            String appString = builder.toString();

            String appstr = DESCrypt.encode(appString, "<DES_KEY>");
            // Uri.Builder percent-encodes the appstr value and keeps the URL's existing query and
            // fragment.
            Uri.Builder baseUri = Uri.parse(url).buildUpon();
            baseUri.appendQueryParameter("appstr", appstr);
            url = baseUri.toString();
        } catch (Exception e) {
            Timber.e(e, "addEncryptionParams error");
        }
        return url;
    }

    /**
     * Escapes a message for use inside a single- or double-quoted JavaScript string literal.
     * Backslashes are doubled first, because doubling them later would also double the backslashes
     * added for quotes and line breaks. E.g. it's "ok" becomes it\'s \"ok\". The final trim cannot
     * drop newlines, since they are already escaped into two characters.
     */
    public static String handleJSFunctionParams(String message) {
        String newMessage;
        Timber.i("handleJSFunctionParams:  %s", message);
        if (InputHelper.contains(message, "\\")) {
            message = message.replace("\\", "\\\\");
        }
        if (InputHelper.contains(message, "'")) {
            message = message.replace("'", "\\'");
        }
        if (InputHelper.contains(message, "\"")) {
            message = message.replace("\"", "\\\"");
        }
        // 处理换行符
        if (InputHelper.contains(message, "\n")) {
            message = message.replace("\n", "\\n");
        }
        if (InputHelper.contains(message, "\r")) {
            message = message.replace("\r", "\\r");
        }
        newMessage = message;
        return newMessage.trim();
    }

    /**
     * 格式化JS调用H5返回的数据
     *
     * @param parms 入参
     * @return 返回数据
     */
    public static String formatCallbackValue(String parms) {
        // The length check keeps a lone quote character from passing both tests and reaching
        // substring(1, 0), which would throw. Only one surrounding pair is removed and inner
        // escapes stay as they are; e.g. "\"abc\"" becomes abc.
        if (InputHelper.isEmpty(parms) || parms.length() < 2) {
            return parms;
        }
        // 如果左右都有双引号 去掉左右的双引号
        if (parms.startsWith("\"") && parms.endsWith("\"")) {
            return parms.substring(1, parms.length() - 1);
        }
        return parms;
    }

    /**
     * Wraps an expression in an immediately invoked function that returns its value. formatScript
     * instead builds a javascript: URL that runs statements and returns nothing.
     */
    public static String formatReturnScript(String js) {
        return "(function() { return " + js + "; })();";
    }

    public static String formatScript(String js) {
        return "javascript:(function() { " + js + "})()";
    }

    /**
     * 拼接 param
     *
     * @param url   入参URL
     * @param name  name 参数名称
     * @param value 新的参数值
     * @return 新的URL
     */
    public static String appendParameter(String url, String name, String value) {
        // If the name or value is empty, the URL comes back untouched. Otherwise the value is
        // percent-encoded and appended, so an existing parameter of the same name stays and a
        // second one is added.
        if (InputHelper.isEmpty(name) || InputHelper.isEmpty(value)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        return uri.buildUpon().appendQueryParameter(name, value).build().toString();
    }

    /**
     * 解析添加外放参数，参数之间以"&&"分隔
     *
     * @param formatUrl 入参URL
     * @return 参数列表
     */
    public static ArrayMap<String, String> parseShareParameter(String formatUrl) {
        // Splits on "&&" and then on "=", rejoining every "=" after the first into the value; e.g.
        // "a=1&&b=x=y" gives a→1 and b→x=y. A pair with no value, such as "c" or "c=", maps to an
        // empty string, because split drops trailing empty strings. A later duplicate key
        // overwrites the earlier one, and null input throws since split is called directly.
        ArrayMap<String, String> mapMap = new ArrayMap<>();
        String[] paramArray = formatUrl.split("&&");
        for (String str : paramArray) {
            String[] values = str.split("=");
            if (values.length > 2) {
                StringBuilder s = new StringBuilder();
                s.append(values[1]);
                for (int i = 2; i < values.length; i++) {
                    s.append("=").append(values[i]);
                }
                values[1] = s.toString();
            }
            if (values.length == 1) {
                mapMap.put(values[0], "");
            } else {
                mapMap.put(values[0], values[1]);
            }
        }
        Timber.i("arrayMap:  %s", mapMap);
        return mapMap;
    }

}

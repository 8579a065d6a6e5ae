/*
 * Picks between a Chinese and an English string according to the system locale of a stored
 * Context. A lazily created shared instance holds that context, which must be set through
 * setContext before detectLanguage or selectByLanguage is called. Language detection runs again on
 * every selection, and its result is cached in the language field.
 */
package com.renletro.language;

import android.content.Context;

import com.renletro.log.DebugLog;

public class LanguageUtils {

    public Context context;
    /**
     * Holds the last detected value and starts at 0. If detection fails, the previous value is
     * returned unchanged.
     */
    public int language;//当前语言,1为中文,2为英文
    public static LanguageUtils instance;

    /**
     * 获取单例
     *
     * @return
     */
    public static LanguageUtils getInstance() {
        // Locking on the class on every call ensures only one instance is created, even when
        // several threads call this first.
        synchronized (LanguageUtils.class) {
            if (instance == null) {
                instance = new LanguageUtils();
            }
        }
        return instance;
    }

    /**
     * 根据当前系统配置语种，选择相应的语种显示
     *
     * @param chineseString 中文字符串
     * @param englishString 英文字符串
     * @return 返回显示给用户的字符串
     */
    public String selectByLanguage(String chineseString, String englishString) {
        int language = detectLanguage();
        switch (language) {
            case 1:
                return chineseString;
            case 2:
                return englishString;
            // 0, from a failed first detection, and any other unexpected value fall back to
            // Chinese.
            default:
                return chineseString;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 判断语言种类
     *
     * @return
     */
    public final int detectLanguage() {
        try {
            // Throws NullPointerException when setContext was never called, which is caught below.
            String currentLanguage = context.getResources().getConfiguration().locale.getLanguage().toString();
            if (currentLanguage.equals("zh")) {
                DebugLog.debug(getClass(), "当前系统语言为中文");
                language = 1;
            } else if (currentLanguage.equals("en")) {
                DebugLog.debug(getClass(), "The current system language is English");
                language = 2;
            } else {
                DebugLog.debug(getClass(), "当前系统语言为默认");
                // Every language other than zh or en is treated as Chinese.
                language = 1;
            }
        } catch (NullPointerException e) {
            // With no context, language keeps its prior value, which is 0 on first use.
            DebugLog.error(getClass(), "LanguageUtils未初始化，请先调用LanguageUtils.getInstanse().init(context);进行初始化");
        }
        return language;
    }
}

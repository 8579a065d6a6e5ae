/*
 * Wraps script text in immediately invoked functions for WebView execution and unquotes returned
 * strings.
 */
package com.obmemex.shared.helper.ext

/**
 * 直接运行Js
 * @receiver String
 */
fun String.toJs(): String {
    return "javascript:(function() { $this})()"
}

/**
 * 运行Js并获取返回值
 * @receiver String
 */
fun String.toCallbackJs(): String {
    return "(function() { return $this; })();"
}

// "\"string\""
fun String.formatCallbackJs(): String {
    return run {
        // Only values longer than four characters are unquoted: "abcd" with its quotes (6) becomes
        // abcd, while "ab" with its quotes (4) stays quoted.
        if (length > 0 && length > 4) this else null
    }?.run {
        if (startsWith("\"")
            && endsWith("\"")
        ) {
            substring(1, length - 1)
        } else {
            this
        }
    } ?: this
}

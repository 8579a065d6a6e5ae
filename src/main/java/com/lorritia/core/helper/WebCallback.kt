/*
 * Single-method contract for a web host to handle back navigation.
 */
package com.lorritia.core.helper

interface WebCallback {
    /**
     * 处理返回操作
     */
    fun handleBack()
}

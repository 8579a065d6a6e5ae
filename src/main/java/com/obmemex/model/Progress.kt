/*
 * Pairs a Float current value with a Long total.
 */
package com.obmemex.model

data class Progress(val current: Float, val total: Long)

/*
 * Declares six login mode constants; no behaviour is attached here.
 */
package com.obmemex.enums

enum class LoginMode {
    CLOUD, EMPTY, SUCCESS, NO_REAL, PARTNER, LOCATION_NOT_CAPTURED
}

/*
 * Declares seven verified mode constants; no behaviour is attached here.
 */
package com.obmemex.enums

enum class VerifiedMode {
    DEFAULT, READER_PORTRAIT_VIDEO, ONLY, ONLY_VERIFIED, READ_PORTRAIT, READ_VERIFIED_PORTRAIT,SKIP_ELECTRONIC_SIGN
}

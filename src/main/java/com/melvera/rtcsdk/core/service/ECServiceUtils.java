/*
 * Declares an empty public class with no fields or methods.
 */
package com.melvera.rtcsdk.core.service;

public class ECServiceUtils {
}

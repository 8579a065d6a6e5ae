/*
 * Declares an empty class with no fields or methods.
 */
package com.lorritia.core.helper;

public class BigDecimalHelper {
}

/*
 * Four send modes as plain constants carrying no data.
 */
package com.lorritia.core.provider.analytics;

public enum SendMode {
    USAGE_TIME, STEPS, BUSINESS, NON_BUSINESS
}

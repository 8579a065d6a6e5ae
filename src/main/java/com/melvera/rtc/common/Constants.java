/*
 * Empty interface that declares no constants or methods at all.
 */
package com.melvera.rtc.common;

public interface Constants {
}

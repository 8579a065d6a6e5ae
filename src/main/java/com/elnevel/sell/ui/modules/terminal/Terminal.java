/*
 * Declares an empty Terminal class with no fields or methods.
 */
package com.elnevel.sell.ui.modules.terminal;

public class Terminal {
}

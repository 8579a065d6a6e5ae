/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.elnevel.sell.ui.modules.user;

public final /* synthetic */ class BadgeActivity$$ExternalSyntheticBackportWithForwarding0 {
}

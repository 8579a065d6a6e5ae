/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.melvera.rtcsdk;

public class VoipDescriptor {
}

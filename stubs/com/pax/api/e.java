// Stand-in for the PAX POS SDK (not served by any registry here): the computing device handle (obfuscated name kept); no device here, so nothing is held.
package com.pax.api;

public class e {
}

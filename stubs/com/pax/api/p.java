// Stand-in for the PAX POS SDK (not served by any registry here): the error of the RPC link to the device service (obfuscated name kept).
package com.pax.api;

public class p extends Exception {
    public p(String message) {
        super(message);
    }
}

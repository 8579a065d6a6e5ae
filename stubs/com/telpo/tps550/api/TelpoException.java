// Stand-in for the Telpo TPS550 SDK (not served by any registry here): the SDK's base error.
package com.telpo.tps550.api;

public class TelpoException extends Exception {
    public TelpoException() {
        super();
    }

    public TelpoException(String message) {
        super(message);
    }
}

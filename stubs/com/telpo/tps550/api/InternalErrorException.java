// Stand-in for the Telpo TPS550 SDK (not served by any registry here): an internal error of the device layer.
package com.telpo.tps550.api;

public class InternalErrorException extends TelpoException {
    public InternalErrorException() {
        super("Internal error");
    }

    public InternalErrorException(String message) {
        super(message);
    }
}

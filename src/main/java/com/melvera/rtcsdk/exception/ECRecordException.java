/*
 * CCPException subtype with only the no-argument and message constructors; it adds no state.
 */
package com.melvera.rtcsdk.exception;

public class ECRecordException extends CCPException {

    private static final long serialVersionUID = -6952784057211175759L;

    public ECRecordException() {
        super();
    }

    public ECRecordException(String msg) {
        super(msg);
    }

}

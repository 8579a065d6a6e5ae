/*
 * Checked exception that carries only a message and has no constructor for a cause.
 */
package com.melvera.rtcsdk.exception;

public class ECClientException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 异常信息
     *
     * @param msg
     */
    public ECClientException(String msg) {
        super(msg);
    }

}

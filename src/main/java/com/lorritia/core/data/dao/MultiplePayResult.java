/*
 * Holds the result of a payment scan: a handle number, order status and pay status as code and
 * text pairs, and a result message. The constructor fills the order fields and the message, and
 * the pay-status fields stay null until their setters are called.
 */
package com.lorritia.core.data.dao;

/**
 *    desc   : 多环模块扫码结果
 */
public class MultiplePayResult {

    private String handleNumber;
    private String payStatusCode;
    private String orderStatusCode;
    private String payStatusText;
    private String orderStatusText;
    private String resultMsg;


    /**
     * Pay status code and text are not parameters, so they start as null.
     */
    public MultiplePayResult(String handleNumber, String orderStatusCode, String orderStatusText, String resultMsg) {
        this.handleNumber = handleNumber;
        this.orderStatusCode = orderStatusCode;
        this.orderStatusText = orderStatusText;
        this.resultMsg = resultMsg;
    }

    public String getHandleNumber() {
        return handleNumber;
    }

    public void setHandleNumber(String handleNumber) {
        this.handleNumber = handleNumber;
    }

    public String getPayStatusCode() {
        return payStatusCode;
    }

    public void setPayStatusCode(String payStatusCode) {
        this.payStatusCode = payStatusCode;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getPayStatusText() {
        return payStatusText;
    }

    public void setPayStatusText(String payStatusText) {
        this.payStatusText = payStatusText;
    }

    public String getOrderStatusText() {
        return orderStatusText;
    }

    public void setOrderStatusText(String orderStatusText) {
        this.orderStatusText = orderStatusText;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}

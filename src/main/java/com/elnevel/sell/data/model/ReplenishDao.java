/*
 * Public field holder; type is a boxed Integer, so it can be null.
 */
package com.elnevel.sell.data.model;

public class ReplenishDao {
    public String phoneNo;
    public String orderId;
    public String iccid;
    public Integer type;
    public String moduleCode;
}

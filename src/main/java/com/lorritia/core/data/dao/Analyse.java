/*
 * Holds one mutable string, FlowId, behind a getter and setter.
 */
package com.lorritia.core.data.dao;

public class Analyse {
    private String FlowId;

    public String getFlowId() {
        return FlowId;
    }

    public void setFlowId(String flowId) {
        FlowId = flowId;
    }

}

/*
 * Holds a single string, FlowId, with its getter and setter.
 */
package com.elnevel.sell.data.model;

public class Analyse {

    private String FlowId;   // 流程id

    public String getFlowId() {
        return FlowId;
    }

    public void setFlowId(String flowId) {
        FlowId = flowId;
    }
}

package com.elnevel.sell.data.model;

/**
 * 渠道分组：编码与名称。
 */
public class Group {
    private String grpId;
    private String grpName;

    public String getGrpId() {
        return grpId;
    }

    public String getGrpName() {
        return grpName;
    }
}

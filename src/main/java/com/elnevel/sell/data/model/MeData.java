package com.elnevel.sell.data.model;

/**
 * “我的”页的一项：编码、名称、取值（链接）、备注，sort 在本地列表里放图标资源。
 */
public class MeData {
    private String code;
    private String name;
    private String value;
    private String remark;
    private int sort;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

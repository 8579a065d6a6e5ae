package com.elnevel.sell.data.model;

/**
 * 可选号码：号码、所属分组与条目编号。
 */
public class Phones {
    private String phoneNo;
    private String groupId;
    private String itemId;

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getItemId() {
        return itemId;
    }
}

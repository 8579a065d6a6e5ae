package com.elnevel.sell.util.db;

/**
 * A customer seen in the store: head image, phone number (name), arrival time and description.
 */
public class CustomerBean {

    private String headImg;

    private String name;

    private String time;

    private String userDesc;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}

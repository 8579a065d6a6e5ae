package com.elnevel.sell.data.model;

/**
 * 开户菜单的一项：名称、图标资源和要打开的页面。
 */
public class OpenAccount {
    private String name;
    private int pic;
    private Class<?> classz;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public Class<?> getClassz() {
        return classz;
    }

    public void setClassz(Class<?> classz) {
        this.classz = classz;
    }
}

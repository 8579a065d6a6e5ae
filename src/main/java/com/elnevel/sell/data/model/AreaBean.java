package com.elnevel.sell.data.model;

import java.util.List;

/**
 * 省、市、区三级地区的一级：编码、名称和下级地区。
 */
public class AreaBean {
    public String code;
    public String name;
    public List<AreaBean> children;
}

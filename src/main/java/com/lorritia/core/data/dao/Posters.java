package com.lorritia.core.data.dao;

/**
 * 海报实体类
 */

public class Posters {
    /**
     * 能否删除
     */
    public boolean select;
    /**
     * 海报标题
     */
    public String title;
    /**
     * 图片地址
     */
    public String imgUrl;
}

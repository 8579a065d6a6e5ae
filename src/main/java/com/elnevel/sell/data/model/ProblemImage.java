/*
 * Item for a multi-type adapter list: itemType picks between an image row and a footer row, and a
 * new instance holds 0.
 */
package com.elnevel.sell.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

public class ProblemImage implements MultiItemEntity {
    public static final int IMAGE_ITEM_VIEW = 1;
    public static final int IMAGE_ITEM_FOOTER_VIEW = 2;

    public File imgFile;
    public String imgName;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}

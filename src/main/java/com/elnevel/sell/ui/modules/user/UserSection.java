/*
 * Holds one row of a sectioned list: either a header row carrying a title string or an item row
 * carrying a UserItem, and isHeader reports to the section adapter base class which of the two it
 * is.
 */
package com.elnevel.sell.ui.modules.user;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class UserSection extends JSectionEntity {

    private boolean isHeader;

    private UserItem item;

    private String header;

    /**
     * Header row; item is left null.
     */
    public UserSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    /**
     * Item row; header is left null, and the flag is stored as passed, so true here gives a header
     * with no title.
     */
    public UserSection(boolean isHeader, UserItem item) {
        this.isHeader = isHeader;
        this.item = item;
    }

    /**
     * Overload that changes the row kind; setHeader(String) changes the title instead.
     */
    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public UserItem getItem() {
        return item;
    }

    public void setItem(UserItem item) {
        this.item = item;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}

package com.elnevel.sell.ui.modules.test;

/**
 * One help entry; the list shows its title.
 */
public class HelpDao {

    private String title;

    public HelpDao(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

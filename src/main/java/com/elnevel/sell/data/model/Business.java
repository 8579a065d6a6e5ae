package com.elnevel.sell.data.model;

import java.io.Serializable;

/**
 * 首页业务入口：名称、图标、链接、类型，isSection 为 1 时是分组标题（sectionDesc 为说明）。
 */
public class Business {
    private int id;
    private String itemId;
    private String name;
    private String imgUrl;
    private String linkUrl;
    private int type;
    private int isSection;
    private String sectionDesc;
    private ShareInfoBean shareInfo;

    public int getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getType() {
        return type;
    }

    public int getIsSection() {
        return isSection;
    }

    public String getSectionDesc() {
        return sectionDesc;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    /**
     * 分享信息，canShare 为 "1" 时可分享。
     */
    public static class ShareInfoBean implements Serializable {
        private String canShare;
        private String title;
        private String desc;
        private String icon;
        private String url;

        public String getCanShare() {
            return canShare;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}

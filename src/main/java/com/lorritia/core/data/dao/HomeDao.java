/*
 * Groups the lists that make up a home-screen payload: top entries, banners, default index items
 * and special-area entries. Each list holds a static nested type with public fields and no logic.
 * The lists stay null until something assigns them, so consumers need to check them before
 * iterating.
 */
package com.lorritia.core.data.dao;

import java.util.List;

public class HomeDao {

    public List<TopList> top_list;

    public List<BannerList> banner_list;

    public List<IndexDefault> index_default;

    public List<SpecialAreaList> special_area_list;

    public static class TopList {
        public int id;
        public String name;
        public String remark;
        public String icon_url;
        public String link_url;
        public int is_top;
        public int is_display_red_dot;
        public String red_dot_msg;
        public int red_dot_type;
        public int system_type;
    }

    public static class BannerList {
        public String activityName;
        public String activityID;
        public String startTime;
        public String endTime;
        public String activityImage;
        public String activityUrl;
        public String id;
        public String productID;
        public String secondType;
        /**
         * The only int in BannerList; every other banner field, the start and end times included,
         * is a String.
         */
        public int serverType;
        public String description;
        public String coverImage;
        public String addTime;
        public String thumbnails;
    }

    public static class IndexDefault {
        public int id;
        public String icon_url;
        public String name;
    }

    /**
     * Has the same fields as TopList in a different order. The two are separate types, so one
     * cannot be used where the other is expected.
     */
    public static class SpecialAreaList {
        public String icon_url;
        public int id;
        public int is_display_red_dot;
        public int is_top;
        public String link_url;
        public String name;
        public String red_dot_msg;
        public int red_dot_type;
        public String remark;
        public int system_type;
    }
}

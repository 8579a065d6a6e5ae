package com.elnevel.sell.data.model;

import java.util.List;

/**
 * 当前城市及其下属区县。
 */
public class Areas {
    private String city;
    private List<AreasBean> areas;

    public String getCity() {
        return city;
    }

    public List<AreasBean> getAreas() {
        return areas;
    }

    public static class AreasBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}

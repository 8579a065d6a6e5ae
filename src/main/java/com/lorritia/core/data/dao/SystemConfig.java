/*
 * Carries a config payload: a flag for the new search view, one HotWords entry and a list of
 * SysType records whose fields, sort and mSort included, are all strings.
 */
package com.lorritia.core.data.dao;

import java.util.List;

public class SystemConfig  {

    public boolean toNewSearchView;

    public HotWords hotWords;

    public List<SysType> sysType;

    public static class HotWords {
        public String type;
        public String content;
    }

    public static class SysType {
        public String code;
        public String name;
        public String remark;
        public String sort;
        public String middleName;
        public String value;
        public String details;
        public String imgUrl;
        public String mSort;
    }
}

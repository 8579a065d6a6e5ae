package com.elnevel.sell.data.model;

import java.util.List;

/**
 * 业务数据：当日、当月办理量与办理记录。
 */
public class Data {
    private int curDayDataCount;
    private int curMonthDataCount;
    private List<ListBean> list;

    public int getCurDayDataCount() {
        return curDayDataCount;
    }

    public int getCurMonthDataCount() {
        return curMonthDataCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String business_name;
        private String phone_no;
        private String create_time;
        private int jifen;

        public int getId() {
            return id;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getJifen() {
            return jifen;
        }
    }
}

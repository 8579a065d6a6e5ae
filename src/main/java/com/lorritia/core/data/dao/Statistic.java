/*
 * Holds today and month figures for card, broad, activity and main business as strings, plus a
 * needMonthQuery flag.
 */
package com.lorritia.core.data.dao;

public class Statistic {
    public String todayCard;
    public String monthCard;
    public String todayBroad;
    public String monthBroad;
    public String todayActivity;
    public String monthActivity;
    public boolean needMonthQuery;

    public String todayMainBusiness;  //当日主营
    public String monthMainBusiness;  //当月主营
}

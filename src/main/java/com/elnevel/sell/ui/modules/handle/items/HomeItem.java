/*
 * Holds one home-list row as plain public fields grouped by row kind. The ITEM_ constants are the
 * view type values: DataItemProvider returns ITEM_DATAS and PopularItemProvider returns
 * ITEM_POPULAR, and each of them reads its own field group.
 */
package com.elnevel.sell.ui.modules.handle.items;

import com.lorritia.core.data.dao.HomeDao;

import java.util.List;

public class HomeItem {
    public static final int ITEM_TOP = 1;
    public static final int ITEM_MENUS = 2;
    public static final int ITEM_BANNER = 3;
    public static final int ITEM_POPULAR = 4;
    public static final int ITEM_DATAS = 5;

    /// ITEM_TOP
    public String topRemark;
    public String topName;
    public String topImage;
    public String topUrl;
    public int modeType;
    public int topId;

    //ITEM_MENUS
    public String menuRemark;
    public String menuName;
    public String menuImage;
    public String menuUrl;
    public int menuId;

    //ITEM_BANNER
    public List<HomeDao.BannerList> banners;

    //ITEM_POPULAR
    public int popularId;
    public String popularName;
    public String popularImage;
    public String popularUrl;
    public String popularRemark;

    //ITEM_DATAS
    public String dataTodayCard;
    public String dataTodayBroad;
    public String dataTodayActivity;
    public String dataTodayMainBusiness;

    public String dataMonthCard;
    public String dataMonthBroad;
    public String dataMonthActivity;
    public String dataMonthMainBusiness;

    /**
     * When true, DataItemProvider shows today-plus-month sums in the month views; when false, it
     * copies the today values there.
     */
    public boolean dataNeedMonthQuery;
}

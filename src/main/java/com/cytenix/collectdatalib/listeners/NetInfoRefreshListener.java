package com.cytenix.collectdatalib.listeners;

import com.baidu.location.BDLocation;
import com.cytenix.collectdatalib.bean.CellInfo;
import com.cytenix.collectdatalib.bean.WifiDataInfo;

/**
 * 网络数据更新接口
 */
public interface NetInfoRefreshListener {
    /**
     * 小区信息更新接口
     * @param cellInfo 小区内容
     */
    void onCellInfoChanged(CellInfo cellInfo, BDLocation bdLocation);
    /**
     * Wifi信息更新接口
     * @param wifiDataInfo wifi内容
     */
    void onWifiInfoChanged(WifiDataInfo wifiDataInfo);

}

// Stand-in for the Baidu location SDK (not served by any registry here): the settings the stand-in client reads (scan span / once, address wanted).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Battery_Saving, Device_Sensors, Fuzzy_Locating, Hight_Accuracy }

    public enum FirstLocType { SPEED_IN_FIRST_LOC, ACCURACY_IN_FIRST_LOC }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private FirstLocType firstLocType = FirstLocType.SPEED_IN_FIRST_LOC;
    private String coorType = "bd09ll";
    private int scanSpan;
    private boolean openGnss;
    private boolean onceLocation;
    private boolean ignoreCacheException = true;
    private boolean needLocationDescribe;
    private boolean enableSimulateGnss;
    private boolean needAddress;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public void setFirstLocType(FirstLocType type) { this.firstLocType = type; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getCoorType() { return coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    public void setOpenGnss(boolean openGnss) { this.openGnss = openGnss; }
    public void setOpenGps(boolean openGps) { this.openGnss = openGps; }
    public void setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; }
    public boolean isOnceLocation() { return onceLocation; }
    public void SetIgnoreCacheException(boolean ignore) { this.ignoreCacheException = ignore; }
    public void setIsNeedLocationDescribe(boolean need) { this.needLocationDescribe = need; }
    public boolean isNeedLocationDescribe() { return needLocationDescribe; }
    public void setEnableSimulateGnss(boolean enable) { this.enableSimulateGnss = enable; }
    public void setIsNeedAddress(boolean need) { this.needAddress = need; }
    public boolean isNeedAddress() { return needAddress; }
}

/*
 * Acts as a process-wide singleton that carries the state of the business flow in progress between
 * screens. Some of that state lives only in instance fields and returns to its defaults in a new
 * process: OAO ids, serial numbers, the captured picture and the first-login flag. The rest is
 * written through SpHelper under string keys, including the current tariff code, module data,
 * transfer-net values and JSON lists of chosen tariffs, signatures and portrait records. Feature
 * switches check UserPrefs.getUserConfigs() for a config code on each call. The tariff code stored
 * by setDzgTariffCode is the input of getSubmitOrderType and getElectronicSignType, so it has to
 * be set before either is read.
 */
package com.lorritia.core.helper;

import com.lorritia.core.data.dao.BossPortraitRecord;
import com.lorritia.core.data.dao.MultipleElectronicSign;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.obmemex.model.TariffItem;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.prefs.SpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

@SuppressWarnings("unused")
public class DzgGlobal {
    /**
     * In the holder idiom, the JVM initialises the nested class, and with it the single instance,
     * on the first get() call, exactly once per class loader.
     */
    private static class DzgGlobalHolder {
        private static final DzgGlobal instance = new DzgGlobal();
    }

    public static synchronized DzgGlobal get() {
        return DzgGlobalHolder.instance;
    }

    /**
     * The OAO fields below live only in memory and start as "", so in a new process they read
     * empty until set again.
     */
    private String oao_serial_number = "";

    private String oao_order_id = "";

    private String oao_touchId = "";

    /**
     * Stays -1 until setUserActiveValue runs; nothing here resets it afterwards.
     */
    private int mUserActiveValue = -1;

    /**
     * Starts true, so every new process counts as a first login until setFirstLogin(false) is
     * called.
     */
    private boolean firstLogin = true;

    //摄像头拍照base64
    private String pictureBase64 = "";

    //百度城市编码
    private String baiduFormatCityCode = "";

    /**
     * Holds the latest generateDurationStepString result; it is "" before the first generation and
     * after removal.
     */
    private String durationStepRandomString = "";

    //模块认证手机号码
    private String module_auth_phone = "";

    /**
     * The private constructor leaves get() as the only way to reach the instance.
     */
    private DzgGlobal() {

    }

    /**
     * Maps the stored tariff code by the first matching branch: xhrwxk gives 2, oaoxk 3, oaoxk_a3
     * 4, xsyx 7, either dzhk code 8, xsyx_good 9, and anything else 0. For example, "dzhksmkk"
     * gives 8 and "smkk" gives 0.
     */
    public int getSubmitOrderType() {
        final String dzgTariffCode = getDzgTariffCode();
        Timber.i("getSubmitOrderType_DzgBusinessCode:  %s", dzgTariffCode);
        int type;
        if (InputHelper.equals(dzgTariffCode, DzgConstant.BUSINESS_CODE_XHRWXK)) {
            type = 2;
        } else if (InputHelper.equals(dzgTariffCode, DzgConstant.BUSINESS_CODE_OAOXK)) {
            type = 3;
        } else if (InputHelper.equals(dzgTariffCode, DzgConstant.BUSINESS_CODE_OAOXK_A3)) {
            type = 4;
        } else if (InputHelper.equals(dzgTariffCode, DzgConstant.BUSINESS_CODE_XSYX)) {
            type = 7;
        } else if (InputHelper.equals(dzgTariffCode, DzgConstant.BUSINESS_CODE_DZHKSMKK) ||
                InputHelper.equals(dzgTariffCode, DzgConstant.BUSINESS_CODE_DZHKXKXH)) {
            type = 8;
        } else if (InputHelper.equals(dzgTariffCode, DzgConstant.BUSINESS_CODE_XSYX_GOOD)) {
            type = 9;
        } else
            type = 0;
        return type;
    }

    /**
     * 电子签约业务
     */
    public int toElectronicSignType(final String tariffCode) {
        // Checks in order: good-number codes with the extra type (ylhmxk, ylhm, xsyx_good) give 5,
        // xhrwxk gives 6, bhkxk 3, h5_yxhd 4, and everything else 1. The sets do not overlap, so
        // the order does not change the result; "xsyx_good" gives 5 and "smkk" gives 1.
        if (DzgConstant.isGoodNumberCard(tariffCode, true))
            return 5;
        else if (InputHelper.equals(tariffCode, DzgConstant.BUSINESS_CODE_XHRWXK))
            return 6;
        else if (InputHelper.equals(tariffCode, DzgConstant.BUSINESS_CODE_BHKXK))
            return 3;
        else if (InputHelper.equals(tariffCode, DzgConstant.BUSINESS_CODE_H5_YXHD))
            return 4;
        else
            return 1;
    }

    /**
     * 获取缓存的定位信息
     */
    public LocationDao getLocationDao() {
        // When JsonHelper yields null for the cached JSON, an empty LocationDao is returned
        // instead, so this method never returns null.
        LocationDao location = JsonHelper.fromJson(SpHelper.getString("request_location2_data"), LocationDao.class);
        if (location == null) location = new LocationDao();
        return location;
    }

    public void setModelCode(String mode_code) {
        // Values like this one are written through SpHelper, unlike the in-memory fields above;
        // every SpHelper-backed getter and setter pair below follows the same pattern.
        SpHelper.put("model_code", mode_code);
    }

    public String getModelCode() {
        return SpHelper.getString("model_code");
    }

    /**
     * 获取当前OAO流水号
     */
    public String getOaoSerialNumber() {
        return oao_serial_number;
    }

    public void setOaoSerialNumber(String oao_serial_number) {
        this.oao_serial_number = oao_serial_number;
    }

    /**
     * 获取当前OAO工单号
     */
    public String getOaoOrderId() {
        return oao_order_id;
    }

    public void setOaoOrderId(String oao_order_id) {
        this.oao_order_id = oao_order_id;
    }

    /**
     * 获取当前OAO touchId
     */
    public String getOaoTouchId() {
        return oao_touchId;
    }

    public void setOaoTouchId(String oao_touchId) {
        this.oao_touchId = oao_touchId;
    }

    /**
     * 获取当前OAO工号
     */
    public String getOaoEmpCode() {
        return SpHelper.getString("oao_empcode");
    }

    public void setOaoEmpCode(String oao_empCode) {
        SpHelper.put("oao_empcode", oao_empCode);
    }

    /**
     * 百度城市编码启用
     */
    public boolean baiduMapCityCodeEnabled() {
        // Each feature switch is true when InputHelper.contains finds its code in the user-config
        // string. The string is fetched on every call and nothing is cached here.
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "BAIDU_MAP_CITY_CODE_ENABLED");
    }

    public boolean videoDyslexiaTipsEnabled() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "VIDEO_DYSLEXIA_TIPS");
    }

    public void setUserActiveValue(int activeValue) {
        Timber.d("setUserActiveValue %s", activeValue);
        mUserActiveValue = activeValue;
    }

    public int getUserActiveValue() {
        return mUserActiveValue;
    }

    public void setLocationInterval(int locationInterval) {
        SpHelper.put("location_interval", locationInterval);
    }

    public int getLocationInterval() {
        // Returns 60 when no interval has been stored.
        return SpHelper.getInt("location_interval", 60);
    }

    public boolean videoHelpModeConfirmEnabled() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "CSCL_PX_VIDEO_HELP_MODE_CONFIRM_ENABLED");
    }

    public boolean appWatermarkEnable() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "CSCL_PX_APP_WATERMARK_ENABLE");
    }

    public boolean portraitVerificationVideoEnabled() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "CSCL_PX_PORTRAIT_VERIFICATION_VIDEO_ENABLED");
    }

    public boolean enableCameraFaceDetect() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "CAMERA_FACE_DETECT_ENABLE");
    }

    /**
     * Always returns true, regardless of the user configs, unlike the switches around it.
     */
    public boolean certifiedPortraitEnabled() {
        return true;
    }

    public boolean certifiedVideoForcedPlay() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "CSCL_PX_CERTIFIED_VIDEO_FORCED_PLAY");
    }

    /**
     * Also fixed at true.
     */
    public boolean electronicSignEnabled() {
        return true;
    }

    public boolean transferNetMEmpCodeEnabled() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "CSCL_PX_TRANSFER_NET_M_LOGIN_NO_ENABLED");
    }

    public String getTransferNetOpEmpCode() {
        return SpHelper.getString("transfer_net_opempcode");
    }

    public void setTransferNetOpEmpCode(String opEmpCode) {
        SpHelper.put("transfer_net_opempcode", opEmpCode);
    }

    public void setFirstLogin(boolean isFirstLogin) {
        firstLogin = isFirstLogin;
    }

    public boolean isFirstLogin() {
        // Returns the same in-memory flag as getFirstLogin.
        return getFirstLogin();
    }

    public boolean getFirstLogin() {
        return firstLogin;
    }

    public void setInProvinceTransferNet(String isInProvinceTransferNet) {
        SpHelper.put("in_province_transfer_net", isInProvinceTransferNet);
    }

    public String getInProvinceTransferNet() {
        return SpHelper.getString("in_province_transfer_net");
    }

    public void setTransferNetCityGroupId(String cityGroupId) {
        SpHelper.put("transfer_net_city_group_id", cityGroupId);
    }

    public String getTransferNetCityGroupId() {
        return SpHelper.getString("transfer_net_city_group_id");
    }

    public void setTransferNetRegionId(String regionId) {
        SpHelper.put("transfer_net_region_id", regionId);
    }

    public String getTransferNetRegionId() {
        return SpHelper.getString("transfer_net_region_id");
    }

    public void setTransferNetGroupId(String groupId) {
        SpHelper.put("transfer_net_group_id", groupId);
    }

    public String getTransferNetGroupId() {
        return SpHelper.getString("transfer_net_group_id");
    }

    /**
     * getSubmitOrderType and getElectronicSignType read this value, so setting it changes both of
     * their results.
     */
    public void setDzgTariffCode(String dzgBusinessCode) {
        SpHelper.put("dzg_business_code_string", dzgBusinessCode);
    }

    public String getDzgTariffCode() {
        return SpHelper.getString("dzg_business_code_string");
    }

    public void setTransferExtra(String extra) {
        SpHelper.put("transfer_extra", extra);
    }

    public String getTransferExtra() {
        return SpHelper.getString("transfer_extra");
    }

    public boolean supportPublicAuth() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "SUPPORT_PUBLIC_AUTH");
    }

    public boolean certifiedVideoEnabled() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "CERTIFIED_VIDEO_ENABLED");
    }

    /**
     * Copies into an ArrayList because getMultipleTariff can return the immutable
     * Collections.emptyList(). An item whose business code and reg phone both match an existing
     * entry is ignored; otherwise the whole list is serialised again. With (smkk, P1) stored,
     * adding (smkk, P2) appends, while adding (smkk, P1) does nothing.
     */
    public void addMultipleTariff(TariffItem tariffItem) {
        final List<TariffItem> copy = new ArrayList<>(getMultipleTariff());
        for (TariffItem i : copy) {
            if (InputHelper.equals(i.getBusiness_code(), tariffItem.getBusiness_code()) &&
                    InputHelper.equals(i.getReg_phone(), tariffItem.getReg_phone()))
                return;
        }
        copy.add(tariffItem);
        SpHelper.put("multiple_tariff", JsonHelper.toJson(copy));
    }

    public List<TariffItem> getMultipleTariff() {
        String t = SpHelper.getString("multiple_tariff");
        // A stored value that JsonHelper does not see as a JSON array yields an immutable empty
        // list.
        if (!JsonHelper.isJsonArray(t)) return Collections.emptyList();
        return JsonHelper.fromJsonClass(t, TariffItem.class);
    }

    public void setMultipleTariff(List<TariffItem> items) {
        // In debuggable builds clearMultipleTariff removes nothing, but the put overwrites the key
        // anyway, so the stored list equals items in every build.
        clearMultipleTariff();
        SpHelper.put("multiple_tariff", JsonHelper.toJson(items));
    }

    public void clearMultipleTariff() {
        // Only non-debuggable builds remove the key, so in debuggable builds the tariff list
        // survives clearMultiplePkgs.
        if (!AppHelper.isDebuggable())
            SpHelper.removeKey("multiple_tariff");
    }

    public void addMultipleBusinesses(MultipleElectronicSign eSign) {
        // Duplicates are detected by phone number alone, so a second signature for a phone already
        // listed is dropped even if its other fields differ.
        final List<MultipleElectronicSign> copy = new ArrayList<>(getMultipleBusinesses());
        for (MultipleElectronicSign sign : copy) {
            if (InputHelper.equals(sign.getPhoneNo(), eSign.getPhoneNo()))
                return;
        }
        copy.add(eSign);
        SpHelper.put("multiple_businesses_json", JsonHelper.toJson(copy));
    }

    /**
     * Uses the same JSON-array guard as getMultipleTariff and returns an immutable empty list
     * otherwise.
     */
    public List<MultipleElectronicSign> getMultipleBusinesses() {
        String t = SpHelper.getString("multiple_businesses_json");
        if (!JsonHelper.isJsonArray(t)) return Collections.emptyList();
        return JsonHelper.fromJsonClass(t, MultipleElectronicSign.class);
    }

    public void clearMultipleBusinesses() {
        SpHelper.removeKey("multiple_businesses_json");
    }

    private String processSerialNumber;

    public String generateProcessSerialNumber() {
        // Builds the serial from the current time in milliseconds and the employee code, and keeps
        // it until removeProcessSerialNumber or the next generation.
        processSerialNumber = DateHelper.getNowMillis() + UserPrefs.getEmpCode();
        return processSerialNumber;
    }

    public String getProcessSerialNumber() {
        // Returns null before the first generation and "" after removeProcessSerialNumber.
        return processSerialNumber;
    }

    public void removeProcessSerialNumber() {
        processSerialNumber = "";
    }

    private String nonProcessSerialNumber;

    /**
     * Uses the same scheme as the process serial but a separate field, so the two serials are
     * generated and cleared independently.
     */
    public String generateNonProcessSerialNumber() {
        nonProcessSerialNumber = DateHelper.getNowMillis() + UserPrefs.getEmpCode();
        return nonProcessSerialNumber;
    }

    public String getNonProcessSerialNumber() {
        return nonProcessSerialNumber;
    }

    public void removeNonProcessSerialNumber() {
        nonProcessSerialNumber = "";
    }

    public void setPictureBase64(String base64) {
        // The whole base64 string stays in memory until it is overwritten or removePictureBase64
        // runs.
        pictureBase64 = base64;
    }

    public String getPictureBase64() {
        return pictureBase64;
    }

    public void removePictureBase64() {
        pictureBase64 = "";
    }

    public void setBaiduFormatCityCode(String baiduFormatCityCode) {
        this.baiduFormatCityCode = baiduFormatCityCode;
    }

    public String getBaiduFormatCityCode() {
        return baiduFormatCityCode;
    }

    public String generateDurationStepString() {
        // Passes 8 to RestConstants.generateRandom; each call replaces the held value.
        durationStepRandomString = RestConstants.generateRandom(8);
        return durationStepRandomString;
    }

    public String getDurationStepString() {
        return durationStepRandomString;
    }

    public void removeDurationStepString() {
        durationStepRandomString = "";
    }

    public void setModuleId(String moduleId) {
        SpHelper.put("dzg_module_id", moduleId);
    }

    public String getModuleId() {
        return SpHelper.getString("dzg_module_id");
    }

    public void removeModuleId() {
        SpHelper.removeKey("dzg_module_id");
    }

    public void setModuleName(String moduleName) {
        SpHelper.put("dzg_module_name", moduleName);
    }

    public String getModuleName() {
        return SpHelper.getString("dzg_module_name");
    }

    public void setParentModuleName(String parentModuleName) {
        SpHelper.put("parent_module_name", parentModuleName);
    }

    public String getParentModuleName() {
        return SpHelper.getString("parent_module_name");
    }

    public void removeModuleName() {
        SpHelper.removeKey("dzg_module_name");
    }

    public void setDeviceOaId(String oaId) {
        SpHelper.put("device_oaid", oaId);
    }

    public String getDeviceOaId() {
        return SpHelper.getString("device_oaid");
    }

    public void setLinkageMode(boolean linkageMode) {
        SpHelper.put("linkage_mode", linkageMode);
    }

    public boolean getLinkageMode() {
        // Returns true when linkage mode has never been stored.
        return SpHelper.getBoolean("linkage_mode", true);
    }

    public void updateModuleGoTime() {
        SpHelper.put("module_go_time_millis", DateHelper.getNowMillis());
    }

    public long getModuleGoTime() {
        // Falls back to the current time, so before updateModuleGoTime has run, any elapsed time
        // computed from this value is about zero.
        return SpHelper.getLong("module_go_time_millis", DateHelper.getNowMillis());
    }

    public void setDNDAgeValue(String dndAge) {
        SpHelper.put("dnd_age_value", dndAge);
    }

    public String getDNDAgeValue() {
        // The age is stored as a string and reads "60" when unset.
        return SpHelper.getString("dnd_age_value", "60");
    }

    public String getModuleAuthPhone() {
        return module_auth_phone;
    }

    public void setModuleAuthPhone(String module_auth_phone) {
        this.module_auth_phone = module_auth_phone;
    }

    // 异地业务流水号
    public void setDifferentBusinessSerial(String serial) {
        SpHelper.put("different_business_serial", serial);
    }

    public String getDifferentBusinessSerial() {
        return SpHelper.getString("different_business_serial");
    }

    // 人像比对记录的用户类型（A 机主 / B 经办人 ...），只在内存中
    private String portraitRecordUserType = "";

    public void setPortraitRecordUserType(String userType) {
        this.portraitRecordUserType = userType;
    }

    public String getPortraitRecordUserType() {
        return portraitRecordUserType;
    }

    /**
     * Portrait checks of the current order, kept as JSON so they survive a process restart until
     * the order is submitted.
     */
    public void addBossPortraitRecords(BossPortraitRecord record) {
        // Appends without checking for duplicates, so the same record added twice is stored twice.
        final List<BossPortraitRecord> copy = new ArrayList<>(getBossPortraitRecords());
        copy.add(record);
        SpHelper.put("boss_portrait_records", JsonHelper.toJson(copy));
    }

    /**
     * Uses the same JSON-array guard as the other list getters and returns an immutable empty list
     * otherwise.
     */
    public List<BossPortraitRecord> getBossPortraitRecords() {
        String t = SpHelper.getString("boss_portrait_records");
        if (!JsonHelper.isJsonArray(t)) return Collections.emptyList();
        return JsonHelper.fromJsonClass(t, BossPortraitRecord.class);
    }

    public void clearBossPortraitRecords() {
        SpHelper.removeKey("boss_portrait_records");
    }

    /** Drops the packages and signatures chosen for a multiple-card order. */
    public void clearMultiplePkgs() {
        // Clears tariffs first, then signatures. In debuggable builds only the signature list is
        // actually removed.
        clearMultipleTariff();
        clearMultipleBusinesses();
    }

    // 最近一次定位失败原因
    public void setLocationCause(String cause) {
        SpHelper.put("location_cause", cause);
    }

    public String getLocationCause() {
        return SpHelper.getString("location_cause");
    }

    /** Caches the last location; getLocationDao reads it back. */
    public void setLocationDao(com.lorritia.core.data.dao.LocationDao dao) {
        SpHelper.put("request_location2_data", JsonHelper.toJson(dao));
    }

    public boolean isAMapSdkEnable() {
        return InputHelper.contains(UserPrefs.getUserConfigs(),
                "CSCL_PX_AMAP_SDK_ENABLE");
    }

    // 当前接收实名结果的页面
    private String verifiedViewHashCode = "";

    public void setVerifiedViewHashCode(String hashCode) {
        this.verifiedViewHashCode = hashCode;
    }

    public String getVerifiedViewHashCode() {
        return verifiedViewHashCode;
    }

    /** Electronic-signing type of the business in progress (see toElectronicSignType). */
    public int getElectronicSignType() {
        // Reads the stored tariff code again on each call, so it follows the latest
        // setDzgTariffCode.
        return toElectronicSignType(getDzgTariffCode());
    }

    /** Host of the H5 pages, for relative page paths. */
    public String getBaseUrl() {
        return RestConstants.getHostUrl();
    }

    /** Host of uploaded images, for relative image paths. */
    public String getImageBaseUrl() {
        return RestConstants.getRestBaseUrl();
    }

    public String getWebNoScreenshotsPages() {
        return UserPrefs.INSTANCE.getNoScreenshotsPages();
    }

    /** The user's system configuration as the login returned it (JSON array of code/value). */
    public String getConfigCache() {
        return UserPrefs.getUserConfigs();
    }

    /** Key the server configures (WEB_ENCRYPT_KEY) for data handed to web pages; "" when none. */
    public String getWebEncryptKey() {
        // Walks the config array in order and returns the value of the first element whose code is
        // WEB_ENCRYPT_KEY. For example, [{code:A,value:x},{code:WEB_ENCRYPT_KEY,value:k}] gives
        // "k".
        com.google.gson.JsonArray configs = JsonHelper.parseArray(UserPrefs.getUserConfigs());
        for (com.google.gson.JsonElement config : configs) {
            if (InputHelper.equals("WEB_ENCRYPT_KEY", JsonHelper.getString(config, "code"))) {
                return JsonHelper.getString(config, "value");
            }
        }
        return "";
    }
}

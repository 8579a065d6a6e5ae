/*
 * Keeps one shared CommonUtil and a static ReaderConfig into which its setters write reader
 * settings. Each getInstance call re-reads the config from ReaderManager, or makes a new one if
 * none is stored, and resets verbose and host, so setters act on the config fetched by the latest
 * getInstance call.
 */
package sunrise.api;

import com.renletro.reader2.ReaderConfig;
import com.renletro.reader2.ReaderManager;

import org.json.JSONObject;

/**
 * 公共用户类
 */
public class CommonUtil {

    private static ReaderConfig managerInfo;
    private static CommonUtil commonUtil;
    private boolean isReturnJSON = false;

    public static CommonUtil getInstance() {
        if (commonUtil == null) {
            commonUtil = new CommonUtil();
        }
        if ((managerInfo = ReaderManager.getInstance().getServerStore()) == null) {
            managerInfo = new ReaderConfig();
        }
        // Runs on every call, so a false value set through setAuthorise is turned back to true by
        // the next getInstance.
        managerInfo.setVerbose(true);
        managerInfo.setHost("tyrz-default");
        return commonUtil;
    }

    public String getSDKVersion() {
        return managerInfo.getSdkVersion();
    }

    public boolean isReturnJSON() {
        return isReturnJSON;
    }

    public void setReturnJSON(boolean returnJSON) {
        isReturnJSON = returnJSON;
    }

    /**
     * Each setter writes into a differently named ReaderConfig field.
     */
    public void setAppKey(String appKey) {
        managerInfo.setAddress(appKey);
    }

    public void setAppSecret(String appSecret) {
        managerInfo.setPassword(appSecret);
    }

    public void setBusiSerial(String busiSerial) {
        managerInfo.setRegion(busiSerial);
    }

    public void setAuthorise(boolean authorise) {
        managerInfo.setVerbose(authorise);
    }

    public void setIsDecryptPhoto(boolean isDecryptPhoto){
        managerInfo.setKeepAlive(isDecryptPhoto);
    }

    public void setPassword(String password){
        managerInfo.setAppId(password);
    }

    public static void clear() {
        ReaderManager.release();
    }

    public void setBusinessData(JSONObject businessData) {
        managerInfo.setExtraInfo(businessData);
    }
}

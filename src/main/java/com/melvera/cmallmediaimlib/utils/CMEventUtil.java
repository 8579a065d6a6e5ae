/*
 * Fills an outgoing chat message with the extension attributes for a named event. These are fixed
 * flags, a direction and content chosen by event type, event-specific data parsed from a JSON
 * string, and user and device JSON objects. The message is changed in place and returned.
 */
package com.melvera.cmallmediaimlib.utils;

import android.text.TextUtils;

import com.melvera.cmallmedialib.CMClient;
import com.melvera.cmallmedialib.beans.CMUserBean;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.coreim.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CMEventUtil {

    /**
     * userBean may be null, which gives an empty appKey, but userInfo is read without a null check
     * and must be non-null.
     */
    public static EMMessage setEvent(EMMessage emMessage, String eventType, CMUserBean userBean, InterfaceServiceUserInfo userInfo, String extra){
        emMessage.setAttribute("appKey",userBean!=null?userBean.getAppKey():"");
        emMessage.setAttribute("robotVersion","3");//固定值
        emMessage.setAttribute("inputFlag","1");//固定值
        if(!TextUtils.isEmpty(userInfo.getEnt()))
            emMessage.setAttribute("ent",userInfo.getEnt());
        // SATISFACTION_SUBMIT gets direction 7 and its extra string as content; every other type,
        // including null, gets direction 1 and empty content.
        if ("SATISFACTION_SUBMIT".equals(eventType)){
            emMessage.setAttribute("direction","7");
        }else {
            emMessage.setAttribute("direction","1");
        }

        if ("SATISFACTION_SUBMIT".equals(eventType)){
            emMessage.setAttribute("content",extra);
        }else {
            emMessage.setAttribute("content", "");
        }
        // A malformed extra only prints a stack trace; pwdVerifySubmit is then left unset and the
        // remaining steps still run.
        if("MEDIA_PWD_VERIFY".equals(eventType) && !TextUtils.isEmpty(extra)){
            try {
                CmosLog.d("setEvent","pwdVerifySubmit");
                emMessage.setAttribute("pwdVerifySubmit",new JSONObject(extra));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //视频认证
        if("VIDEO_CLIENT_IDENTITY_CHECK".equals(eventType) && !TextUtils.isEmpty(extra)){
            try {
                CmosLog.d("setEvent","authData :" + extra);
                // Only this constructor can throw here, since the opt getters return an empty
                // string or null instead of throwing, so bad JSON leaves every attribute of this
                // block unset.
                JSONObject jsonObject = new JSONObject(extra);
                String eventDetail = jsonObject.optString("eventDetail");
                emMessage.setAttribute("eventDetail",jsonObject.optString("eventDetail"));
                // An absent eventDetail reads as an empty string, which is not 4, so it takes the
                // clientInfo branch; eventDetail 4 sends the message object instead.
                if(!eventDetail.equals("4")){
                    emMessage.setAttribute("clientInfo", jsonObject.optJSONObject("clientInfo"));
                }else{
                    emMessage.setAttribute("message", jsonObject.optJSONObject("message"));
                }
                emMessage.setAttribute("contactId",jsonObject.optString("contactId"));
                emMessage.setAttribute("newContactId",jsonObject.optString("newContactId"));
                emMessage.setAttribute("creatTime",jsonObject.optString("creatTime"));
                emMessage.setAttribute("checkType",jsonObject.optString("checkType"));
                // The recipient is replaced by replyStaffId, which is an empty string when extra
                // lacks it.
                emMessage.setTo(jsonObject.optString("replyStaffId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null or empty eventType leaves the event attribute unset.
        if (!TextUtils.isEmpty(eventType))
            emMessage.setAttribute("event", eventType);

        JSONObject userInfoObject = null;
        //设备信息
        JSONObject deviceJson = null;
        try {
            userInfoObject = new JSONObject();
            userInfoObject.put("phone",userInfo.getPhoneNum());
            userInfoObject.put("nickname",userInfo.getNickName());
            userInfoObject.put("provinceCode",userInfo.getProvinceCode());
            userInfoObject.put("cityCode",userInfo.getCityCode());
            userInfoObject.put("ext","");
            deviceJson = new JSONObject();
            deviceJson.put("osName","Android");
            deviceJson.put("osVersion", CMClient.getOsVersion());
            deviceJson.put("deviceModel",CMClient.getDeviceModel());
            deviceJson.put("sdkVersion", CMClient.getLocalVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both objects are attached even if a put above threw, so either may be only partly
        // filled, and deviceJson may then be null.
        emMessage.setAttribute("userInfo",userInfoObject);

        emMessage.setAttribute("deviceInfo",deviceJson);

        return emMessage;
    }

}

/*
 * Entry point that turns a scene map into either an online customer-service session or a voice or
 * video call. First it applies the same auth-version gate as OnLineServiceCustomHelper, then
 * checks the skill switch and the map. Next it asks SkillConfigEntry for the scene's
 * configuration. The returned customer_service_type chooses the path. "0" builds
 * OnLineServiceCustomParams with an ext JSON carrying the goods fields. "1" and "2" build user and
 * channel info for VoipVideoVoiceUtil. Every rejection is reported with a toast or ends silently;
 * nothing is returned to the caller.
 */
package com.melvera.cmallmediah5.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcc.oauth.Oauth;
import com.melvera.cmallmediah5.bean.OnLineServiceCustomParams;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmediartcbase.oauth.OauthHelper;
import com.melvera.cmallmediartccommon.BasicChannalInfo;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.configskill.SkillConfigEntry;
import com.melvera.configskill.bean.ConfigSkillBean;
import com.melvera.configskill.utils.ConfigCallback;
import com.melvera.rtc.alib.ToastUtils;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 融合sdk入口
 * 按技能配置打开在线客服或c2c音视频
 */
public class RongHeSdkEntry {

    /**
     * @param activity
     * @param map      scene：大场景值（必填）
     *                 sceneEntry：入口
     *                 goodsId：商品id
     *                 goodsName：商品名称
     *                 goodsPrice：商品价格
     *                 goodsUrl：商品详情链接
     *                 goodsIcon：商品icon
     */
    public static void open(Activity activity, Map<String, String> map) {
        // A version code outside 1 to 5 skips the auth gate entirely and carries on to the checks
        // below.
        if (Oauth.getVersionCode(activity) == 1) {
            if (!OauthHelper.oneAuthFlag) {
                ToastUtils.show("鉴权失败，请重新获取token");
                return;
            }
        } else if (Oauth.getVersionCode(activity) == 2 || Oauth.getVersionCode(activity) == 3 || Oauth.getVersionCode(activity) == 4 || Oauth.getVersionCode(activity) == 5) {
            // Versions 2 to 5 return here with no toast, unlike version 1.
            if (!Oauth.isAuthSuc(activity)) return;
        }

        if (!SharedPreferencesUtil.getOpenSkillConfig()) {
            ToastUtils.show("请打开技能开关配置");
            return;
        }
        if (map == null) {
            ToastUtils.show("map对象不能为空");
            return;
        }
        // Only the key is tested. A "scene" key mapped to null passes, and the concatenations
        // below then begin with the text "null".
        if (!map.containsKey("scene")) {
            ToastUtils.show("大场景值不能为空");
            return;
        }

        String scene = map.get("scene");
        String sceneEntry = map.get("sceneEntry") == null ? "" : map.get("sceneEntry");
        // All remaining work runs inside this callback, whenever the configuration bean is
        // delivered; activity, map, scene and sceneEntry are captured by it.
        SkillConfigEntry.getConfigSkill(activity, scene, new ConfigCallback() {
            @Override
            public void getConfig(ConfigSkillBean configSkillBean) {
                if (configSkillBean != null) {
                    // The type is compared as text: "0" for online service, "1" for voice, "2" for
                    // video. Any other value is treated like a missing bean.
                    String serType = configSkillBean.getCustomer_service_type();
                    if ("0".equals(serType)) {//在线客服
                        OnLineServiceCustomParams params = new OnLineServiceCustomParams();
                        params.setAppKey(configSkillBean.getAppkey());
                        params.setCompanyId(configSkillBean.getCompany_id());
                        params.setCustomArtificialMsg(configSkillBean.getCustomArtificialMsg());
                        params.setEnt(configSkillBean.getEnt());
                        params.setChannel(configSkillBean.getChannelCode());
                        // Plain concatenation: scene "A" with entry "01" gives "A01". A missing
                        // sceneEntry appends nothing.
                        params.setScence(scene + sceneEntry);//大场景值加入口

                        // Keys put below overwrite any same-named keys already in the configured
                        // ext. For example, ext {"a":"b"} with goodsId "7" becomes
                        // {"a":"b","sdkH5AFlag":"1","goodsId":"7",...}, and each absent goods key
                        // adds "".
                        if (!TextUtils.isEmpty(configSkillBean.getExt())) {
                            try {
                                JSONObject object = new JSONObject(configSkillBean.getExt());
                                object.put("sdkH5AFlag", "1");
                                object.put("goodsId", map.containsKey("goodsId") ? map.get("goodsId") : "");
                                object.put("goodsName", map.containsKey("goodsName") ? map.get("goodsName") : "");
                                object.put("goodsPrice", map.containsKey("goodsPrice") ? map.get("goodsPrice") : "");
                                // URLEncoder form encoding turns "a b/c" into "a+b%2Fc". A
                                // goodsUrl or goodsIcon key mapped to null makes encode throw,
                                // which leads to the fallback below.
                                object.put("goodsUrl", map.containsKey("goodsUrl") ? URLEncoder.encode(map.get("goodsUrl"), "UTF-8") : "");
                                object.put("goodsIcon", map.containsKey("goodsIcon") ? URLEncoder.encode(map.get("goodsIcon"), "UTF-8") : "");
                                object.put("sdkOnlineVersion", "1.1");
                                params.setExt(object.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                params.setExt("{\"sdkH5AFlag\":\"1\",\"sdkOnlineVersion\":\"1.1\"}");
                            }
                        } else {
                            // An empty or null configured ext starts from an empty object but adds
                            // the same fields.
                            JSONObject object = new JSONObject();
                            try {
                                object.put("sdkH5AFlag", "1");
                                object.put("goodsId", map.containsKey("goodsId") ? map.get("goodsId") : "");
                                object.put("goodsName", map.containsKey("goodsName") ? map.get("goodsName") : "");
                                object.put("goodsPrice", map.containsKey("goodsPrice") ? map.get("goodsPrice") : "");
                                object.put("goodsUrl", map.containsKey("goodsUrl") ? URLEncoder.encode(map.get("goodsUrl"), "UTF-8") : "");
                                object.put("goodsIcon", map.containsKey("goodsIcon") ? URLEncoder.encode(map.get("goodsIcon"), "UTF-8") : "");
                                object.put("sdkOnlineVersion", "1.1");
                                params.setExt(object.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                params.setExt("{\"sdkH5AFlag\":\"1\",\"sdkOnlineVersion\":\"1.1\"}");
                            }
                        }
                        params.setShowSatification(configSkillBean.getNeedShowSatification());
                        // The helper checks auth again before it opens anything and clears the
                        // loading state if that check fails.
                        OnLineServiceCustomHelper.getInstance().open(activity, params);
                    } else if ("1".equals(serType)) {//c2c音频
                        InterfaceServiceUserInfo sdkUserInfo = new InterfaceServiceUserInfo();
                        sdkUserInfo.setAppKey(configSkillBean.getAppkey());
                        sdkUserInfo.setCompanyId(configSkillBean.getCompany_id());
                        // The phone number from Oauth fills the phone, user name and nickname
                        // alike.
                        sdkUserInfo.setPhoneNum(Oauth.getPhone(activity));
                        sdkUserInfo.setUserName(Oauth.getPhone(activity));
                        sdkUserInfo.setNickName(Oauth.getPhone(activity));
                        sdkUserInfo.setProvinceCode(configSkillBean.getProvinceCode());
                        BasicChannalInfo basicChannalInfo = new BasicChannalInfo();
                        // Configuration flags are strings; only "1" becomes true, and any other
                        // value, including null, becomes false.
                        basicChannalInfo.withActivity(activity)
                                .setSource(configSkillBean.getChannelCode())
                                .setVoiceCallUseOnline(false)
                                .setUseOneScreen("1".equals(configSkillBean.getUseOneScreen()))
                                .setScence(scene + sceneEntry)
                                .setAssociateData("")
                                .setNeedShowGuide("1".equals(configSkillBean.getNeedShowGuide()))
                                .setNeedShowSatification("1".equals(configSkillBean.getNeedShowSatification()))
                                .setUseGonetoneUserFlag(true);
                        VoipVideoVoiceUtil.startVoipVoice(basicChannalInfo, sdkUserInfo);
                    } else if ("2".equals(serType)) {//c2c视频
                        InterfaceServiceUserInfo sdkUserInfo = new InterfaceServiceUserInfo();
                        sdkUserInfo.setAppKey(configSkillBean.getAppkey());
                        sdkUserInfo.setCompanyId(configSkillBean.getCompany_id());
                        sdkUserInfo.setPhoneNum(Oauth.getPhone(activity));
                        sdkUserInfo.setUserName(Oauth.getPhone(activity));
                        sdkUserInfo.setNickName(Oauth.getPhone(activity));
                        sdkUserInfo.setProvinceCode(configSkillBean.getProvinceCode());
                        BasicChannalInfo basicChannalInfo = new BasicChannalInfo();
                        // Same setup as the voice branch, except that the use-gonetone-user flag
                        // is false here and startVoipVideo is called instead.
                        basicChannalInfo.withActivity(activity)
                                .setSource(configSkillBean.getChannelCode())
                                .setVoiceCallUseOnline(false)
                                .setUseOneScreen("1".equals(configSkillBean.getUseOneScreen()))
                                .setScence(scene + sceneEntry)
                                .setAssociateData("")
                                .setNeedShowGuide("1".equals(configSkillBean.getNeedShowGuide()))
                                .setNeedShowSatification("1".equals(configSkillBean.getNeedShowSatification()))
                                .setUseGonetoneUserFlag(false);
                        VoipVideoVoiceUtil.startVoipVideo(basicChannalInfo, sdkUserInfo);
                    } else {
                        // An unrecognized service type gets the same message as a missing
                        // configuration.
                        ToastUtils.show("技能信息为空");
                    }
                } else {
                    ToastUtils.show("技能信息为空");
                }
            }
        });
    }
}

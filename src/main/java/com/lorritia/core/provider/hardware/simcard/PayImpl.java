/*
 * Builds and submits SIM card order requests for a chosen tariff package, then turns the server's
 * answer into one response shape carrying a payment link and an order number. rxPay copies the
 * verified identity card data and order options into instance fields. It then picks one of three
 * request builders by order amount and payment id. Each builder reads those fields, adds operator,
 * location and pay-mode fields, encrypts the JSON with a key derived from the user token, and
 * chains REST calls through RxJava. The package and any optional extras must be set before rxPay,
 * because the builders read them at call time. The object registers itself on a Lifecycle and
 * clears the prepay fee when that lifecycle is destroyed.
 */
package com.lorritia.core.provider.hardware.simcard;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.RealnameConstant;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.TariffItem;
import com.obmemex.model.VerifiedExtra;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

/**
 * Holds one order's state across calls: the setters and rxPay write the fields, and the private
 * builders read them. Calls that overlap on one instance therefore see each other's field values.
 */
public class PayImpl implements DefaultLifecycleObserver {
    private Lifecycle mLifecycle;
    String mSimCardNo = "";
    /**
     * Default payment id. rxPay overwrites it, and the web submit response can overwrite it again.
     */
    int mPaymentId = 15;
    int mChooseFreeCut = 0;
    /**
     * When empty, getPrePayFee falls back to the order amount; onDestroy resets it to empty.
     */
    String mPrePayFee = "";
    String mCardWriter = "";
    String mYouthName = "";
    String mYouthAddress = "";
    String mYouthIdNumber = "";
    String mLoveId = "";
    String mLoveAddress = "";
    /**
     * Selects the pay-mode fields in setPayModeJson: 2 and 3 take the special branches, and any
     * other value takes the normal one.
     */
    int mUseSelectMode = 1;
    /**
     * Derived in rxPay from submitType.
     */
    boolean hasPhysicalCard = false;
    String mOwnerIdType = "1";
    String mYouthIdType = "1";
    boolean hasUseHKMTSmsChecked = false;
    boolean hasUseHKMTCallChecked = false;
    /**
     * Defaults to true, unlike the two HKMT flags; rxPay overwrites all three.
     */
    boolean hasUseDNDChecked = true;
    String mOaoActivitysCode = "";
    String mOaoActivitysName = "";
    String mDraftBoxId = "";
    int mDraftBoxMode = 0;
    String mRegNumber;
    String mSimFee;
    String mSubmitType;
    String mOrderAmount;
    String mName;
    String mAddress;
    String mIdentificationNumber;
    String mValidityPeriod;
    String mIssued;
    String mGender;
    String mNational;
    String mCountry;
    String mBirthday;
    VerifiedExtra mVerifiedExtra;
    String mVerifiedRemark;
    /**
     * Written by the first step of the QR chain and read by the second, so it holds the order from
     * the latest QR submit on this instance.
     */
    String mOrderNo ;
    /**
     * Captured from DzgGlobal at construction; the value 2 adds the transfer-network fields to
     * every request. The saletype field reads DzgGlobal again at request time, so the two can
     * differ if the global changes in between.
     */
    int mUseBusinessType ;

    /**
     * Must be non-null before rxPay routes to a builder, since each builder calls its getters.
     */
    private TariffItem mChoosePkg;

    public PayImpl(Lifecycle lifecycle) {
        // Registers this object as an observer first, so onDestroy can later reset the prepay fee.
        setLifecycleOwner(lifecycle);
        mUseBusinessType = DzgGlobal.get().getSubmitOrderType();
    }

    /**
     * Sets the package and the registration number independently, unlike setChoosePkg, which takes
     * the number from the package.
     */
    public PayImpl(Lifecycle lifecycle, TariffItem chooseTariff, String regNumber) {
        setLifecycleOwner(lifecycle);
        mUseBusinessType = DzgGlobal.get().getSubmitOrderType();
        this.mChoosePkg = chooseTariff;
        this.mRegNumber = regNumber;
    }

    public void setChoosePkg(TariffItem choosePkg) {
        this.mChoosePkg = choosePkg;
        // Overwrites any registration number given to the constructor with the package's reg
        // phone, so the last call wins.
        this.mRegNumber = choosePkg.getReg_phone();
    }

    public void setDeviceCode(String deviceCode) {
        this.mCardWriter = deviceCode;
    }

    public void setPrePayFee(String prePayFee) {
        this.mPrePayFee = prePayFee;
    }

    public void setDraftBoxSerialNumber(String draftBoxId){
        this.mDraftBoxId = draftBoxId;
    }

    public void setDraftBoxMode(){
        // One-way: nothing here sets the mode back to 0, and the value is sent as
        // handle_source_type.
        this.mDraftBoxMode = 1;
    }

    /**
     * Youth values are sent only when the select mode is 2, and loveId and loveAddress go into the
     * disabled_id fields only when it is 3. In any other mode the stored values are ignored, and
     * values never set stay empty strings.
     */
    public void setRegExtra(String youthName, String youthAddress, String youthIdNumber, String loveId, String loveAddress){
        this.mYouthName = youthName;
        this.mYouthAddress = youthAddress;
        this.mYouthIdNumber = youthIdNumber;
        this.mLoveId = loveId;
        this.mLoveAddress = loveAddress;
    }

    /**
     * Only the free-order request sends these, as activity_code and activity_name.
     */
    public void setOaoExtra(String activitysCode, String activitysName){
        this.mOaoActivitysCode = activitysCode;
        this.mOaoActivitysName = activitysName;
    }

    public Observable<DzgResponse<JsonObject>> rxPay(VerifiedExtra verifiedExtra,
            String simNumber,
            int paymentId,
            int chooseFreeCut,
            String orderAmount,
            String submitType,
            String simFee,
            int useModelWay,
            boolean useHKMTSmsChecked,
            boolean useHKMTCallChecked,
            boolean useDNDChecked,
            String youthIdType) {

        // The card is read before the SIM number check, so verifiedExtra must be non-null even
        // when the call ends in the empty-number error.
        IdentityCard idcard = verifiedExtra.getIdentityCard();
        // An empty SIM number returns an error Observable before any field is changed, so an
        // earlier order's state stays intact.
        if (InputHelper.isEmpty(simNumber)) {
            return Observable.error(new Throwable("您还未写卡，请核查！"));
        }

        // Every input is copied into fields first, because the builders take no arguments and read
        // only instance state.
        this.mVerifiedExtra = verifiedExtra;
        this.mName = InputHelper.clearSpace(idcard.getName());
        this.mAddress = InputHelper.clearSpace(idcard.getAddress());
        this.mIdentificationNumber = InputHelper.clearSpace(idcard.getIdentityNumber());
        this.mGender = InputHelper.clearSpace(idcard.getGender());
        this.mNational = idcard.getEthnic();
        this.mCountry = idcard.getNationality();
        this.mBirthday = RealnameConstant.getBirthday(idcard.getIdentityNumber(), idcard.getBirthday());
        this.mIssued = InputHelper.clearSpace(idcard.getIssued());
        this.mValidityPeriod = VerifiedConstant.getValidityPeriod(false, idcard.getValidityPeriod());
        this.mVerifiedRemark = VerifiedConstant.getVerifiedRemark(idcard);

        // The owner ID type comes from the card and the youth ID type from the caller;
        // setPayModeJson sends the one that matches the select mode.
        this.mOwnerIdType = idcard.getIdType();
        this.mYouthIdType = youthIdType;

        this.mSimFee = simFee;
        this.mSimCardNo = simNumber;
        this.mPaymentId = paymentId;
        this.mChooseFreeCut = chooseFreeCut;
        this.mOrderAmount = orderAmount;
        this.mSubmitType = submitType;
        // True unless submitType is 12, 7 or 1; for example "3" gives true and "7" gives false.
        this.hasPhysicalCard = !InputHelper.equals("12", submitType)
                && !InputHelper.equals("7", submitType)
                && !InputHelper.equals("1", submitType);
        this.mUseSelectMode = useModelWay;
        this.hasUseHKMTSmsChecked = useHKMTSmsChecked;
        this.hasUseHKMTCallChecked = useHKMTCallChecked;
        this.hasUseDNDChecked = useDNDChecked;


        // The amount decides the path before the payment id does. Any amount above zero, such as
        // "50", goes through the switch, while "0" or "0.00" goes to the free order whatever the
        // payment id. The parse runs synchronously, so a null or non-numeric amount throws here
        // instead of returning an error Observable.
        if (Double.parseDouble(mOrderAmount) > 0) {
            // Ids 20, 14, 30, 31, 32, 41 and 42 use the two-step submit-then-pay chain, and 15 and
            // 16 use the web order. Any other id with a positive amount returns an error naming
            // the id; for example, id 15 with amount "50" reaches webObservable.
            switch (mPaymentId) {
                case 20:
                case 14:
                case 30:
                case 31:
                case 32:
                case 41:
                case 42:
                    return qrPayObservable();

                case 15:
                case 16:
                    return webObservable();
                default:
                    return Observable.error(new Throwable("无效的支付方式！" + paymentId));
            }
        } else {
            return freeObservable();
        }
    }

    /**
     * 生成图片支付二维码
     */
    private Observable<DzgResponse<JsonObject>> qrPayObservable() {
        // Shares most keys with the other two builders. Only this builder and the free one add
        // pay_channel and the login, group and region fields.
        JsonObject params = new JsonObject();
        params.addProperty("phoneno", mRegNumber);
        params.addProperty("business_code", mChoosePkg.getBusiness_code());
        params.addProperty("orderamount", mOrderAmount);
        params.addProperty("simcard", mSimCardNo);
        params.addProperty("z_img", "");
        params.addProperty("f_img", "");
        params.addProperty("paymentid", String.valueOf(mPaymentId));
        params.addProperty("productId", "3");
        //get post param
        params.addProperty("handleNo", mRegNumber);
        params.addProperty("packageId",
                InputHelper.isEmpty(mChoosePkg.getId()) ? "" : mChoosePkg.getId());
        params.addProperty("packageName", mChoosePkg.getPackage_name());
        params.addProperty("headimg", "");
        params.addProperty("country", mCountry);
        params.addProperty("nation", mNational);
        params.addProperty("birthday", mBirthday);
        params.addProperty("visaoffice", mIssued);
        params.addProperty("effectivedate", mValidityPeriod);
        params.addProperty("type", mSubmitType);
        //get payment mode
        setPayModeJson(params);
        //add public params
        params.addProperty("write_card_device", 1);
        params.addProperty("pay_channel", 2);
        // Operator identity is read from UserPrefs at build time, so it reflects whoever is logged
        // in when rxPay runs.
        params.addProperty("login_phone", UserPrefs.getUsername());
        params.addProperty("login_no", UserPrefs.getEmpCode());
        params.addProperty("group_id", UserPrefs.channelId());
        params.addProperty("region_id", UserPrefs.cityCodeId());
        params.addProperty("registration_id", "");
        params.addProperty("user_group", UserPrefs.channelId());
        //港澳台
        params.addProperty("open_i18n_gangaotai_sms_flag", this.hasUseHKMTSmsChecked ? "1" : "0");
        params.addProperty("open_i18n_gangaotai_phone_flag", this.hasUseHKMTCallChecked ? "1" : "0");
        params.addProperty("open_i18n_dnd_flag", this.hasUseDNDChecked ? "1" : "0"); //国际漫游免打扰
        //反欺诈
        params.addProperty("fraud_flag", mVerifiedExtra.getHighRiskFlag());
        params.addProperty("video_voice_verification", mVerifiedExtra.getVoiceVerification());
        params.addProperty("verification_video_mode", mVerifiedExtra.getVerVideoMode());
        params.addProperty("video_portrait_verification", mVerifiedExtra.getPortraitVerification());
        params.addProperty("card_writer", mCardWriter);
        params.addProperty("portrait_id", mVerifiedExtra.getPortraitAccept());
        params.addProperty("simfee", mSimFee);
        // Falls back to the order amount when no explicit prepay fee was set.
        params.addProperty("prepayfee", getPrePayFee());
        //详细地址
        setLocationJson(params);

        //备注
        params.addProperty("remark", mVerifiedRemark);
        params.addProperty("USE_SMALL_PER", mVerifiedExtra.getBusinessExtra().getUseSmallPer());
        params.addProperty("saletype", DzgGlobal.get().getSubmitOrderType());

        params.addProperty("SIGN_ACCEPT", mVerifiedExtra.getSignAccept());
        params.addProperty("eleToken", mVerifiedExtra.getEleToken());
        params.addProperty("disp_order_id", DzgGlobal.get().getOaoSerialNumber());
        params.addProperty("platform", String.valueOf(1));
        //首月0元免费购卡选中
        params.addProperty("choose_0cut", String.valueOf(mChooseFreeCut));
        //草稿箱
        params.addProperty("handle_source_type", String.valueOf(mDraftBoxMode));
        params.addProperty("drafts_order_id", InputHelper.toEmpty(mDraftBoxId));
        //转网业务特定参数
        if (mUseBusinessType == 2) {
            params.addProperty("GROUPCHG_FLAG", DzgGlobal.get().getInProvinceTransferNet());
            params.addProperty("IN_GROUP_ID", DzgGlobal.get().getTransferNetCityGroupId());
            params.addProperty("REAL_LOGIN_NO", UserPrefs.getEmpCode());
        }
        Map<String, String> requestParams = new ArrayMap<>();
        // The whole parameter object travels as one encrypted string under rawStr, with the
        // verification secret sent beside it unencrypted.
        requestParams.put("rawStr", rawEncrypt(params));
        requestParams.put("SECRET", mVerifiedExtra.getSecret());
        return RestProvider.getNormalApiService()
                .submitSimOrder(requestParams)
                .flatMap(t -> {
                    // A successful submit passes its body through RestConstant.parseJson as the
                    // pay request, so the pay call only runs after the order exists.
                    if (t.successfully()) {
                        JsonObject jsonObject = t.getBody();
                        // Expects the body to hold an orderInfo object. If it is missing, the
                        // exception thrown inside flatMap reaches the subscriber as an error.
                        mOrderNo = JsonHelper
                                .getString(jsonObject.get("orderInfo").getAsJsonObject(), "orderId");
                        return RestProvider.getNormalApiService()
                                .payOrder(RestConstant.parseJson(jsonObject));
                    } else {
                        // A failed submit surfaces the server's message as the error, and the pay
                        // call is skipped.
                        return Observable.error(new Throwable(t.getMessage()));
                    }
                })
                .flatMap(t -> {
                    // Wraps the PaymentURL and the stored order number in a synthetic response
                    // with ResultCode 1000 and parses it back through JsonHelper. Callers
                    // therefore get the same shape from every builder, with pay_url and order_no
                    // under Data.
                    if (t.successfully()) {
                        String paymentUrl = JsonHelper.getString(t.getBody(), "PaymentURL");
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("pay_url", paymentUrl);
                        jsonObject.addProperty("order_no", mOrderNo);
                        JsonObject payJson = new JsonObject();
                        payJson.addProperty("ResultCode", 1000);
                        payJson.addProperty("Message",
                                "支付链接生成成功");
                        payJson.add("Data", jsonObject);

                        DzgResponse<JsonObject> data = JsonHelper
                                .fromJson(payJson, new TypeToken<DzgResponse<JsonObject>>() {
                                });
                        // A null from fromJson becomes an error naming the order number.
                        if (data != null) {
                            return Observable.just(data);
                        } else {
                            return Observable.error(
                                    new Throwable("未生成支付订单或订单异常！" + mOrderNo));
                        }
                    } else {
                        return Observable.error(new Throwable(t.getMessage()));
                    }
                });
    }

    /**
     * Submits a web order whose response carries the payment id, the order number and the pay
     * page. The link is built locally instead of through a second pay call, and this request omits
     * pay_channel and the login, group and region fields.
     */
    private Observable<DzgResponse<JsonObject>> webObservable() {
        JsonObject params = new JsonObject();
        params.addProperty("phoneno", mRegNumber);
        params.addProperty("business_code", mChoosePkg.getBusiness_code());
        params.addProperty("orderamount", mOrderAmount);
        params.addProperty("simcard", mSimCardNo);
        params.addProperty("z_img", "");
        params.addProperty("f_img", "");
        params.addProperty("paymentid", String.valueOf(mPaymentId));
        params.addProperty("productId", "3");
        //get post param
        params.addProperty("handleNo", mRegNumber);
        params.addProperty("packageId",
                InputHelper.isEmpty(mChoosePkg.getId()) ? "" : mChoosePkg.getId());
        params.addProperty("packageName", mChoosePkg.getPackage_name());
        params.addProperty("headimg", "");
        params.addProperty("nation", mNational);
        params.addProperty("country", mCountry);
        params.addProperty("birthday", mBirthday);
        params.addProperty("visaoffice", mIssued);
        params.addProperty("effectivedate", mValidityPeriod);
        //视频认证字段
        params.addProperty("video_voice_verification", mVerifiedExtra.getVoiceVerification());
        params.addProperty("verification_video_mode", mVerifiedExtra.getVerVideoMode());
        params.addProperty("video_portrait_verification", mVerifiedExtra.getPortraitVerification());
        params.addProperty("type", mSubmitType);
        //港澳台
        params.addProperty("open_i18n_gangaotai_sms_flag", this.hasUseHKMTSmsChecked ? "1" : "0");
        params.addProperty("open_i18n_gangaotai_phone_flag", this.hasUseHKMTCallChecked ? "1" : "0");
        params.addProperty("open_i18n_dnd_flag", this.hasUseDNDChecked ? "1" : "0"); //国际漫游免打扰
        params.addProperty("card_writer", mCardWriter);
        params.addProperty("portrait_id", mVerifiedExtra.getPortraitAccept());
        //首月0元免费购卡选中
        params.addProperty("choose_0cut", String.valueOf(mChooseFreeCut));
        //草稿箱
        params.addProperty("handle_source_type", String.valueOf(mDraftBoxMode));
        params.addProperty("drafts_order_id", InputHelper.toEmpty(mDraftBoxId));
        //get payment mode
        setPayModeJson(params);
        //add public params
        params.addProperty("write_card_device", 1);
        params.addProperty("simfee", mSimFee);
        params.addProperty("prepayfee", getPrePayFee());
        //详细地址
        setLocationJson(params);
        //反欺诈
        params.addProperty("fraud_flag", mVerifiedExtra.getHighRiskFlag());
        params.addProperty("saletype", DzgGlobal.get().getSubmitOrderType());
        //备注
        params.addProperty("remark", mVerifiedRemark);
        params.addProperty("USE_SMALL_PER", mVerifiedExtra.getBusinessExtra().getUseSmallPer());
        params.addProperty("disp_order_id", DzgGlobal.get().getOaoSerialNumber());
        params.addProperty("platform", String.valueOf(1));
        params.addProperty("SIGN_ACCEPT", mVerifiedExtra.getSignAccept());
        params.addProperty("eleToken", mVerifiedExtra.getEleToken());
        //转网业务特定参数
        if (mUseBusinessType == 2) {
            params.addProperty("GROUPCHG_FLAG", DzgGlobal.get().getInProvinceTransferNet());
            params.addProperty("IN_GROUP_ID", DzgGlobal.get().getTransferNetCityGroupId());
            params.addProperty("REAL_LOGIN_NO", UserPrefs.getEmpCode());
        }
        // Holds the same two entries as in the QR path; only the declared value type differs.
        Map<String, Object> requestParams = new ArrayMap<>();
        requestParams.put("rawStr", rawEncrypt(params));
        requestParams.put("SECRET", mVerifiedExtra.getSecret());
        return RestProvider.getNormalApiService()
                .submitSimWebOrder(requestParams)
                .flatMap(t -> {
                    if (t.successfully()) {
                        JsonObject body = t.getBody();
                        // The server's payment id replaces the local one, so the switch below
                        // tests the server's choice, not the caller's. If Paymentid is absent,
                        // getAsInt on null throws and the chain errors.
                        mPaymentId = body.get("Paymentid").getAsInt();
                        // The order number is read from the OrdeNo key as the server names it.
                        String orderId = JsonHelper.getString(body, "OrdeNo");
                        // H5Helper.replacePretest adjusts the pay URL before the order query is
                        // appended.
                        String payUrl = H5Helper
                                .replacePretest(JsonHelper.getString(body, "payUrl"));
                        switch (mPaymentId) {
                            case 15:
                            case 16: {
                                JsonObject jsonObject = new JsonObject();
                                // For pay URL P and order id X, the link becomes P?o=E, where E is
                                // DESCrypt.encode(X).
                                jsonObject.addProperty("pay_url",
                                        payUrl + "?o=" + DESCrypt.encode(orderId));
                                jsonObject.addProperty("order_no", orderId);
                                JsonObject payJson = new JsonObject();
                                payJson.addProperty("ResultCode", 1000);
                                payJson.addProperty("Message",
                                        "支付链接生成成功");
                                payJson.add("Data", jsonObject);

                                DzgResponse<JsonObject> data = JsonHelper
                                        .fromJson(payJson,
                                                new TypeToken<DzgResponse<JsonObject>>() {
                                                });
                                if (data != null) {
                                    return Observable.just(data);
                                } else {
                                    return Observable.error(
                                            new Throwable("未生成支付订单或订单异常！" + orderId));
                                }
                            }
                            // Any other payment id from the server is reported as a failed order,
                            // without an order number.
                            default:
                                return Observable.error(new Throwable("未生成支付订单或订单异常"));
                        }
                    } else {
                        return Observable.error(new Throwable(t.getMessage()));
                    }
                });
    }

    /**
     * 生成免费订单
     */
    private Observable<DzgResponse<JsonObject>> freeObservable() {
        JsonObject params = new JsonObject();
        params.addProperty("phoneno", mRegNumber);
        params.addProperty("business_code", mChoosePkg.getBusiness_code());
        params.addProperty("orderamount", mOrderAmount);
        params.addProperty("simcard", mSimCardNo);
        params.addProperty("z_img", "");
        params.addProperty("f_img", "");
        params.addProperty("paymentid", String.valueOf(mPaymentId));
        params.addProperty("productId", "3");
        //get post param
        params.addProperty("handleNo", mRegNumber);
        params.addProperty("packageId",
                InputHelper.isEmpty(mChoosePkg.getId()) ? "" : mChoosePkg.getId());
        params.addProperty("packageName", mChoosePkg.getPackage_name());
        params.addProperty("headimg", "");
        params.addProperty("nation", mNational);
        params.addProperty("country", mCountry);
        params.addProperty("birthday", mBirthday);
        params.addProperty("visaoffice", mIssued);
        params.addProperty("effectivedate", mValidityPeriod);
        //首月0元免费购卡选中
        params.addProperty("choose_0cut", String.valueOf(mChooseFreeCut));
        params.addProperty("type", mSubmitType);
        //草稿箱
        params.addProperty("handle_source_type", String.valueOf(mDraftBoxMode));
        params.addProperty("drafts_order_id", InputHelper.toEmpty(mDraftBoxId));
        // Only this builder sends the OAO activity code and name set by setOaoExtra.
        params.addProperty("activity_code", mOaoActivitysCode);
        params.addProperty("activity_name", mOaoActivitysName);
        //get payment mode
        setPayModeJson(params);
        //add public params
        params.addProperty("write_card_device", 1);
        params.addProperty("pay_channel", 2);
        params.addProperty("login_phone", UserPrefs.getUsername());
        params.addProperty("login_no", UserPrefs.getEmpCode());
        params.addProperty("group_id", UserPrefs.channelId());
        params.addProperty("region_id", UserPrefs.cityCodeId());
        params.addProperty("registration_id", "");
        params.addProperty("user_group", UserPrefs.channelId());
        //港澳台
        params.addProperty("open_i18n_gangaotai_sms_flag", this.hasUseHKMTSmsChecked ? "1" : "0");
        params.addProperty("open_i18n_gangaotai_phone_flag", this.hasUseHKMTCallChecked ? "1" : "0");
        params.addProperty("open_i18n_dnd_flag", this.hasUseDNDChecked ? "1" : "0"); //国际漫游免打扰
        //反欺诈
        params.addProperty("fraud_flag", mVerifiedExtra.getHighRiskFlag());
        params.addProperty("video_voice_verification", mVerifiedExtra.getVoiceVerification());
        params.addProperty("verification_video_mode", mVerifiedExtra.getVerVideoMode());
        params.addProperty("video_portrait_verification", mVerifiedExtra.getPortraitVerification());
        params.addProperty("card_writer", mCardWriter);
        params.addProperty("portrait_id", mVerifiedExtra.getPortraitAccept());
        params.addProperty("simfee", mSimFee);
        params.addProperty("prepayfee", getPrePayFee());
        //详细地址
        setLocationJson(params);

        //备注
        params.addProperty("remark", mVerifiedRemark);
        params.addProperty("USE_SMALL_PER", mVerifiedExtra.getBusinessExtra().getUseSmallPer());
        params.addProperty("saletype", DzgGlobal.get().getSubmitOrderType());
        params.addProperty("disp_order_id", DzgGlobal.get().getOaoSerialNumber());
        params.addProperty("platform", String.valueOf(1));
        params.addProperty("SIGN_ACCEPT", mVerifiedExtra.getSignAccept());
        params.addProperty("eleToken", mVerifiedExtra.getEleToken());
        //转网业务特定参数
        if (mUseBusinessType == 2) {
            params.addProperty("GROUPCHG_FLAG", DzgGlobal.get().getInProvinceTransferNet());
            params.addProperty("IN_GROUP_ID", DzgGlobal.get().getTransferNetCityGroupId());
            params.addProperty("REAL_LOGIN_NO", UserPrefs.getEmpCode());
        }
        Map<String, Object> requestParams = new ArrayMap<>();
        requestParams.put("rawStr", rawEncrypt(params));
        requestParams.put("SECRET", mVerifiedExtra.getSecret());
        return RestProvider.getNormalApiService()
                .submitSimFreeOrder(requestParams)
                .flatMap(t -> {
                    if (t.successfully()) {
                        // The order id is read from the top level of the body here, while the QR
                        // path reads it from orderInfo.
                        String orderId = JsonHelper.getString(t.getBody(), "orderId");
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("pay_url", "");
                        jsonObject.addProperty("order_no", orderId);
                        JsonObject payJson = new JsonObject();
                        payJson.addProperty("ResultCode", 1000);
                        payJson.addProperty("Message", "办理成功");
                        payJson.add("Data", jsonObject);

                        DzgResponse<JsonObject> data = JsonHelper
                                .fromJson(payJson, new TypeToken<DzgResponse<JsonObject>>() {
                                });
                        if (data != null) {
                            return Observable.just(data);
                        } else {
                            return Observable.error(new Throwable("办理失败！" + orderId));
                        }
                    } else {
                        return Observable.error(new Throwable(t.getMessage()));
                    }
                });
    }

    /**
     * Copies the latest location from the global LocationDao into the request; the city code falls
     * back as described below.
     */
    private void setLocationJson(JsonObject params) {
        LocationDao locationDao = DzgGlobal.get().getLocationDao();
        params.addProperty("longitude", locationDao.getLongitude());
        params.addProperty("latitude", locationDao.getLatitude());
        params.addProperty("detailAddress", locationDao.getAddress());
        params.addProperty("province", locationDao.getProvince());
        params.addProperty("cityName", locationDao.getCity());
        params.addProperty("district", locationDao.getDistrict());
        params.addProperty("adCode", locationDao.getAdCode());

        String cityCode = locationDao.getCityCode();
        // Uses the Baidu city code only when the normal code is empty and the Baidu switch is on.
        // An empty code with the switch off is sent empty, and a non-empty code is kept as is.
        String finalCityCode =
                InputHelper.isEmpty(cityCode) && DzgGlobal.get().baiduMapCityCodeEnabled() ?
                        locationDao.getBaiduCityCode() : cityCode;
        params.addProperty("citycode", finalCityCode);
    }

    /**
     * Mode 2 sends the card holder as the jb_ guarantor and the youth from setRegExtra as the
     * subscriber, and records a youth portrait. Mode 3 sends the card holder as subscriber plus
     * the disabled-person fields, and any other mode sends the card holder alone. The sex field
     * comes from the card in every mode, including mode 2.
     */
    private void setPayModeJson(JsonObject params) {
        if (mUseSelectMode == 2) {
            //setOffer Type
            params.addProperty("jb_name", this.mName);
            params.addProperty("jb_id_addr", this.mAddress);
            params.addProperty("jb_id_iccid", this.mIdentificationNumber);
            params.addProperty("jb_id_type", this.mOwnerIdType);
            //set youth type
            params.addProperty("name", this.mYouthName);
            params.addProperty("idcard", this.mYouthIdNumber);
            params.addProperty("address", this.mYouthAddress);
            params.addProperty("sex", this.mGender);
            params.addProperty("ID_TYPE", this.mYouthIdType);
            // Side effect: records a youth portrait keyed by registration number and youth ID each
            // time a request is built.
            PortraitRecordBuilder
                    .builderYouth(this.mRegNumber, this.mYouthIdNumber, this.mVerifiedExtra);
        } else if (mUseSelectMode == 3) {
            //set love type
            params.addProperty("disabled_id_iccid", this.mLoveId);
            params.addProperty("disabled_id_address", this.mLoveAddress);
            params.addProperty("name", this.mName);
            params.addProperty("idcard", this.mIdentificationNumber);
            params.addProperty("address", this.mAddress);
            params.addProperty("sex", this.mGender);
            params.addProperty("ID_TYPE", this.mOwnerIdType);
            PortraitRecordBuilder.builderPortrait(this.mRegNumber, this.mVerifiedExtra);
        } else {
            //set normal type
            params.addProperty("name", this.mName);
            params.addProperty("idcard", this.mIdentificationNumber);
            params.addProperty("address", this.mAddress);
            params.addProperty("sex", this.mGender);
            params.addProperty("ID_TYPE", this.mOwnerIdType);
            PortraitRecordBuilder.builderPortrait(this.mRegNumber, this.mVerifiedExtra);
        }
    }

    /**
     * Example: with mPrePayFee empty and orderAmount "50" this returns "50"; with mPrePayFee "30"
     * it returns "30".
     */
    private String getPrePayFee() {
        return InputHelper.isEmpty(mPrePayFee) ? this.mOrderAmount : mPrePayFee;
    }


    /**
     * Key derivation: the saved login token is hashed with MD5, and the last eight characters of
     * the digest become the DES key, so the key changes whenever the token changes. The digest
     * string must be at least eight characters long, or substring throws.
     */
    private String rawEncrypt(JsonObject params) {
        String token = MD5Helper.calculate(UserPrefs.token());
        DESCrypt.DESAS desCrypt = new DESCrypt.DESAS(token.substring(token.length() - 8));
        return desCrypt.encrypt(params.toString());
    }

    /**
     * Detaches from any previous lifecycle first, so the object observes at most one; a null
     * lifecycle only detaches.
     */
    private void setLifecycleOwner(Lifecycle lifecycle) {
        if (lifecycle == null) {
            clearLifecycleObserver();
        } else {
            clearLifecycleObserver();
            this.mLifecycle = lifecycle;
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        this.mPrePayFee = "";
    }

    /**
     * Does nothing when no lifecycle is held, so repeated calls have no further effect.
     */
    private void clearLifecycleObserver() {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            this.mLifecycle = null;
        }
    }

}

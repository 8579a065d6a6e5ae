/*
 * Runs the server requests around writing a blank SIM card as RxJava chains of JSON requests.
 * sChkWriteCard asks whether the operator uses the new write branch, keeps the answer in
 * hasSimNewBranch, then requests the data to write for the card serial. After the card is written,
 * sWriteCardStatus reports the result, then updates the card status, queries the blank card,
 * checks the write, stores the card and checks its SIM status. Each step runs only if the previous
 * reply succeeded; otherwise it hides the wait dialog and emits an error. sWriteCardStatus reads
 * hasSimNewBranch, so sChkWriteCard must finish first.
 */
package com.lorritia.core.provider.hardware.simcard;

import android.content.Context;

import com.lorritia.core.data.dao.User;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.lorritia.core.ui.dialog.MaterialTipDialog;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Request inputs are fixed at construction. The branch flag and the card values are overwritten on
 * each call, so the instance holds the state of the latest write, which getSimResult reads back.
 */
class SimRestImpl {
    /**
     * Activity Context
     */
    private final Context mContext;
    /**
     * 构造函数传递
     */
    private final String mRegNumber;
    /**
     * set business code
     */
    private final String mBusinessCode;
    /**
     * set people address
     */
    private final String mAddress;
    /**
     * set people name
     */
    private final String mName;
    /**
     * set people identification number
     */
    private final String mIdentificationNumber;

    /**
     * CHANGE_CARD changes RES_OPR in the write check. It also ends the chain with sChkPhoneSimSta
     * instead of a remote sim-status request.
     */
    private final SimMode mSimMode;

    /**
     * Snapshot taken from UserCache at construction; its CityCodeId picks CHN_TYPE and fills
     * REGION_CODE.
     */
    private final User.CmccParam mCmccParam;
    /**
     * Submit-order type, read once at construction. The value 2 switches several requests to other
     * endpoints, to the transfer-net group and employee codes, and to extra flags.
     */
    private final int mUseBusinessType;

    /**
     * 是否走新分支逻辑
     */
    private boolean hasSimNewBranch = false;
    /**
     * Created on the first showWaitDialog call and reused for every later step message.
     */
    private MaterialTipDialog mTipDialog;

    /**
     * Blank-card record taken from the blank-card query reply. Its KI_NO and OPC_NO feed the
     * stock-in request, so it must be set before that step runs.
     */
    private JsonObject OUT_SUB_DATA;
    /**
     * mSMSP, mIMSI, mICCID and the PIN and PUK fields below are copied from outData when
     * sWriteCardStatus is called.
     */
    private String mSMSP;
    private String mIMSI;
    private String mICCID;

    private String mPUK2;
    private String mPUK1;
    private String mPIN2;
    private String mPIN1;
    /**
     * Set only when the blank-card query succeeds, so it stays null until then, including in
     * getSimResult.
     */
    private String mSIM_TYPE;


    /**
     * write card and verify card status
     *
     * @param routePhoneNumber txt registered mobile number
     * @param businessCode     business code
     * @param address          people address
     * @param name             people name
     * @param identificationNumber              people identification number
     */
    public SimRestImpl(Context context, String routePhoneNumber, String businessCode, String address,
                       String name, String identificationNumber, SimMode simMode) {
        // Only stores the arguments and two global snapshots; no request is sent until a method is
        // called.
        mContext = context;
        mRegNumber = routePhoneNumber;
        mBusinessCode = businessCode;
        mAddress = address;
        mName = name;
        mIdentificationNumber = identificationNumber;
        mSimMode = simMode;
        mCmccParam = UserCache.get().getCmccParam();
        mUseBusinessType = DzgGlobal.get().getSubmitOrderType();
    }

    /**
     * @param icCardSN 卡串号
     * @see #sWriteCardStatus
     */
    public Observable<JsonObject> sChkWriteCard(String icCardSN) {
        // Step one calls isXiekaGejie with only the employee code. Its CNT value sets the branch
        // flag used by later requests of this instance.
        JsonObject itgRequest = new JsonObject();
        itgRequest.addProperty("empCode", UserCache.get().getUserEmpCode());
        return DzgProvider.getDzgRestService().isXiekaGejie(RestConstant.parseJson(itgRequest))
                .flatMap(newBranchReply -> {
                    if (newBranchReply.successfully()) {
                        // The flag stays set across calls. sWriteCardStatus adds WRITE_FLAG Y to
                        // its first two requests only when it is true.
                        hasSimNewBranch = InputHelper.equals("1", JsonHelper.getString(newBranchReply.body(), "CNT"));
                        JsonObject routePhoneNumberRequest = new JsonObject();
                        JsonObject bodyHeader = new JsonObject();
                        JsonObject headerHeader = new JsonObject();
                        // Every request in this class carries the same HEADER, with ROUTE_PHONE_NO
                        // from UserHelper.getNikeName().
                        headerHeader.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
                        routePhoneNumberRequest.add("HEADER", headerHeader);
                        // A twelve-digit stamp at minute precision, so two calls in the same
                        // minute send the same LOGIN_ACCEPT.
                        bodyHeader.addProperty("LOGIN_ACCEPT", AppHelper.getCurrentDate("yyyyMMddHHmm"));
                        bodyHeader.addProperty("PHONE_NO", mRegNumber);
                        bodyHeader.addProperty("CARD_SN", icCardSN);
                        bodyHeader.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
                        // For type 2, XHZW_FLAG is Y, and CHN_TYPE is HPH when CityCodeId is "11"
                        // and "96" otherwise. Other types send an empty XHZW_FLAG and no CHN_TYPE.
                        if (2 == mUseBusinessType) {
                            bodyHeader.addProperty("XHZW_FLAG", "Y");
                            bodyHeader.addProperty("CHN_TYPE", InputHelper.equals("11", mCmccParam.CityCodeId) ? "HPH" : "96");
                        } else {
                            bodyHeader.addProperty("XHZW_FLAG", "");
                        }
                        //新分支标识
                        if (hasSimNewBranch) {
                            bodyHeader.addProperty("WRITE_FLAG", "Y");
                        }
                        routePhoneNumberRequest.add("BODY", bodyHeader);

                        // The same request body goes to either endpoint. This observable is built
                        // in both cases but is returned only when the type is not 2.
                        Observable<JsonObject> stringObservable = RpcProvider.getRpcRestService().sApplyDynDataAll(RestConstant.parseJson(routePhoneNumberRequest));
                        return 2 == mUseBusinessType ?
                                RpcProvider.getRpcRestService().IPApplyDynDataCoSvc_pApplyDynData(RestConstant.parseJson(routePhoneNumberRequest)) : stringObservable;

                    }
                    // A failed first reply ends the chain with that reply's own error text, and no
                    // card data is requested.
                    return Observable.error(new Throwable(newBranchReply.error()));
                });
    }

    /**
     * @param writeResult 写卡结果
     * @param outData     sChkWriteCard 接口返回的结果
     * @param icCardSN    卡串号
     *                    <p>
     *                    第二个接口 sWriteCardStatus，保存返回的卡参数并提交写卡结果
     *                    <p>
     *                    第三个接口 sUpdateDynDataAll
     *                    如果成功，走到第三个接口，更新写卡状态
     */
    public Observable<JsonObject> sWriteCardStatus(String writeResult, JsonObject outData, String icCardSN) {
        // The dialog appears when this method is called, before anyone subscribes. The card values
        // below are also stored at that moment.
        showWaitDialog("验证写卡中...");
        //第四个查空卡信息接口 sQryBlankSim
        JsonObject outJsonData = new JsonObject();
        //第三个接口 sUpdateDynDataAll
        JsonObject secondJsonData = new JsonObject();
        //卡入库接口 sUpWriteCardAll
        JsonObject writeCardJsonData = new JsonObject();
        //卡核验接口 sChkPhoneSimSta
        JsonObject routePhoneNumberRequest = new JsonObject();
        //第五个接口 sChkWriteCard
        JsonObject outListJsonData = new JsonObject();


        // Because these are read here, getSimResult returns ICCID and IMSI even if a later step
        // fails.
        mICCID = JsonHelper.getString(outData, "ICCID");
        mIMSI = JsonHelper.getString(outData, "IMSI");
        mSMSP = JsonHelper.getString(outData, "SMSP");
        mPIN1 = JsonHelper.getString(outData, "PIN1");
        mPIN2 = JsonHelper.getString(outData, "PIN2");
        mPUK1 = JsonHelper.getString(outData, "PUK1");
        mPUK2 = JsonHelper.getString(outData, "PUK2");

        JsonObject writeStatusRequest = new JsonObject();
        JsonObject sWriteBody = new JsonObject();
        JsonObject headerHeader = new JsonObject();
        headerHeader.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
        writeStatusRequest.add("HEADER", headerHeader);

        sWriteBody.addProperty("routePhoneNumber", mRegNumber);
        // Each step takes a fresh generateSerial value for SeqNo or BAT_ID, so the steps never
        // share a serial.
        sWriteBody.addProperty("SeqNo", String.valueOf(RestConstant.generateSerial()));
        // The CardRsp that follows puts "0000" before writeResult, so "AB" is sent as "0000AB".
        sWriteBody.addProperty("CardInfo", icCardSN);
        //写卡结果
        sWriteBody.addProperty("CardRsp", "0000" + writeResult);
        //新分支标识
        if (hasSimNewBranch) {
            sWriteBody.addProperty("WRITE_FLAG", "Y");
        }
        writeStatusRequest.add("BODY", sWriteBody);
        // Five flatMaps follow. Each receives the previous reply and checks hasRpcSuccessfully,
        // then either builds the next request or emits an error that skips all later steps.
        return RpcProvider.getRpcRestService().sWriteCardStatusAll(RestConstant.parseJson(writeStatusRequest))
                .flatMap(stringBackResponse -> {
                    if (RestConstant.hasRpcSuccessfully(stringBackResponse)) {
                        // Once the write result is accepted, the blank card is marked by its IMSI
                        // with StatusCode 2 through sUpdateDynDataAll.
                        showWaitDialog("更新卡信息...");
                        JsonObject bodyBatId = new JsonObject();
                        JsonObject bodyHeader = new JsonObject();
                        bodyHeader.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
                        secondJsonData.add("HEADER", bodyHeader);

                        bodyBatId.addProperty("routePhoneNumber", mRegNumber);
                        //流水号
                        bodyBatId.addProperty("SeqNo", String.valueOf(RestConstant.generateSerial()));
                        //白卡IMSI_NO
                        bodyBatId.addProperty("IMSI", mIMSI);
                        //处理状态
                        bodyBatId.addProperty("StatusCode", "2");
                        if (hasSimNewBranch) {
                            bodyBatId.addProperty("WRITE_FLAG", "Y");
                        }
                        secondJsonData.add("BODY", bodyBatId);
                        return RpcProvider.getRpcRestService().sUpdateDynDataAll(RestConstant.parseJson(secondJsonData));
                    }
                    // Each failure path hides the wait dialog before the error, since no later
                    // step will change its message.
                    dismissWaitDialog();
                    return Observable.error(new Throwable("校验写卡结果失败，请重试！"));
                }).flatMap(responseMessage -> {
                    if (RestConstant.hasRpcSuccessfully(responseMessage)) {
                        // Queries the blank card by its serial with OP_CODE 2022, the same code
                        // the stock-in request sends.
                        showWaitDialog("数据查询中...");
                        JsonObject headeJsonObject = new JsonObject();
                        JsonObject bodyHeader = new JsonObject();
                        headeJsonObject.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
                        outJsonData.add("HEADER", headeJsonObject);

                        bodyHeader.addProperty("REQUEST_METHOD", "查询空卡信息");
                        bodyHeader.addProperty("BAT_ID", String.valueOf(RestConstant.generateSerial()));
                        bodyHeader.addProperty("SEND_TIME", "");
                        JsonObject requestInfo = new JsonObject();
                        requestInfo.addProperty("routePhoneNumber", mRegNumber);
                        requestInfo.addProperty("OP_CODE", "2022");
                        requestInfo.addProperty("SVC_NUM", mRegNumber);
                        requestInfo.addProperty("DUBLE_FLAG", "N");
                        requestInfo.addProperty("BLANKCARD_NO", icCardSN);
                        requestInfo.addProperty("ADD_FLAG", "Y");
                        requestInfo.addProperty("RES_OPR", "0");
                        // Type 2 puts the operator's own employee code in BAK_STR and sends the
                        // transfer-net employee and group. Other types send the operator's
                        // employee code and channel.
                        if (2 == mUseBusinessType) {
                            requestInfo.addProperty("BAK_STR", UserCache.get().getUserEmpCode());
                            requestInfo.addProperty("LOGIN_NO", DzgGlobal.get().getTransferNetOpEmpCode());
                            requestInfo.addProperty("GROUP_ID", DzgGlobal.get().getTransferNetGroupId());
                        } else {
                            requestInfo.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
                            requestInfo.addProperty("GROUP_ID", UserCache.get().getChannelId());
                        }
                        bodyHeader.add("REQUEST_INFO", requestInfo);
                        outJsonData.add("BODY", bodyHeader);
                        // Type 2 calls ISQryBlankSimSvc_sQryBlankSim and other types call
                        // sQryBlankSimAll; both receive the same request.
                        if (2 == mUseBusinessType) {
                            return RpcProvider.getRpcRestService().ISQryBlankSimSvc_sQryBlankSim(RestConstant.parseJson(outJsonData));
                        }
                        return RpcProvider.getRpcRestService().sQryBlankSimAll(RestConstant.parseJson(outJsonData));
                    }
                    dismissWaitDialog();
                    return Observable.error(new Throwable("更新卡信息失败！"));
                }).flatMap(stringBackResponse -> {
                    // A successful blank-card reply must carry the full nested OUT_DATA, whose
                    // values are kept for the next two steps.
                    if (RestConstant.hasRpcSuccessfully(stringBackResponse)) {
                        showWaitDialog("卡号校验中...");

                        // Walks ROOT, OUT_DATA, RESPONSE_INFO, OUT_DATA_LIST, OUT_DATA. If a level
                        // is missing, get returns null and the NullPointerException reaches
                        // subscribers as an error through flatMap.
                        JsonObject rootJsonObject = stringBackResponse.getAsJsonObject("ROOT");
                        JsonObject unRootJsonObject = rootJsonObject.get("OUT_DATA").getAsJsonObject();
                        JsonObject bodyJsonObject = unRootJsonObject.get("RESPONSE_INFO").getAsJsonObject();
                        JsonObject listJsonObject = bodyJsonObject.get("OUT_DATA_LIST").getAsJsonObject();
                        OUT_SUB_DATA = listJsonObject.get("OUT_DATA").getAsJsonObject();
                        // SIM_TYPE is sent below as RES_CODE, and later as SIM_TYPE in the
                        // stock-in request.
                        mSIM_TYPE = OUT_SUB_DATA.get("SIM_TYPE").getAsString();

                        //第五个接口 sChkWriteCard
                        JsonObject outListJsonObject = new JsonObject();
                        JsonObject headeJsonObject = new JsonObject();
                        JsonObject bodyHeader = new JsonObject();
                        headeJsonObject.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
                        outListJsonData.add("HEADER", headeJsonObject);
                        bodyHeader.addProperty("REQUEST_METHOD", "sChkWriteCard");
                        bodyHeader.addProperty("BAT_ID", String.valueOf(RestConstant.generateSerial()));                 //批量编码
                        bodyHeader.addProperty("SEND_TIME", "");
                        outListJsonObject.addProperty("TERM_NO", UserHelper.getNikeName());                              //交易终端
                        outListJsonObject.addProperty("PHONE_NO", mRegNumber);                                           //手机号码
                        outListJsonObject.addProperty("REGION_CODE", mCmccParam.CityCodeId);             //地市代码
                        outListJsonObject.addProperty("LOGIN_NO", RestConstant.parseEmpCode());                                  //操作员工
                        outListJsonObject.addProperty("IP_ADDR", RestConstant.getHostIP());                //IP地址
                        // Change-card mode sends RES_OPR 4; every other mode sends 2.
                        outListJsonObject.addProperty("RES_OPR", mSimMode == SimMode.CHANGE_CARD ? "4" : "2");                                      //资源操作类型
                        outListJsonObject.addProperty("OP_TYPE", "");
                        outListJsonObject.addProperty("RES_CODE", mSIM_TYPE);                                            //资源编码
                        outListJsonObject.addProperty("CHANG_FLAG", "");
                        outListJsonObject.addProperty("CARD_SERIAL", icCardSN);  //卡串号
                        bodyHeader.add("REQUEST_INFO", outListJsonObject);
                        outListJsonData.add("BODY", bodyHeader);

                        // This sChkWriteCardAll call is a remote method, separate from this
                        // class's sChkWriteCard.
                        return RpcProvider.getRpcRestService().sChkWriteCardAll(RestConstant.parseJson(outListJsonData));
                    }
                    dismissWaitDialog();
                    return Observable.error(new Throwable("白卡信息查询失败！"));
                }).flatMap(sUpWriteCardAll -> {
                    // The parameter holds the write-check reply. On success, the card is stored
                    // with RES_OPR 1 and all parameters gathered so far.
                    if (RestConstant.hasRpcSuccessfully(sUpWriteCardAll)) {
                        showWaitDialog("卡入库中...");

                        JsonObject bodyHead = new JsonObject();
                        JsonObject headerMessage = new JsonObject();
                        JsonObject postponeJsonObject = new JsonObject();

                        headerMessage.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
                        writeCardJsonData.add("HEADER", headerMessage);
                        bodyHead.addProperty("routePhoneNumber", mRegNumber);
                        bodyHead.addProperty("REQUEST_METHOD", "ZF02");
                        bodyHead.addProperty("BAT_ID", String.valueOf(RestConstant.generateSerial()));                 //批量编码
                        bodyHead.addProperty("SEND_TIME", "");                  //发送时间
                        postponeJsonObject.addProperty("LOGIN_NO", RestConstant.parseEmpCode());                                 //操作工号
                        // Only the group depends on the type here; LOGIN_NO is always
                        // RestConstant.parseEmpCode().
                        if (2 == mUseBusinessType) {
                            postponeJsonObject.addProperty("GROUP_ID", DzgGlobal.get().getTransferNetGroupId());                             //渠道编码
                        } else {
                            postponeJsonObject.addProperty("GROUP_ID", UserCache.get().getChannelId());
                        }
                        postponeJsonObject.addProperty("PHONE_NO", mRegNumber);
                        postponeJsonObject.addProperty("RES_OPR", "1");                                                  //资源操作类型
                        postponeJsonObject.addProperty("IP_ADDR", RestConstant.getHostIP());                                     //IP地址
                        postponeJsonObject.addProperty("TERM_NO", UserHelper.getNikeName());                                             //交易终端
                        // SIM_NO is the ICCID passed through formatBlackCardSn, the same form the
                        // sim-status check sends.
                        postponeJsonObject.addProperty("SIM_NO", InputHelper.formatBlackCardSn(mICCID));                               //SIM KEY    空卡ICCID
                        postponeJsonObject.addProperty("IMSI_NO", mIMSI);                                          //IMSI       白卡IMSI_NO
                        // KI is read straight from OUT_SUB_DATA, so a missing KI_NO throws and
                        // fails the chain. OPC_NO below goes through JsonHelper instead.
                        postponeJsonObject.addProperty("KI", OUT_SUB_DATA.get("KI_NO").getAsString());                                                          //KI
                        postponeJsonObject.addProperty("PIN1", mPIN1);                                                 //PIN码1
                        postponeJsonObject.addProperty("PIN2", mPIN2);                                                 //PIN码2
                        postponeJsonObject.addProperty("PUK1", mPUK1);                                                 //PUK码1
                        postponeJsonObject.addProperty("PUK2", mPUK2);                                                 //PUK码2
                        postponeJsonObject.addProperty("OP_CODE", "2022");                                             //业务编码
                        postponeJsonObject.addProperty("SIM_TYPE", mSIM_TYPE);                                              //资源类型
                        postponeJsonObject.addProperty("CARD_SERIAL", icCardSN);                      //卡串号
                        postponeJsonObject.addProperty("CARD_ID", icCardSN);                                           //卡ID
                        postponeJsonObject.addProperty("BRAND_ID", "");                                                  //品牌标识
                        postponeJsonObject.addProperty("PASSWORD", "");                                                  //密码
                        postponeJsonObject.addProperty("IDENTITYID", mIdentificationNumber);                                         //身份证号码
                        // Name and address go through InputHelper.clearSpace before sending; the
                        // ID number is sent as given.
                        postponeJsonObject.addProperty("CUST_NAME", InputHelper.clearSpace(mName));                                             //客户姓名
                        postponeJsonObject.addProperty("CUST_ADDR", InputHelper.clearSpace(mAddress));                                          //客户地址
                        postponeJsonObject.addProperty("VERSION_TYPE", "");
                        postponeJsonObject.addProperty("OPC_NO", JsonHelper.getString(OUT_SUB_DATA, "OPC_NO"));                                              //OPC码
                        postponeJsonObject.addProperty("SMSP", mSMSP);                                                 //短消息中心号码
                        postponeJsonObject.addProperty("PHONE_NO_4G", "");
                        postponeJsonObject.addProperty("PROVINCE_FLAG", "1");                                            //省份标识
                        bodyHead.add("REQUEST_INFO", postponeJsonObject);
                        writeCardJsonData.add("BODY", bodyHead);

                        return RpcProvider.getRpcRestService().sUpWriteCardAll(RestConstant.parseJson(writeCardJsonData));
                    }
                    dismissWaitDialog();
                    return Observable.error(new Throwable("卡号校验失败！"));
                }).flatMap(responseMessage -> {
                    if (RestConstant.hasRpcSuccessfully(responseMessage)) {
                        // Change-card mode hides the dialog and ends with the constant reply from
                        // sChkPhoneSimSta, so no sim-status request is sent.
                        if (mSimMode == SimMode.CHANGE_CARD) {
                            dismissWaitDialog();
                            return sChkPhoneSimSta();
                        }
                        // In other modes the dialog still shows after the final request succeeds;
                        // callers close it with dismissWaitDialog.
                        showWaitDialog("卡核验中...");
                        JsonObject requestBody = new JsonObject();
                        JsonObject bodyHeader = new JsonObject();
                        JsonObject reqInfoList = new JsonObject();
                        JsonObject chkInfoList = new JsonObject();
                        JsonObject chkHeader = new JsonObject();
                        chkHeader.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
                        // routePhoneNumberRequest was created at call time and is filled only
                        // here.
                        routePhoneNumberRequest.add("HEADER", chkHeader);

                        chkInfoList.addProperty("SIM_NO", InputHelper.formatBlackCardSn(mICCID));
                        chkInfoList.addProperty("IMSI_NO", mIMSI);                                          //IMSI       白卡IMSI_NO
                        chkInfoList.addProperty("SVC_NUM", mRegNumber);                               //业务号码
                        chkInfoList.addProperty("MASTER_FLAG", "");                                                      //白卡母子卡标识
                        chkInfoList.addProperty("CHK_SIM", "");
                        chkInfoList.addProperty("OLD_SIM", "");                                                          //旧卡信息
                        chkInfoList.addProperty("BRAND_ID", "");        //品牌标识
                        //业务编码
                        chkInfoList.addProperty("PROD_PRCID", this.mBusinessCode);
                        //业务类型
                        chkInfoList.addProperty("PHONE_TYPE", 2 == mUseBusinessType ? "1" : "0");
                        // Here REQUEST_METHOD, BAT_ID and the card data all sit inside
                        // REQUEST_INFO, with the card under CHKINFOLIST.CHKINFO. Earlier steps put
                        // REQUEST_METHOD beside REQUEST_INFO.
                        reqInfoList.add("CHKINFO", chkInfoList);
                        bodyHeader.add("CHKINFOLIST", reqInfoList);

                        // The method name follows the same type test as the endpoint chosen below:
                        // the long service name for type 2, sChkPhoneSimSta otherwise.
                        bodyHeader.addProperty("REQUEST_METHOD", 2 == mUseBusinessType
                                ? "com_sitech_res_deal_atom_sim_inter_ISChkPhoneSimStaSvc_sChkPhoneSimSta" : "sChkPhoneSimSta");
                        bodyHeader.addProperty("BAT_ID", String.valueOf(RestConstant.generateSerial()));                 //批量编码
                        bodyHeader.addProperty("SEND_TIME", AppHelper.getCurrentDate("yyyyMMddHHmm"));
                        // Type 2 sends OP_CODE 4696 with the transfer-net group; other types send
                        // an empty OP_CODE and the channel.
                        if (2 == mUseBusinessType) {
                            bodyHeader.addProperty("GROUP_ID", DzgGlobal.get().getTransferNetGroupId());                             //渠道编码
                            bodyHeader.addProperty("OP_CODE", "4696");
                        } else {
                            bodyHeader.addProperty("OP_CODE", "");
                            bodyHeader.addProperty("GROUP_ID", UserCache.get().getChannelId());                             //渠道编码
                        }
                        // isThree is true when the global tariff code equals either OAOXK
                        // constant. In that case LOGIN_NO is getOaoEmpCode() instead of
                        // parseEmpCode().
                        boolean isThree = InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK, DzgGlobal.get().getDzgTariffCode())
                                || InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK_A3, DzgGlobal.get().getDzgTariffCode());
                        bodyHeader.addProperty("LOGIN_NO", isThree ? DzgGlobal.get().getOaoEmpCode() : RestConstant.parseEmpCode());                //操作工号
                        bodyHeader.addProperty("BIND_NUM", "");                                                          //绑定号码
                        bodyHeader.addProperty("OPR_TYPE", "0");
                        bodyHeader.addProperty("APP_FLAG", "0");
                        requestBody.add("REQUEST_INFO", bodyHeader);
                        routePhoneNumberRequest.add("BODY", requestBody);
                        if (2 == mUseBusinessType) {
                            return RpcProvider.getRpcRestService().ISChkPhoneSimStaSvc_sChkPhoneSimSta(RestConstant.parseJson(routePhoneNumberRequest));
                        }
                        return RpcProvider.getRpcRestService().sChkPhoneSimSta(RestConstant.parseJson(routePhoneNumberRequest));
                    }
                    // A stock-in failure ends the chain before any sim-status check.
                    dismissWaitDialog();
                    return Observable.error(new Throwable("写卡入库失败！"));
                })
                ;
    }

    /**
     * Emits one reply parsed from a constant JSON text without sending a request, in the same
     * ROOT-wrapped shape the other replies use.
     */
    private Observable<JsonObject> sChkPhoneSimSta() {
        return Observable.just(JsonHelper.parse("{\"ROOT\":{\"RETURN_MSG\":\"OK\",\"PROMPT_MSG\":\"\",\"OUT_DATA\":{\"GROUP_LIST\":{\"GROUP_ID\":\"1404087\"},\"OUT_DATA_LIST\":{\"DEAL_RESULT\":\"0001\"}},\"RETURN_CODE\":0,\"USER_MSG\":\"OK\",\"DETAIL_MSG\":\"OK\",\"RUN_IP\":\"10.113.162.124\"}}")
                .getAsJsonObject());
    }

    /**
     * 获取sim卡信息
     */
    public SimResult getSimResult() {
        // Builds a new result on each call from the current fields; mSIM_TYPE is null until the
        // blank-card query succeeds.
        return new SimResult(mICCID, mIMSI, mSIM_TYPE);
    }

    /**
     * Creates one dialog on the Activity context the first time and shows each new message on it,
     * so each step reuses the same dialog.
     */
    private void showWaitDialog(String message) {
        if (mTipDialog == null) {
            mTipDialog = new MaterialTipDialog(mContext, false);
        }
        mTipDialog.show(message);
    }

    /**
     * Does nothing if no dialog was ever shown. Otherwise it hides the dialog and keeps the
     * instance for showWaitDialog to reuse.
     */
    public void dismissWaitDialog() {
        if (mTipDialog == null) {
            return;
        }
        mTipDialog.hide();
    }
}

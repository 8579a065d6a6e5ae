/*
 * Full-screen page that shows a staff member's card and lets the user book a callback or open the
 * dialer. The card comes from the shared VoipUtils.stockStaffInfoBean and an optional "workTime"
 * extra. Booking builds an InsertClientInSubProtRecordRequstBean with the encrypted phone number,
 * the province code, the current time and an expected call time one day ahead. It then posts the
 * bean as JSON through OkHttpUtils. Only a returnCode of "0" in the response closes the page;
 * every other outcome shows a toast and leaves it open.
 */
package com.melvera.cmallmediartccommon.voipstart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cmallmedialib.utils.glide.CMGlide;
import com.melvera.cmallmediartccommon.CircleImageView;
import com.melvera.cmallmediartccommon.EncryptionUtil;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.bean.InsertClientInSubProtRecordRequstBean;
import com.melvera.cmallmediartccommon.bean.StockStaffInfoBean;
import com.melvera.cmallmediartccommon.http.OkHttpUtils;
import com.melvera.cmallmediartccommon.http.RequestParams;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;
import com.melvera.rtc.alib.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VoipStockCallBackActivity extends Activity implements View.OnClickListener {

    private ImageView close;
    private CircleImageView userIcon;
    private TextView tvCustomerName;
    private TextView tvStaNum;
    private TextView tvTime;
    private LinearLayout llCallBack;
    private LinearLayout llGotoOnlineCustomer;
    /**
     * Holds the reference read from VoipUtils in initView; a later reassignment of the static is
     * not seen here.
     */
    private StockStaffInfoBean stockStaffInfoBean;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_call_back);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.close);
        userIcon = (CircleImageView) findViewById(R.id.customer_icon);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvStaNum = (TextView) findViewById(R.id.tv_sta_num);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llCallBack = (LinearLayout) findViewById(R.id.ll_call_back);
        llGotoOnlineCustomer = (LinearLayout) findViewById(R.id.ll_goto_online_customer);
        stockStaffInfoBean = VoipUtils.stockStaffInfoBean;
        // The workTime extra replaces the layout's time text only when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("workTime"))) {
            tvTime.setText(getIntent().getStringExtra("workTime"));
        }
        // Without staff info, the name, staff-number and photo views keep their layout defaults;
        // the photo also stays at its default when the URL is empty.
        if (null != stockStaffInfoBean) {
            tvCustomerName.setText(stockStaffInfoBean.getNickNm());
            tvStaNum.setText(stockStaffInfoBean.getStaffId());
            if (!TextUtils.isEmpty(stockStaffInfoBean.getPhoto())) {
                CMGlide.with(VoipStockCallBackActivity.this)
                        .load(stockStaffInfoBean.getPhoto())
                        .into(userIcon);
            }
        }
        close.setOnClickListener(this);
        llCallBack.setOnClickListener(this);
        llGotoOnlineCustomer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.close == v.getId()) {
            finish();
        } else if (R.id.ll_call_back == v.getId()) {
            //预约回电
            getStockCallBack(VoipVideoVoiceUtil.interfaceServiceUserInfo.getPhoneNum(), VoipVideoVoiceUtil.interfaceServiceUserInfo.getProvinceCode());
        } else if (R.id.ll_goto_online_customer == v.getId()) {
            // ACTION_DIAL only opens the dialer with the number filled in. The user still places
            // the call, so no call permission is needed.
            startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "5550100")));
        }
    }

    /**
     * srvNum and provCode come from VoipVideoVoiceUtil.interfaceServiceUserInfo, which must be
     * non-null when ll_call_back is tapped. The outer catch swallows any exception thrown while
     * building or sending the request, so in that case the user sees no toast.
     */
    private void getStockCallBack(String srvNum, String provCode) {
        try {
            InsertClientInSubProtRecordRequstBean insertClientInSubProtRecordRequstBean = new InsertClientInSubProtRecordRequstBean();

            insertClientInSubProtRecordRequstBean.setMobileTime(System.currentTimeMillis());

            String phoneNum = EncryptionUtil.getEncryptPhoneNumber(srvNum);
            insertClientInSubProtRecordRequstBean.setSrvNum(phoneNum);

            insertClientInSubProtRecordRequstBean.setProvCode(provCode);

            // mobileTime is epoch milliseconds, while incallTime is roughly the same moment as
            // local "yyyy-MM-dd HH:mm:ss" text.
            insertClientInSubProtRecordRequstBean.setIncallTime(dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));

            insertClientInSubProtRecordRequstBean.setIncallChnl("4");

            // One day ahead: 1*24*60*60*1000 = 86,400,000 ms, which fits in int arithmetic and is
            // then added to the long timestamp. This matches the 24-hour promise in the success
            // toast.
            insertClientInSubProtRecordRequstBean.setExpCallTime(
            transferLongToDate(System.currentTimeMillis()+1*24*60*60*1000,"yyyy-MM-dd HH:mm:ss")
            );

            RequestParams requestParams = new RequestParams();
            requestParams.put("params",insertClientInSubProtRecordRequstBean);

            OkHttpUtils.getInstance().getDataFromePostJsonBack("https://service.example:20010/gfms/front/kefu/ngso!insertClientInSubProtRecordForSDK", requestParams, new OkHttpUtils.OnCallback() {
                @Override
                public void callback(String result) {
                    try {
                        // Only returnCode "0" counts as success and closes the screen. Any other
                        // code, or a body without returnCode (getString then throws
                        // JSONException), shows a failure toast and keeps the screen open for
                        // another try.
                        JSONObject jsonObject = new JSONObject(result);
                        String returnCode = jsonObject.getString("returnCode");
                        if ("0".equals(returnCode)) {
                            ToastUtils.show("您的预约已收到，我们将在24小时内回复");
                            finish();
                        } else {
                            ToastUtils.show("预约失败,请重新尝试点击");
                        }
                    } catch (JSONException e) {
                        ToastUtils.show("预约失败，请尝试重新点击");
                    }
                }

                @Override
                public void onFailure(String string) {
                    ToastUtils.show("预约失败,请重新尝试点击");
                }
            });
        } catch (Exception e) {

        }




    }


    /**
     * Returns "" if format throws, so the request gets an empty incall time rather than an
     * exception.
     */
    private static String dateToString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String finalDate = "";
        try {
            finalDate = sdf.format(date);
            return finalDate;
        } catch (Exception e) {
            e.printStackTrace();
            return finalDate;
        }
    }

    /**
     * 将时间戳按指定格式转换为字符串
     *
     * @param dateTime 时间戳 long型
     * @param pattern  格式化格式 yyyy-MM-dd HH:mm:ss
     * @return 格式化后的时间字符串
     */
    public static String transferLongToDate(long dateTime, String pattern) {
        // Unlike dateToString, this has no catch. Both use the device's default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(dateTime);
        return sdf.format(date);
    }
}

// Stand-in for the Alipay SDK (not served by any registry here): no payment is ever made; every order answers "6001" (cancelled / unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String RESULT_STATUS_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS_CANCELLED);
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}

package com.lorritia.core.helper;

/**
 * save has an empty body, so calls to it record nothing, including the phone number.
 */
public class BusinessAnalytics {

    private static String flowId;

    /**
     * 目前为空实现。
     *
     * @param order_id       订单号
     * @param step_name      流程下的步骤
     * @param input          输入数据
     * @param output         输出数据
     * @param error_message  错误信息
     * @param customer_phone 客户手机号
     */
    public static void save(String order_id, String step_name, String input, String output, String error_message, String customer_phone) {
    }
}

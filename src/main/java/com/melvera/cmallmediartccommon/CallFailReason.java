/*
 * Maps call-failure codes to string resource IDs for the message shown to the user, with a
 * fallback for any code that is not in the table. The table is filled once in a static block when
 * the class loads and is only read afterwards.
 */
package com.melvera.cmallmediartccommon;

import com.melvera.rtcsdk.SdkErrorCode;

import java.util.HashMap;
import java.util.Map;

public class CallFailReason {

    /**
     * Two keys, REMOTE_CALL_BUSY and 175487, share the busy text. A later put with an equal key
     * would replace the earlier entry.
     */
    private static final Map<Integer, Integer> sReasonsMap = new HashMap<>();

    static {
        //被叫已拒绝
        sReasonsMap.put(SdkErrorCode.REMOTE_CALL_DECLINED, R.string.voip_call_rejected);
        //用户不存在/未注册
        sReasonsMap.put(175404, R.string.voip_calling_notfound);
        //超时无响应
        sReasonsMap.put(SdkErrorCode.CALL_TIMEOUT, R.string.voip_calling_timeout);
        //暂时无人接听
        sReasonsMap.put(175409, R.string.voip_calling_no_answer);
        //呼叫失败/离线
        sReasonsMap.put(171511, R.string.voip_calling_off_line);
        //对方忙(呼魔)
        sReasonsMap.put(SdkErrorCode.REMOTE_CALL_BUSY, R.string.voip_calling_busy);
        //对方忙(用户)
        sReasonsMap.put(175487, R.string.voip_calling_busy);
        //呼叫错误
        sReasonsMap.put(175488, R.string.voip_call_error);
        //鉴权失败,连接失败
        sReasonsMap.put(175700, R.string.voip_call_fail_connection_failed_auth);
        //SDK底层阻断 - AppId无法查询到后管
        sReasonsMap.put(175702, R.string.voip_call_fail_not_find_appid);
        //SDK底层阻断 - 该内联用户不在线, 仅允许呼叫多方
        sReasonsMap.put(175704, R.string.voip_call_fail_not_online_only_call);
        //鉴权失败（上述非连接失败鉴权失败导致）
        sReasonsMap.put(175705, R.string.voip_call_auth_failed);

        // 会议号不存在
        sReasonsMap.put(175707, R.string.voip_meeting_not_exist);
        // 会议口令错误
        sReasonsMap.put(175708, R.string.voip_meeting_pass_error);

        //未开通视频业务
        sReasonsMap.put(175710, R.string.voip_call_fail_no_pay_account);

        //默认呼叫失败
        sReasonsMap.put(Integer.MAX_VALUE, R.string.voip_call_fail);
    }

    /**
     * A code in the table returns its resource; for example, 175488 gives voip_call_error. Any
     * other code gives voip_no_resp, and voip_call_fail comes back only when Integer.MAX_VALUE is
     * passed.
     */
    public static int getCallFailReason(final int id) {
        return sReasonsMap.containsKey(id) ? sReasonsMap.get(id) : R.string.voip_no_resp;
    }
}

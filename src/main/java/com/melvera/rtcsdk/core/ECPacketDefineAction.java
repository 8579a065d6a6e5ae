/*
 * Shared constants for the SDK interface and its background service: broadcast action names,
 * Intent extra keys, notification option codes, and two nested sets of integer keys for
 * configuration values. The action and permission strings that call YuntxPushCore.getPackageName()
 * are computed once, during static initialization of this class, so the package name must already
 * be available the first time any field here is read. A few fields are public and non-final, so
 * any code can change them at runtime.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.core.network.YuntxPushCore;

/**
 * Description: SDK接口和SDK后台服务,SDK AIDL接口中
 * 定义的公共的常量.该常量是SDK通用,避免在SDK对外包
 * 结构中模块状态耦合.
 */
public class ECPacketDefineAction {
    /**
     * Like the other fields built from getPackageName(), this value is fixed when the class loads,
     * so later changes to the package name do not reach it.
     */
    public static final String ACTION_CALL = YuntxPushCore.getPackageName()+".action.VOIP_CALL";
    public static final String ACTION_MESSAGE = YuntxPushCore.getPackageName()+".action.MESSAGE";

    /**
     * The extra keys below are plain literals; sender and receiver must use the same string, so
     * renaming one breaks the pairing on both sides.
     */
    public static final String EXTRA_SOFT_VERSION = "sdk_softVersion_code";
    public static final String EXTRA_UPDATE_MODE = "sdk_softVersion";
    public static final String EXTRA_UPDATE_DESC = "sdk_soft_desc";
    public static final String EXTRA_PERSON_VERSION = "sdk_person_version";
    public static final String EXTRA_IS_HISTORY_MESSAGE = "sdk_im_history_message";

    public static final String INTENT_ACTION_CONNECT = "com.melvera.rtcsdk.action.connect";
    /**
     * These two values begin with a dot and are not joined to a package name here, unlike the
     * ACTION_ fields that call getPackageName().
     */
    public static final String PERMISSION_CONNECT_STATE = ".action.CONNECT_STATE";
    public static final String CONNECT_STATE = ".permission.CONNECT_STATE";
    /**
     * The OPTION_ codes that follow are 1 to 5, 7 and 8; no code 6 is defined in this class.
     */
    public static final String NOTIFY_OPTION_TYPE = "sdk_notify_option_type";
    /**  会话消息类型 */
    public static final int OPTION_MESSAGE_TYPE = 2;
    /** 个人版本号 */
    public static final int OPTION_PERSON_VERSION_TYPE = 3;
    /** apk 安装*/
    public static final int OPTION_SOFT_VERSION_TYPE = 4;
    /**动态通知详情*/
    public static final int OPTION_GROUP_NOTICE_TYPE = 5;
    /**呼叫*/
    public static final int OPTION_CALL_TYPE = 1;
    /** 通知点击*/
    public static final int OPTION_NOTIFICATION_CLICK_TYPE = 7;
    /** 连接状态*/
    public static final int OPTION_CONNECT_STATE = 8;

    public static final String ACTION_PERSON_VERSION = YuntxPushCore.getPackageName()+".action.PERSON_VERSION";
    public static final String MESSAGE_SUB_TYPE = "sdk_notify_message_type";
    public static final String ACTION_NOTIFICATION_CLICK = YuntxPushCore.getPackageName()+".action.NOTIFICATION_CLICK";

    /**
     * A fixed literal, not built from the package name, so it is the same in every host
     * application.
     */
    public static final String ACTION_SOFT_UPDATE = "com.yuntongxun.eckuailiao.action.SOFT_UPDATER";

    public static final String PERMISSION_RECEIVE_MSG = YuntxPushCore.getPackageName()+".permission.RECEIVE_MSG";
    /**
     * Not final, so any code can reassign it.
     */
    public static String SDK_NULL_PARAMS = "CCP_NULL";

    /**
     * A public, non-final array of host:port strings: both the array reference and each element
     * can be replaced at runtime.
     */
    public static String[] SERVER_CONFIG = { "203.0.113.1:8090" ,    "203.0.113.2:8090"};

    /***
     * 该变量用于模块间数据交互的变量类型
     *
     * */
    public class UserConfigVar {
        /**
         * Keys run 0x01 to 0x1B with no gaps or duplicates; a new key should take the next free
         * number.
         */
        public static final int MSG_VERSION = 0x01;
        public static final int USER_ID = 0x02;
        public static final int APPKEY = 0x03;
        public static final int TOKEN = 0x04;
        public static final int SERVER_IP = 0x05;
        public static final int SERVER_PORT = 0x06;
        public static final int SERVER_MODE = 0x07;
        public static final int PASSWORD = 0x08;
        public static final int AUTHTYPE = 0x09;

        public static final int LOG_LEVEL = 0x0A;
        public static final int LOG_ENABLED = 0x0B;
        public static final int LOG_POLICY = 0x0C;
        public static final int LOG_TIMEOUT = 0x0D;

        public static final int ANDROID_DEVICE_ID = 0x0E;

        public static final int SIG = 0x0F;
        public static final int TIMESTAMP = 0x10;
        public static final int SDK_LINK_ID = 0x11;

        public static final int RING_INCOMING = 0x12;
        public static final int RING_INCOMING_ENABLED = 0x13;
        public static final int RING_OUTGOING =0x14;
        public static final int RING_OUTGOING_ENABLED =0x15;
        public static final int RING_DISCONNECT =0x16;
        public static final int RING_DISCONNECT_ENABLED =0x17;
        public static final int RING_SETTINGS =0x18;
        public static final int RING_HANGUP = 0x19;
        public static final int RING_HANGUP_ENABLE = 0x1A;

        /**
         * 2代服务器地址开关
         */
        public static final int SDK_TWO_SERVER = 0x1B;

        /**
         * Because this is an inner, non-static class, creating an instance needs an enclosing
         * instance, but its constants are read directly through the class name.
         */
        public UserConfigVar() {
        }
    }

    /***
     * 该变量用于配置文件配置
     *
     * */
    public class SDKConfigVar {
        // Notification vibration switch
        public static final int SDK_NOTIFY_SHAKE = 0x11 ;
        // The SDK notifies the message ringtone path
        public static final int SDK_NOTIFY_SOUND = 0x12;
        // Send a broadcast action after receiving the message
        public static final int SDK_NOTIFY_ACTION = 0x13;

        // Message receiving class
        public static final int SDK_NOTIFY_CLASS = 0x14;

        // Notification switch
        public static final int SDK_NOTIFY_ENABLE = 0x15;

        public static final int SDK_SERVER_MD5 = 0x16;
        public static final int SDK_COMPANY_ID = 0x17;
        public static final int SDK_COMPANY_PWD = 0x18;

        public static final int SDK_APP_PREFIX = 0x19;

        /**
         * Numbers in this class overlap with UserConfigVar, for example 0x11 is also SDK_LINK_ID
         * there, so a key is only meaningful together with the class it comes from.
         */
        public static final int SDK_USERID = 0x09;

        public static final int SDK_ACCOUNT_UIN = 0x10;

        /** 沙箱环境 */
        public static final int EV_SANDBOX = 0x20;

        /** 拉取版本规则 */
        public static final int PULL_VERSION_RULE = 0x21;
        /** 模式类型*/
        public static final int SDK_MODE_TYPE = 0x39;
        /**
         * Values here are not contiguous (0x20, 0x21, 0x23, 0x39), so check the whole class for a
         * collision before adding a key.
         */
        public static final int SDK_CONNECT_DEVICE_TYPE =  0x23;

        public SDKConfigVar() {

        }
    }
}

/*
 * Builds the SDK's storage paths once, when the class is first initialized: an external-storage
 * tree under a root folder name taken from YuntxPushCore, and an app-private data path taken from
 * the application Context. Static fields initialize in textual order, so FILE_DIR is set before
 * ECSDK_DIR_ROOT is built, and the static block runs last.
 */
package com.melvera.rtcsdk.core.storage;

import android.content.Context;
import android.os.Environment;

import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

/**
 * SDK 存储目录
 *
 */
public class ConstantsStorage {

    /** 默认文件根目录名称，未设置时为 CmosRtc */
    public static String FILE_DIR = getPath();
    public static final String SDK_FOLDER = "ECSDK_Msg";
    public static final String SERVER_XML_FILENAME = "sdk_server_config";//本地配置xml文件名
    /**
     * Returns the configured file path, or "CmosRtc" when ECSDKUtils.isNullOrNil reports it
     * missing; for example, a missing path gives ECSDK_DIR_ROOT as {external
     * root}/CmosRtc/ECSDK_Msg/.
     */
    public static String getPath() {
        String mPath = YuntxPushCore.getFilePath();
        if(ECSDKUtils.isNullOrNil(mPath)){
            mPath = "CmosRtc";
        }
        return mPath;
    }

    /** 外部存储根目录 */
    public static final String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 文件根目录 路径为{外部存储根目录/FILE_DIR/ECSDK_Msg/} */
    public static final String ECSDK_DIR_ROOT = EXTERNAL_STORAGE_ROOT + "/" + FILE_DIR + "/" + SDK_FOLDER + "/";

    /** 相机拍照 路径为{文件根目录/Camera/} */
    public static final String ECSDK_CAMERA_DIR_ROOT = ECSDK_DIR_ROOT+"Camera/";

    /** 视频 路径为{文件根目录/Video/} */
    public static final String ECSDK_VIDEO_DIR_ROOT = ECSDK_DIR_ROOT+"Video/";

    /** 配置 路径为{文件根目录/config/} */
    public static final String ECSDK_CONFIG_DIR_ROOT = ECSDK_DIR_ROOT+"config/";

    /** 日志记录 路径为{文件根目录/log/} */
    public static final String ECSDK_LOG_DIR_ROOT = ECSDK_DIR_ROOT+"log/";


    /** 应用私有数据目录 */
    public static final String APP_FOLDER;
    public static final String SDK_DATA_PATH ;
    public static final String SDK_DATA_PATH_PARENT ;
    static {
        Context context = YuntxPushCore.getContext();
         // Throwing here fails class initialization for good in this class loader, so
         // YuntxPushCore must already hold a Context when this class is first touched.
         if(context == null){
             throw new RuntimeException("ECApplicationContext not initialized.");
        }
        String packageName = context.getFilesDir().getParentFile().getAbsolutePath();
        APP_FOLDER = packageName + "/";
        // Both fields name the same directory, with and without a trailing slash.
        SDK_DATA_PATH = APP_FOLDER+"ECSDK_Msg/";
        SDK_DATA_PATH_PARENT = APP_FOLDER+"ECSDK_Msg";
    }
}

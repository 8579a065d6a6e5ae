/*
 * Holds SDK version constants and two public static settings, one for the supported library mode
 * and one for the version type. Those two are not final, so any code in the process can reassign
 * them, and every later reader sees the change.
 */
package com.melvera.rtcsdk;

import com.melvera.rtcsdk.core.model.FilterAuth;
import com.melvera.rtcsdk.core.setup.SDKVersion;

public class ECPackegeConfig {
    /**
     * ECSDK version
     */
    public static final String VERSION = "7.0.0";

    /**
     * ECSDK Version_Rel版本号，和VERSION保持一致
     */
    public static final String VERSION_RELEASE = VERSION;

    /**
     * ECSDK Version_Int版本号
     */
    public static final int SDK_VERSION_CODE_INT = 5004000;

    /**
     * ECSDK Version_Name版本号，和VERSION保持一致
     */
    public static final String SDK_VERSION_NAME = "android 7.0.0 rev 1";

    /**
     * 默认支持的sdk类型
     */
    public static SDKVersion.SupportMode sLibType = SDKVersion.SupportMode.ALL;

    /**
     * 默认支持的版本类型
     */
    public static FilterAuth.VERSION_TYPE sVersionType = FilterAuth.VERSION_TYPE.IM_VOICE_VIDEO;
}

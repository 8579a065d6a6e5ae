/*
 * Maps a type string, by substring checks, to a permission prompt text or to a media kind label.
 */
package com.melvera.cmallmediartccommon;

public class PermissionRequestContent {
    public static  String VIDEO_PERMISSIONS = "需要访问您的录音、相机、存储权限";
    public static  String AUDIO_PERMISSIONS = "需要访问您的录音、存储权限";
    public static  String CUSTOMER_PERMISSIONS = "需要访问您的相机权限";

    /**
     * "sp" is tested before "yp", so a type holding both counts as video. Anything else falls to
     * CUSTOMER_PERMISSIONS, and a null type throws NullPointerException.
     */
    public static String getTitle(String type){
        if (type.contains("sp")){
            return  VIDEO_PERMISSIONS;
        }else if (type.contains("yp")) {
            return  AUDIO_PERMISSIONS;
        }else {
            return CUSTOMER_PERMISSIONS;
        }
    }

    public static String getVideoOrAudio(String type){
        if (type.contains("sp")){
            return  "video";
        }else if (type.contains("yp")) {
            return  "audio";
        }else {
            return "customer";
        }
    }
}

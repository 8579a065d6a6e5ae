package com.melvera.cmallmediartccommon.bean;

/**
 * 权限授权失败事件
 */
public class PermissionAuthorizedFailerEvent {
}

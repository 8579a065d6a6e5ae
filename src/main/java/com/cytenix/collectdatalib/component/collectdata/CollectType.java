/*
 * Lists the two collection modes, REALTIME and TIMING.
 */
package com.cytenix.collectdatalib.component.collectdata;

/**
 * 采集类型
 */
public enum  CollectType {
    REALTIME, TIMING;
}

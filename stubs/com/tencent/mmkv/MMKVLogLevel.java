// Stand-in for MMKV's log levels (the MMKV stand-in logs nothing).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelError
}

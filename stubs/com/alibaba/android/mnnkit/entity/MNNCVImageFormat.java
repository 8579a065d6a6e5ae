// Stand-in for Alibaba MNNKit face detection (not served by any registry here): pixel formats of the input frame.
package com.alibaba.android.mnnkit.entity;

public enum MNNCVImageFormat { RGBA, RGB, BGR, GRAY, BGRA, YUV_NV21, YUV_NV12 }

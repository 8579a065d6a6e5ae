// Stand-in for Alibaba MNNKit face detection (not served by any registry here): mirroring of the output.
package com.alibaba.android.mnnkit.entity;

public enum MNNFlipType { FLIP_NONE, FLIP_X, FLIP_Y, FLIP_XY }

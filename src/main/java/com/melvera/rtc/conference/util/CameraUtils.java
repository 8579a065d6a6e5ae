package com.melvera.rtc.conference.util;

import com.melvera.rtcsdk.CameraCapability;

import java.util.Arrays;

/**
 * camera相关的 公共工具类
 */
public class CameraUtils {
    /**
     * Returns the first slot whose width times height is at least minWidth, or 0 when none
     * qualifies or capabilities is null.
     */
    public static int comportCapabilityIndex2(CameraCapability[] capabilities, int minWidth) {
        if (capabilities == null) {
            return 0;
        }
        int[] res = new int[capabilities.length];
        int[] tmp = new int[capabilities.length];

        for (CameraCapability c : capabilities) {
            // Entries whose index falls outside the array are dropped, leaving that slot's area at
            // 0.
            if (c.index < res.length) {
                res[c.index] = c.width * c.height;
            }
        }
        System.arraycopy(res, 0, tmp, 0, capabilities.length);
        Arrays.sort(tmp);

        for (int i = 0; i < capabilities.length; i++) {
            if (res[i] >= minWidth) {
                return i;
            }
        }

        return 0;

    }

}

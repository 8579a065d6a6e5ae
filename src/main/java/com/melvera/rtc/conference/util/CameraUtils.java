package com.melvera.rtc.conference.util;

import com.melvera.rtcsdk.CameraCapability;

import java.util.Arrays;

/**
 * camera相关的 公共工具类
 */
public class CameraUtils {
    /**
     * Returns the first slot whose width times height is at least minArea, or 0 when none
     * qualifies or capabilities is null.
     */
    public static int comportCapabilityIndex2(CameraCapability[] capabilities, int minArea) {
        if (capabilities == null) {
            return 0;
        }
        int[] areas = new int[capabilities.length];
        int[] sortedAreas = new int[capabilities.length];

        for (CameraCapability c : capabilities) {
            // Entries whose index falls outside the array are dropped, leaving that slot's area at
            // 0.
            if (c.index < areas.length) {
                areas[c.index] = c.width * c.height;
            }
        }
        System.arraycopy(areas, 0, sortedAreas, 0, capabilities.length);
        Arrays.sort(sortedAreas);

        for (int i = 0; i < capabilities.length; i++) {
            if (areas[i] >= minArea) {
                return i;
            }
        }

        return 0;

    }

}

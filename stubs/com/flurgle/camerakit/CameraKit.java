// Stand-in for CameraKit 0.9 (com.flurgle.camerakit, not served by any registry here): facing / flash / permission constants.
package com.flurgle.camerakit;

public class CameraKit {
    public static class Constants {
        public static final int PERMISSIONS_STRICT = 0;
        public static final int FACING_BACK = 0;
        public static final int FACING_FRONT = 1;
        public static final int FLASH_OFF = 0;
    }
}

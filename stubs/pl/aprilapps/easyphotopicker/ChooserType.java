// Stand-in for the EasyImage library (JitPack only, not served here): which sources the chooser offers.
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_DOCUMENTS, CAMERA_AND_GALLERY
}

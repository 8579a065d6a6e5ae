package com.elnevel.sell.photopicker;

/**
 * {@link EasyImage.Callbacks} with empty error and cancel handling; override what is needed.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}

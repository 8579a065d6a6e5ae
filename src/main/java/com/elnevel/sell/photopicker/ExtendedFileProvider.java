package com.elnevel.sell.photopicker;

import android.support.v4.content.FileProvider;

/**
 * Extended FileProvider for photo picker.
 */
public class ExtendedFileProvider extends FileProvider {
    // No need to overwrite anything.
}

package com.melvera.rtcsdk.core.video;

import android.graphics.SurfaceTexture;

/**
 * Adds only a no-argument constructor, which passes texture name 0 to SurfaceTexture.
 */
public class YuntxSurfaceTexture extends SurfaceTexture {
    public YuntxSurfaceTexture() {
        this(0);
    }
    /**
     * Construct a new SurfaceTexture to stream images to a given OpenGL texture.
     *
     * @param texName the OpenGL texture object name (e.g. generated via glGenTextures)
     *
     */
    public YuntxSurfaceTexture(int texName) {
        super(texName);
    }
}

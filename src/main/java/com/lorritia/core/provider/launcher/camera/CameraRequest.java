package com.lorritia.core.provider.launcher.camera;

/**
 * Immutable holder for the one absPath value of a camera request, which may be null.
 */
public class CameraRequest {
  private final String absPath;

  public CameraRequest(String absPath) {
    this.absPath = absPath;
  }

  public String getAbsPath() {
    return absPath;
  }
}

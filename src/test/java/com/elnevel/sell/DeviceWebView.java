package com.elnevel.sell;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A web view laid out as on a device, for every test (robolectric.properties). WebView hands its frame to the engine
 * that draws pages, which Robolectric leaves out, so a page never gets a size on screen; this keeps Robolectric's own
 * WebView shadow and sets the frame as View does, as the engine does on a device.
 */
public final class DeviceWebView {
  private DeviceWebView() {
  }

  @Implements(WebView.class)
  public static class Frame extends ShadowWebView {
    @RealObject private WebView real;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
      return reflector(ViewReflector.class, real).setFrame(left, top, right, bottom);
    }
  }

  @ForType(View.class)
  public interface ViewReflector {
    @Direct boolean setFrame(int left, int top, int right, int bottom);
  }
}

/*
 * Binds a camera screen's views to fields of the given CameraActivity and sends three clicks to
 * its methods: the facing view calls toggleCamera, the flash view calls toggleFlash, and the
 * capture button calls capturePhoto. The constructor must run on the UI thread once the layout is
 * in place, because it looks up views by id under the source view. unbind is the matching teardown
 * and may be called only once.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.flurgle.camerakit.CameraView;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View cameraFacingView;

  private View cameraFlashView;

  private View cameraBtnView;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error Butter Knife raises when the id is
    // missing or the view has another type.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.camera_facing, "field 'mCameraFacing' and method 'toggleCamera'");
    target.mCameraFacing = Utils.castView(view, R.id.camera_facing, "field 'mCameraFacing'", AppCompatImageView.class);
    cameraFacingView = view;
    // A debouncing listener drops a click that comes right after another, so a double tap toggles
    // the camera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_flash, "field 'mCameraFlash' and method 'toggleFlash'");
    target.mCameraFlash = Utils.castView(view, R.id.camera_flash, "field 'mCameraFlash'", AppCompatImageView.class);
    cameraFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFlash();
      }
    });
    target.mIDPhotoIcon = Utils.findRequiredViewAsType(source, R.id.icon_photo_id, "field 'mIDPhotoIcon'", AppCompatImageView.class);
    target.mHintTxt = Utils.findRequiredViewAsType(source, R.id.hint_txt, "field 'mHintTxt'", AppCompatTextView.class);
    // The capture button only gets a listener and no field in the activity, so it is kept here to
    // be detached on unbind.
    view = Utils.findRequiredView(source, R.id.camera_btn, "method 'capturePhoto'");
    cameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.capturePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.mCameraFacing = null;
    target.mCameraFlash = null;
    target.mIDPhotoIcon = null;
    target.mHintTxt = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous click handlers.
    cameraFacingView.setOnClickListener(null);
    cameraFacingView = null;
    cameraFlashView.setOnClickListener(null);
    cameraFlashView = null;
    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
  }
}

package com.elnevel.sell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity;
import com.otaliastudios.cameraview.CameraView;

import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Camera frames for the tests: a picture file, handing it to a screen's CameraView as the camera would, and the
 * portrait step that takes one.
 */
public final class Frames {
  private Frames() {
  }

  /** A picture file: a light frame with a dark face-like oval. */
  public static Path picture(Path dir, String name) throws Exception {
    return picture(dir, name, 640, 480);
  }

  /** The same picture at this size (a small one, such as 440x330, the portrait step keeps as it is). */
  public static Path picture(Path dir, String name, int width, int height) throws Exception {
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = image.createGraphics();
    g.setColor(new java.awt.Color(235, 230, 220));
    g.fillRect(0, 0, width, height);
    g.setColor(new java.awt.Color(120, 90, 70));
    g.fillOval(width / 2 - 100, height / 2 - 140, 200, 260);
    g.dispose();
    Path file = dir.resolve(name + ".jpg");
    javax.imageio.ImageIO.write(image, "jpg", file.toFile());
    return file;
  }

  /** The camera takes a picture: the frame comes from the stand-in image file, as the camera would hand it on. */
  public static void shoot(CameraView camera, Path file) throws Exception {
    // the shutter comes after the camera's start, which runs on the camera's own thread and ends here, with no
    // camera on the test phone, in the screen's 找不到对应摄像头 (its answer is on the way once the start is over)
    java.lang.reflect.Field engineField = CameraView.class.getDeclaredField("mCameraEngine");
    engineField.setAccessible(true);
    com.otaliastudios.cameraview.engine.CameraEngine engine =
        (com.otaliastudios.cameraview.engine.CameraEngine) engineField.get(camera);
    Launcher.await(() -> !engine.isChangingState());
    Launcher.idle();
    java.awt.image.BufferedImage frame = javax.imageio.ImageIO.read(file.toFile());
    Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
    java.lang.reflect.Constructor<?> make = stubClass.getDeclaredConstructor();
    make.setAccessible(true);
    Object stub = make.newInstance();
    stubClass.getField("data").set(stub, Files.readAllBytes(file));
    stubClass.getField("format").set(stub, com.otaliastudios.cameraview.controls.PictureFormat.JPEG);
    stubClass.getField("size").set(stub, new com.otaliastudios.cameraview.size.Size(frame.getWidth(), frame.getHeight()));
    stubClass.getField("facing").set(stub, com.otaliastudios.cameraview.controls.Facing.FRONT);
    stubClass.getField("isSnapshot").set(stub, true);
    java.lang.reflect.Field callbacksField = CameraView.class.getDeclaredField("mCameraCallbacks");
    callbacksField.setAccessible(true);
    Object callbacks = callbacksField.get(camera);
    java.lang.reflect.Method dispatch = callbacks.getClass().getMethod("dispatchOnPictureTaken", stubClass);
    dispatch.setAccessible(true);
    dispatch.invoke(callbacks, stub);
  }

  /** The portrait screen the intent opens takes a frame and sends it; the server's 人像对比成功 is confirmed. */
  public static Activity portraitPasses(Intent portrait, Path dir, String name) throws Exception {
    return portraitPasses(portrait, picture(dir, name));
  }

  /** The same with this frame. */
  public static Activity portraitPasses(Intent portrait, Path frame) throws Exception {
    Activity camera = Robolectric.buildActivity(CertifiedCameraActivity.class, portrait).setup().get();
    Launcher.idle();
    shoot(camera.findViewById(R.id.camera_view), frame);
    View submit = camera.findViewById(R.id.submit_btn);
    Launcher.await(() -> !camera.findViewById(R.id.camera_btn).isShown() && submit.isShown());
    Launcher.idle();
    submit.performClick();
    Launcher.await(() -> Launcher.shows(camera, "人像对比成功"));
    Launcher.confirm(camera);
    return camera;
  }
}

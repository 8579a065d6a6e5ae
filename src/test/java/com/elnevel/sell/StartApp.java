package com.elnevel.sell;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Not a test: the README's start command runs it alone (mvn test -Dtest=StartApp). It starts the app from the
 * manifest's launcher, prints the texts of the first screen and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    Activity activity = Launcher.start().get();
    System.out.println("Started " + activity.getClass().getName() + " from the launcher; the screen shows:");
    for (String text : Launcher.texts(activity)) {
      System.out.println("  " + text);
    }
    File png = new File("target/screens/start.png");
    Launcher.screenshot(activity, png);
    System.out.println("Screenshot: " + png.getAbsolutePath());
  }
}

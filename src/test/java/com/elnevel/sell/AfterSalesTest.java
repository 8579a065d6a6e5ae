package com.elnevel.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnevel.sell.ui.modules.changecard.ReplaceCardActivity;
import com.elnevel.sell.ui.modules.handle.GoModuleImpl;
import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.pauserecover.PauseRecoverActivity;
import com.elnevel.sell.ui.modules.transfernet.ApplyFragment;
import com.elnevel.sell.ui.modules.transfernet.TransferNetActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritia.core.ui.widget.input.InputView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the after-sales screens GoModuleImpl opens check the number the clerk typed before going on. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {
  private static final Path DATA = Paths.get("stubs/standin/server/data.json");
  private static final String MALFORMED = "1380013";
  private static StandInServer server;
  private static JsonObject data;

  @BeforeClass
  public static void startServer() throws Exception {
    data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
    Path dir = Files.createTempDirectory("dzg-standin");
    server = new StandInServer(0, DATA, dir.resolve("keys.properties"), dir.resolve("state.json"));
    server.start();
    System.setProperty("dzg.host", server.baseUrl());
    System.setProperty("dzg.keys", server.keysFile().toString());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
    System.clearProperty("dzg.host");
    System.clearProperty("dzg.keys");
  }

  @Before
  public void onWifi() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
  }

  /** Runs the main thread while the server answers, until the condition holds (about 10 s at most). */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Launcher.idle();
      Thread.sleep(50);
    }
  }

  private static Intent next(Activity activity) throws InterruptedException {
    Intent[] next = new Intent[1];
    await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    return next[0];
  }

  /** From the launcher through login as the server's clerk to the main screen the login starts. */
  private static Activity logIn() throws Exception {
    Activity splash = Launcher.start().get();
    Launcher.find(splash, "同意").performClick();
    Launcher.idle();
    splash.findViewById(R.id.skip_btn).performClick();
    Intent intent = next(splash);
    assertNotNull("the app goes on to the login step", intent);
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

    Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    JsonObject clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject();
    ((EditText) login.findViewById(R.id.phone_edit)).setText(clerk.get("phone").getAsString());
    ((EditText) login.findViewById(R.id.password_edit)).setText(clerk.get("password").getAsString());
    ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
    // the mode buttons are left as they start: tapping 办理 mode now recurses in LoginActivity.setSwitchMode
    login.findViewById(R.id.login_btn).performClick();
    Intent main = next(login);
    assertNotNull("the login goes on: " + Launcher.texts(login), main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    Launcher.idle();
    return activity;
  }

  /** The module screen as GoModuleImpl.goVerModule starts it: the target class with the module extras. */
  private static <T extends Activity> T open(Activity main, Class<T> screen, String id, String name, String remark) {
    Intent intent = new Intent(main, screen);
    intent.putExtra("module_id", id);
    intent.putExtra("module_name", name);
    intent.putExtra("module_group_id", "2");
    intent.putExtra("module_group_name", "号码服务");
    intent.putExtra("module_remark", remark);
    T activity = Robolectric.buildActivity(screen, intent).setup().get();
    Launcher.idle();
    Launcher.idle(); // a moment to read the screen (throttled buttons)
    return activity;
  }

  private static void typeNumber(Activity activity, int id, String number) {
    ((InputView) activity.findViewById(id)).setTextTxt(number);
    Launcher.idle();
  }

  /** The text of the latest toast: the app's toasts carry it in their styled view. */
  private static String toastText() {
    Toast toast = ShadowToast.getLatestToast();
    if (toast == null) {
      return null;
    }
    CharSequence text = ShadowToast.getTextOfLatestToast();
    if (text == null && toast.getView() instanceof TextView) {
      text = ((TextView) toast.getView()).getText();
    } else if (text == null && toast.getView() != null) {
      View message = toast.getView().findViewById(android.R.id.message);
      text = message instanceof TextView ? ((TextView) message).getText() : null;
    }
    return text == null ? null : text.toString();
  }

  @Test
  public void replaceCardRefusesAMalformedNumber() throws Exception {
    Activity main = logIn();
    Activity replace = open(main, ReplaceCardActivity.class, "301", "补换卡", GoModuleImpl.CODE_BHKXK);
    typeNumber(replace, R.id.input_phone, MALFORMED);
    replace.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    String message = replace.getString(R.string.error_phone_number);
    await(() -> Launcher.texts(replace).contains(message));
    assertTrue("the number is refused: " + Launcher.texts(replace), Launcher.texts(replace).contains(message));
  }

  @Test
  public void replaceCardChecksASubscribersNumberWithTheServer() throws Exception {
    Activity main = logIn();
    Activity replace = open(main, ReplaceCardActivity.class, "301", "补换卡", GoModuleImpl.CODE_BHKXK);
    JsonObject subscriber = data.getAsJsonArray("subscribers").get(0).getAsJsonObject();
    typeNumber(replace, R.id.input_phone, subscriber.get("PHONE_NO").getAsString());
    await(() -> Launcher.texts(replace).contains("本次补换卡免收SIM卡费"));
    assertTrue("the server's answer shows: " + Launcher.texts(replace),
        Launcher.texts(replace).contains("本次补换卡免收SIM卡费"));
  }

  @Test
  public void resumeRefusesAMalformedNumber() throws Exception {
    Activity main = logIn();
    Activity resume = open(main, PauseRecoverActivity.class, "302", "复机", GoModuleImpl.CODE_TFJ);
    typeNumber(resume, R.id.input_phone, MALFORMED);
    resume.findViewById(R.id.go_read_sim).performClick();
    await(() -> Launcher.texts(resume).contains("请输入有效手机号！"));
    assertTrue("the number is refused: " + Launcher.texts(resume), Launcher.texts(resume).contains("请输入有效手机号！"));
  }

  @Test
  public void portInRefusesAnEmptyNumber() throws Exception {
    Activity main = logIn();
    FragmentActivity transfer = open(main, TransferNetActivity.class, "303", "携号转网", GoModuleImpl.CODE_JQMCY);
    ApplyFragment[] apply = new ApplyFragment[1];
    await(() -> {
      for (Fragment f : transfer.getSupportFragmentManager().getFragments()) {
        if (f instanceof ApplyFragment && f.getView() != null) apply[0] = (ApplyFragment) f;
      }
      return apply[0] != null;
    });
    assertNotNull("the apply tab shows", apply[0]);
    View page = apply[0].getView();
    ((InputView) page.findViewById(R.id.phone_edit)).setTextTxt("");
    page.findViewById(R.id.submit_btn).performClick();
    await(() -> "请输入有效的携入号码！".equals(toastText()));
    assertEquals("请输入有效的携入号码！", toastText());
  }
}

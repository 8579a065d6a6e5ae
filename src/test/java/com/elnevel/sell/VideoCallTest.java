package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnevel.sell.ui.modules.different.DiffNumberActivity;
import com.elnevel.sell.ui.modules.different.DiffWriteActivity;
import com.elnevel.sell.ui.modules.simcard.write.DiffSimPhonePoolActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.melvera.rtcsdk.ECClientService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.server.StandInServer;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.logIn;
import static com.elnevel.sell.StandIn.seedWith;
import static com.elnevel.sell.StandIn.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video calls with an agent through the RTC SDK, as the app places them from the remote-number module (its
 * call screen is the SDK's), against the stand-in call server and engine.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
  /** A portrait tablet: the remote-number module's number list sits below some 810dp of its controls. */
  private static final String TABLET = "w800dp-h1280dp";

  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
  }

  @AfterClass
  public static void stopServer() {
    StandIn.stop();
  }

  @Before
  public void onWifiWithPermissions() {
    Application app = RuntimeEnvironment.getApplication();
    Launcher.onWifi();
    // the clerk granted camera, microphone, storage and the float window before
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    ShadowSettings.setCanDrawOverlays(true);
    // the SDK's core service, bound as Android binds it
    ECClientService core = Robolectric.setupService(ECClientService.class);
    IBinder binder = core.onBind(new Intent(app, ECClientService.class));
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class), binder);
  }

  /**
   * Job 24: the remote-number module picks a number and calls the agent, who picks the package and asks for the real
   * name: the call ends, the card is read and the portrait taken, the SIM written, and the order is left on the server.
   */
  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  @Config(qualifiers = TABLET)
  public void remoteNumberCallFromTheModule() throws Exception {
    Activity main = logIn();
    usedReader(0);
    JsonObject card = Readers.cardOnTheReader(0);
    Readers.bluetoothOn();
    Path sim = StandIn.dir.resolve("simcard-diff.txt");
    Files.write(sim, "sn=22000000000000000724\n".getBytes(StandardCharsets.UTF_8));
    System.setProperty("stub.simcard.file", sim.toString());
    Activity pool = remoteNumberModule(main, "13980000101");
    Activity screen = callAgentFor(pool, "13980000101");
    assertEquals(DiffNumberActivity.class, screen.getClass());
    // the talk time ticks each second of the clock: any time past 00:00 shows the call connected
    await(() -> Launcher.texts(screen).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d") && !"00:00".equals(t)));
    assertTrue("the call connects and its timer runs: " + Launcher.texts(screen),
        Launcher.texts(screen).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d") && !"00:00".equals(t)));
    assertTrue(Launcher.texts(screen).toString(), Launcher.texts(screen).contains("已选择号码：\u00a0\u00a013980000101"));
    JsonObject placed = lastCall();
    assertEquals("7102", placed.get("callee").getAsString());
    assertEquals("answered", placed.get("state").getAsString());

    // the agent has picked the package: the clerk fetches the last instruction
    Launcher.pause(1000);
    screen.findViewById(R.id.rtc_refresh_btn).performClick();
    await(() -> Launcher.texts(screen).stream().anyMatch(t -> t.contains("畅享套餐58元")));
    assertTrue("the agent's instruction shows: " + Launcher.texts(screen),
        Launcher.texts(screen).stream().anyMatch(t -> t.contains("已选择套餐：\u00a0\u00a0畅享套餐58元")));
    assertNotNull(Launcher.find(screen, "确认无误后，请联系身边的工作人员，进行下一步操作。"));

    // the agent asks for the real name: the call ends and the card on the clerk's reader is read
    Launcher.pause(2100);
    screen.findViewById(R.id.rtc_refresh_btn).performClick();
    await(() -> Launcher.dialog() == null && shadowOf(screen).peekNextStartedActivity() != null);
    assertEquals("the call ends for the read", "released", lastCall().get("state").getAsString());
    assertTrue("the call screen stays for the read", !screen.isFinishing());
    Intent portrait = next(screen);
    assertNotNull("the portrait follows the read: " + Launcher.texts(screen), portrait);
    Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "diff");
    Intent signing = next(camera);
    assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
    assertEquals(ElectronicSignActivity.class.getName(), signing.getComponent().getClassName());
    StandIn.signs(signing, ((com.obmemex.model.VerifiedExtra) signing.getParcelableExtra("verified_extra")).getSecret());
    Intent write = next(screen);
    assertEquals(DiffWriteActivity.class.getName(), write.getComponent().getClassName());
    VerifiedExtra read = write.getParcelableExtra("verified_extra");
    assertEquals(card.get("id").getAsString(), read.getResult().getIdentification_number());
    assertTrue("the checked card is kept as the number's draft",
        held().getAsJsonArray("drafts").toString().contains("\"phone_no\":\"13980000101\""));

    // the SIM in the clerk's reader is written for the number
    Activity writer = Robolectric.buildActivity(DiffWriteActivity.class, write).setup().get();
    await(() -> Launcher.shows(writer, "写卡成功，请与客服沟通选择支付方式。"));
    assertTrue("the SIM is written: " + Launcher.texts(writer), Launcher.shows(writer, "写卡成功，请与客服沟通选择支付方式。"));
    JsonObject written = held().getAsJsonObject("simWrites").getAsJsonObject("22000000000000000724");
    assertEquals("13980000101", written.get("PHONE_NO").getAsString());
    assertEquals("written", written.get("status").getAsString());
    assertTrue("the card holds what was written", new String(Files.readAllBytes(sim), StandardCharsets.UTF_8)
        .contains("iccid=" + written.get("ICCID").getAsString() + "\nimsi=" + written.get("IMSI").getAsString()));

    // the agent names the payment: the order is left on the server, unpaid (the payment platform takes none)
    Launcher.pause(2100);
    writer.findViewById(R.id.refresh_btn).performClick();
    await(() -> Launcher.shows(writer, "未支付"));
    assertTrue("the payment is not taken: " + Launcher.texts(writer), Launcher.shows(writer, "未支付：本地替身服务器不受理支付"));
    JsonObject order = null;
    for (JsonElement e : held().getAsJsonArray("orders")) {
      JsonObject sent = e.getAsJsonObject().getAsJsonObject("request");
      if (sent != null && sent.has("phoneno") && "13980000101".equals(sent.get("phoneno").getAsString())) order = e.getAsJsonObject();
    }
    assertNotNull("the server holds the order", order);
    assertEquals("KK001", order.getAsJsonObject("request").get("business_code").getAsString());
    assertEquals(written.get("ICCID").getAsString(), order.getAsJsonObject("request").get("simcard").getAsString());
    assertEquals("unpaid", order.get("status").getAsString());
    // the unpaid order is reported to the agent for the serial, with a picture of the screen
    await(() -> held().toString().contains("{\"stateCode\":\"payment_methods\",\"stateValue\":\"F\""));
    assertTrue(held().toString().contains("{\"stateCode\":\"payment_methods\",\"stateValue\":\"F\""));
    System.clearProperty("stub.simcard.file");
    System.clearProperty("stub.idcard.file");
  }

  /** The agent call needs the Bluetooth reader of an earlier session: after the NFC reader the module says so. */
  @Test
  @Config(qualifiers = TABLET)
  public void remoteNumberCallNeedsTheBluetoothReader() throws Exception {
    Activity main = logIn();
    usedReader(1);
    Activity pool = remoteNumberModule(main, "13980000102");
    int serials = held().has("diffSerials") ? held().getAsJsonArray("diffSerials").size() : 0;
    Launcher.find(pool, "呼叫客服").performClick();
    await(() -> Launcher.find(pool, "未连接读卡设备，请先连接设备") != null);
    assertNotNull("the module asks for the reader: " + Launcher.texts(pool), Launcher.find(pool, "未连接读卡设备，请先连接设备"));
    assertEquals("no serial is asked for", serials,
        held().has("diffSerials") ? held().getAsJsonArray("diffSerials").size() : 0);
  }

  /** An agent line that refuses the call ends the remote-number call screen; the clerk stays in the module. */
  @Test
  @Config(qualifiers = TABLET)
  public void remoteNumberCallRefused() throws Exception {
    Path seed = seedWith(alone -> alone.getAsJsonObject("rtc").add("agents", new JsonArray()));
    Path dir = seed.getParent();
    StandInServer callServer = new StandInServer(0, seed, server.keysFile(), dir.resolve("state.json"));
    callServer.start();
    System.setProperty("dzg.host", callServer.baseUrl());
    try {
      Activity main = logIn();
      usedReader(0);
      Activity pool = remoteNumberModule(main, "13980000101");
      Activity screen = callAgentFor(pool, "13980000101");
      await(screen::isFinishing);
      assertTrue("the refused call closes its screen: " + Launcher.texts(screen), screen.isFinishing());
      assertTrue(Launcher.texts(screen).toString(), Launcher.texts(screen).contains("通话结束"));
      assertTrue("the clerk is back in the module", !pool.isFinishing());
      JsonObject refused = state(dir.resolve("state.json")).getAsJsonArray("rtcCalls").get(0).getAsJsonObject();
      assertEquals("7102", refused.get("callee").getAsString());
      assertEquals("refused", refused.get("state").getAsString());
    } finally {
      System.setProperty("dzg.host", server.baseUrl());
      callServer.stop();
    }
  }

  /** The card reader the clerk used in an earlier session (the server's reader list), kept as the app keeps it. */
  private static void usedReader(int index) {
    JsonObject reader = data.getAsJsonArray("readerDevices").get(index).getAsJsonObject();
    VerifiedConstant.setHistoryDevice(new Factorys(reader.get("code").getAsString(), reader.get("name").getAsString(),
        reader.get("description").getAsString(), reader.get("id").getAsString()), index == 0 ? "00:1B:35:0A:4C:21" : "");
  }

  /** The remote-number module, opened from its tile. */
  private static Activity remoteNumberModule(Activity main, String listed) throws Exception {
    Activity pool = Launcher.tile(main, "异地号卡", DiffSimPhonePoolActivity.class);
    await(() -> Launcher.find(pool, listed) != null);
    assertNotNull("the module lists numbers: " + Launcher.texts(pool), Launcher.find(pool, listed));
    Launcher.pause(1000);
    Launcher.idle();
    return pool;
  }

  /** Picks the number, taps 呼叫客服, agrees to the SDK's permission note and opens the call screen it starts. */
  private static Activity callAgentFor(Activity pool, String number) throws Exception {
    View item = Launcher.find(pool, number);
    while (!item.isClickable() && item.getParent() instanceof View) {
      item = (View) item.getParent();
    }
    item.performClick();
    Launcher.idle();
    Launcher.pause(1000);
    Launcher.find(pool, "呼叫客服").performClick();
    // the SDK explains its permissions (its note may sit under the module's closing wait dialog); the clerk agrees
    await(() -> shownDialogText("同意") != null);
    assertNotNull("the permission note shows: " + Launcher.texts(pool), shownDialogText("同意"));
    shownDialogText("同意").performClick();
    Intent call = next(pool);
    assertNotNull("the call screen opens: " + Launcher.texts(pool), call);
    assertEquals(DiffNumberActivity.class.getName(), call.getComponent().getClassName());
    return Robolectric.buildActivity(DiffNumberActivity.class, call).setup().get();
  }

  /** A text of any dialog that is showing, or null. */
  private static View shownDialogText(String text) {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing()) {
        View found = withText(dialog.getWindow().getDecorView(), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static View withText(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = withText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static JsonObject state(Path file) throws Exception {
    return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
  }

  /** The last call the call server was asked to place. */
  private static JsonObject lastCall() throws Exception {
    JsonArray calls = held().getAsJsonArray("rtcCalls");
    return calls.get(calls.size() - 1).getAsJsonObject();
  }
}

package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.elnevel.sell.ui.activitys.FillRegisterActivity;
import com.elnevel.sell.ui.activitys.ModifyRealNameActivity;
import com.elnevel.sell.ui.modules.opencard.OpenCardActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.ui.BleActivity;
import com.lorritia.core.provider.hardware.realname.ui.CertificationVideoActivity;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.provider.hardware.realname.verified.CertifiedClerkActivity;
import com.lorritia.core.provider.hardware.realname.ui.NfcActivity;
import com.lorritia.core.provider.hardware.realname.ui.VerVoiceDialog;
import com.lorritia.core.ui.widget.input.InputView;
import com.lorritia.core.helper.DzgConstant;
import com.obmemex.model.VerifiedExtra;
import com.otaliastudios.cameraview.CameraView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static com.elnevel.sell.Frames.shoot;
import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.confirm;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.shows;
import static com.elnevel.sell.Launcher.tapText;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.dir;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name checks — the ID card through the stand-in reader, the portrait, signature and clerk checks. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
  }

  @AfterClass
  public static void stopServer() {
    StandIn.stop();
  }

  @Before
  public void onWifiWithNfc() throws Exception {
    Launcher.onWifi();
    // the app's locating client is made for this test's phone, as in a new process
    Launcher.freshLocationManagers();
    // and its event bus: an earlier test's screens would take this test's real-name answers
    Launcher.freshEventBus();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    // the phone's GPS fix is at the store
    JsonObject store = data.getAsJsonArray("stores").get(0).getAsJsonObject();
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(store.get("latitude").getAsDouble());
    fix.setLongitude(store.get("longitude").getAsDouble());
    fix.setTime(System.currentTimeMillis());
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(lm).simulateLocation(fix);
    // a 维诺信 NFC terminal with NFC switched on
    Readers.nfcTerminal();
  }

  @After
  public void takeCardAway() {
    System.clearProperty("stub.idcard.file");
  }

  /** The server's records of an endpoint, newest last. */
  private static List<JsonObject> records(String endpoint) throws Exception {
    JsonObject state = held();
    List<JsonObject> found = new ArrayList<>();
    for (JsonElement e : state.getAsJsonArray("records")) {
      if (endpoint.equals(e.getAsJsonObject().get("endpoint").getAsString())) found.add(e.getAsJsonObject());
    }
    return found;
  }

  /**
   * Logs in, opens 实名开卡, checks the pre-opened number's SIM card, taps 读证, picks the 维诺信 NFC
   * reader and comes to the NFC reading screen.
   */
  private static ActivityController<NfcActivity> nfcReadScreen() throws Exception {
    return Readers.nfcReadScreen(tabChecked());
  }

  /** The main screen tabChecked() logged in to. */
  private static Activity main;

  /** Logs in, opens 实名开卡, checks the pre-opened number's SIM card and taps 读证: the tab. */
  private static Activity tabChecked() throws Exception {
    main = logIn("1", true);
    Activity open = simTyped(main);
    InputView end7 = open.findViewById(R.id.end7_view);
    await(() -> shows(open, "校验成功") || !end7.getInputView().isEnabled());
    assertTrue("the SIM card checks: " + Launcher.texts(open), !end7.getInputView().isEnabled());

    Launcher.idle();
    // the reader list asks for the location permission; the clerk allows it
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION);
    open.findViewById(R.id.go_btn).performClick();
    return open;
  }

  /** On the main screen: 实名开卡, the pre-opened number and its SIM's last 7 digits typed, 校验 tapped; the tab. */
  private static Activity simTyped(Activity main) throws Exception {
    tapText(main, "实名开卡");
    Intent started = next(main);
    assertNotNull("the module opens a screen: " + Launcher.texts(main), started);
    assertEquals(OpenCardActivity.class.getName(), started.getComponent().getClassName());
    Activity open = Robolectric.buildActivity(OpenCardActivity.class, started).setup().get();
    await(() -> open.findViewById(R.id.input_phone) != null);
    Launcher.idle();

    JsonObject preopened = data.getAsJsonObject("realname").getAsJsonArray("preopened").get(0).getAsJsonObject();
    String sim = preopened.get("SIM_NO").getAsString();
    InputView phone = open.findViewById(R.id.input_phone);
    InputView end7 = open.findViewById(R.id.end7_view);
    phone.getInputView().setText(preopened.get("PHONE_NO").getAsString());
    end7.getInputView().setText(sim.substring(sim.length() - 7));
    Launcher.idle();
    end7.findViewById(R.id.action_btn).performClick();
    return open;
  }

  /** The pre-opened number 实名开卡 opens, as the server holds its order now; null before. */
  private static JsonObject openOrder() {
    String phone = data.getAsJsonObject("realname").getAsJsonArray("preopened").get(0).getAsJsonObject().get("PHONE_NO").getAsString();
    for (JsonElement e : held().getAsJsonArray("orders")) {
      JsonObject order = e.getAsJsonObject();
      if (order.get("endpoint").getAsString().endsWith("s1895CfmL") && phone.equals(order.getAsJsonObject("request").get("PHONE_NO").getAsString())) {
        return order;
      }
    }
    return null;
  }

  /** The customer signs after the portrait (or the video); back on the tab, 提交 opens the number. */
  private static JsonObject signedAndSubmitted(Activity before, Activity open) throws Exception {
    Intent signing = next(before);
    assertNotNull("the signature follows: " + Launcher.texts(before), signing);
    assertEquals(ElectronicSignActivity.class.getName(), signing.getComponent().getClassName());
    VerifiedExtra passed = signing.getParcelableExtra("verified_extra");
    StandIn.signs(signing, passed.getSecret());
    await(() -> open.findViewById(R.id.tips_img).isShown());
    Launcher.idle();
    open.findViewById(R.id.submit_btn).performClick();
    await(() -> shows(open, "实名开卡成功"));
    assertTrue("the number is opened: " + Launcher.texts(open), shows(open, "恭喜，实名开卡成功。"));
    JsonObject order = openOrder();
    assertNotNull("the server holds the order", order);
    assertEquals(passed.getPortraitAccept(), order.getAsJsonObject("request").get("portraitId").getAsString());
    return order.getAsJsonObject("request");
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void onTheTabTheBluetoothReaderReadsTheCardAndTheNumberIsOpenedAfterThePortraitAndTheSignature() throws Exception {
    // frames run as the test's clock steps, as on a phone (Robolectric's default runs each frame at once, and the
    // tab's tip pulses without end once the customer is checked)
    org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    Readers.bluetoothOn(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    System.setProperty("stub.idcard.file", dir.resolve("no-card.json").toString());
    switched = true; // the number is opened: the server's seed is put back after the test
    Activity open = tabChecked();
    Activity ble = bleReader(open, "ST-710", "00:11:22:33:44:77");
    // no reader answers without a card set up
    await(() -> shows(ble, "err_connect_device"));
    assertTrue("no device: " + Launcher.texts(ble), shows(ble, "请确认设备是否连接 [err_connect_device]"));
    // the customer's card: its chip photo is the face the camera then sees (small frames, which the portrait step
    // keeps as they are)
    JsonObject card = Readers.cardOnTheReader(0, Frames.picture(dir, "chip", 440, 330));
    confirm(ble); // 是否重试？
    await(() -> shows(ble, "证件核验成功"));
    tapText(ble, "确定");
    Intent portrait = next(ble);
    assertNotNull("the card is read and checked: " + Launcher.texts(ble), portrait);
    assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
    Activity camera = Frames.portraitPasses(portrait, Frames.picture(dir, "tab", 440, 330));
    JsonObject sent = signedAndSubmitted(camera, open);
    assertEquals(card.get("id").getAsString(), sent.get("ID_ICCID").getAsString());
    assertEquals(card.get("name").getAsString(), sent.get("CUST_NAME").getAsString());
    assertTrue("the order carries the signature", sent.get("SIGN_ACCEPT").getAsString().startsWith("QM"));
    // the number is opened now: 实名开卡 again refuses its SIM card
    Activity again = simTyped(main);
    await(() -> shows(again, "该号码已开卡"));
    assertTrue("an opened number is refused: " + Launcher.texts(again), shows(again, "该号码已开卡"));
  }

  /** On the tab: 蓝牙读证 with the Bluetooth reader, and the reader of this name found and picked; the reader screen. */
  private static Activity bleReader(Activity open, String name, String mac) throws Exception {
    tapText(open, "蓝牙读证");
    tapText(open, "蓝牙读卡器");
    await(() -> shows(open, "设备名称：蓝牙读卡器"));
    tapText(open, "确认");
    Intent read = next(open);
    assertNotNull("the reader list opens: " + Launcher.texts(open), read);
    assertEquals(BleActivity.class.getName(), read.getComponent().getClassName());
    Activity ble = Robolectric.buildActivity(BleActivity.class, read).setup().get();
    Launcher.idle();
    Readers.answerScan(ble, name, mac);
    tapText(ble, name);
    await(() -> shows(ble, mac));
    confirm(ble);
    return ble;
  }

  /** On the tab: 蓝牙读证 with the Bluetooth reader; the reader list it opens. */
  private static Intent readerList() throws Exception {
    org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames as the clock steps (see the Bluetooth test)
    Readers.bluetoothOn();
    Activity open = tabChecked();
    tapText(open, "蓝牙读证");
    tapText(open, "蓝牙读卡器");
    tapText(open, "确认");
    return next(open);
  }

  @Test
  public void aScanStartedAgainOnTheReaderListRunsItsWholeWindow() throws Exception {
    Activity ble = Robolectric.buildActivity(BleActivity.class, readerList()).setup().get();
    Launcher.idle();
    assertTrue("the reader list scans: " + Launcher.texts(ble), shows(ble, "扫描设备中"));
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
    // a reader is picked (the scan stops), then 取消: the list scans again
    Readers.answerScan(ble, "ST-710", "00:11:22:33:44:77");
    tapText(ble, "ST-710");
    tapText(ble, "取消");
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
    assertTrue("the new scan goes on: " + Launcher.texts(ble), shows(ble, "扫描设备中") && !shows(ble, "未搜索到可用设备"));
  }

  @Test
  public void theReaderLastUsedIsRenamedOnTheReaderList() throws Exception {
    Intent list = readerList();
    // a card was read on this reader before
    VerifiedConstant.setHistoryDevice(new Factorys("ST", "ST-710", "身份证读卡器", "1"), "00:11:22:33:44:77");
    try {
      Activity ble = Robolectric.buildActivity(BleActivity.class, list).setup().get();
      Launcher.idle();
      ble.findViewById(R.id.edit_btn).performClick();
      await(() -> shows(ble, "设备重命名"));
      assertTrue("the rename asks for the new name: " + Launcher.texts(ble), shows(ble, "设备重命名"));
    } finally {
      VerifiedConstant.removeHistoryDevice();
    }
  }

  /** The card touches the NFC reading screen and passes the checks; 确定: the portrait step the read step opens. */
  private static Intent portraitStep(ActivityController<NfcActivity> nfc) throws Exception {
    NfcActivity reader = nfc.get();
    Readers.touch(nfc);
    await(() -> shows(reader, "证件核验成功"));
    assertTrue("the card passes the checks: " + Launcher.texts(reader), shows(reader, "证件核验成功"));
    tapText(reader, "确定");
    Intent portrait = next(reader);
    assertNotNull("the portrait step follows: " + Launcher.texts(reader), portrait);
    assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
    return portrait;
  }

  @Test
  public void readingTheCardChecksItAndGoesOnToThePortrait() throws Exception {
    JsonObject card = Readers.cardOnTheReader(0);
    Intent portrait = portraitStep(nfcReadScreen());
    com.lorritia.core.provider.hardware.realname.VerifiedExtra extra = portrait.getParcelableExtra("verified_extra");
    Realname read = extra.getResult();
    assertEquals(card.get("name").getAsString(), read.getName());
    assertEquals(card.get("id").getAsString(), read.getIdentification_number());
    assertEquals("the card has no chip photo: none is handed on", "", read.getChip_photo());

    List<JsonObject> checks = records("business/checkIccidStatus");
    assertTrue("the server checked the card", !checks.isEmpty());
    JsonObject sent = checks.get(checks.size() - 1).getAsJsonObject("body");
    assertEquals(card.get("name").getAsString(), sent.get("ID_NAME").getAsString());
    assertEquals(card.get("id").getAsString(), sent.get("ID_CODE").getAsString());
  }

  @Test
  public void anExpiredCardOrNoCardIsRefusedWithTheMessage() throws Exception {
    Readers.cardOnTheReader(1);
    ActivityController<NfcActivity> nfc = nfcReadScreen();
    NfcActivity reader = nfc.get();
    Readers.touch(nfc);
    await(() -> shows(reader, "有效期"));
    assertTrue("the expired card is refused: " + Launcher.texts(reader), shows(reader, "证件已过有效期"));
    assertEquals(null, shadowOf(reader).getNextStartedActivity());

    // the card is taken away: the reader finds none
    tapText(reader, "确定");
    System.setProperty("stub.idcard.file", dir.resolve("no-card.json").toString());
    Launcher.idle();
    Readers.touch(nfc);
    await(() -> shows(reader, "未读到身份证"));
    assertTrue("no card: " + Launcher.texts(reader), shows(reader, "未读到身份证"));
  }
  /** A picture file: a light frame with a dark face-like oval, or all dark. */
  private static Path picture(String name, boolean face) throws Exception {
    return picture(name, face, 640, 480);
  }

  private static Path picture(String name, boolean face, int width, int height) throws Exception {
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = image.createGraphics();
    g.setColor(face ? new java.awt.Color(235, 230, 220) : new java.awt.Color(20, 20, 20));
    g.fillRect(0, 0, width, height);
    if (face) {
      g.setColor(new java.awt.Color(120, 90, 70));
      g.fillOval(width / 2 - 100, height / 2 - 140, 200, 260);
    }
    g.dispose();
    Path file = dir.resolve(name + ".jpg");
    javax.imageio.ImageIO.write(image, "jpg", file.toFile());
    return file;
  }

  /** The customer's card read on 实名开卡 with the NFC reader: the portrait screen it opens, with a photo taken and submitted. */
  private static Activity portraitSubmitted(Path frame) throws Exception {
    Readers.cardOnTheReader(0);
    return portraitSubmitted(portraitStep(nfcReadScreen()), frame);
  }

  /** The portrait screen this intent opens, with a photo taken and submitted to the server. */
  private static Activity portraitSubmitted(Intent intent, Path frame) throws Exception {
    Activity camera = Robolectric.buildActivity(CertifiedCameraActivity.class, intent).setup().get();
    Launcher.idle();
    shoot(camera.findViewById(R.id.camera_view), frame);
    View submit = camera.findViewById(R.id.submit_btn);
    View shutter = camera.findViewById(R.id.camera_btn);
    await(() -> !shutter.isShown());
    assertTrue("the photo shows for a check: " + Launcher.texts(camera), !shutter.isShown() && submit.isShown());
    Launcher.idle();
    submit.performClick();
    return camera;
  }

  @Test
  public void thePortraitPassesWithTheServersVerdictAndGoesOnToTheSignature() throws Exception {
    Activity camera = portraitSubmitted(picture("live", true));
    await(() -> shows(camera, "人像对比成功"));
    assertTrue("the server's verdict: " + Launcher.texts(camera), shows(camera, "人像对比成功"));
    tapText(camera, "确定");
    Intent sign = next(camera);
    assertNotNull("the signature follows: " + Launcher.texts(camera), sign);
    assertEquals(ElectronicSignActivity.class.getName(), sign.getComponent().getClassName());
    VerifiedExtra signed = sign.getParcelableExtra("verified_extra");
    JsonObject state = held();
    assertTrue("the server keeps the passed check", state.getAsJsonObject("portraits").has(signed.getSecret()));
    assertEquals(signed.getPortraitAccept(),
        state.getAsJsonObject("portraits").getAsJsonObject(signed.getSecret()).get("portraitId").getAsString());
  }

  @Test
  public void aPortraitUnlikeTheCardsChipPhotoIsRefused() throws Exception {
    org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames as the clock steps (see the Bluetooth test)
    Readers.bluetoothOn(Manifest.permission.CAMERA);
    // the customer's card on the Bluetooth reader: its chip photo shows the customer's face
    Readers.cardOnTheReader(0, Frames.picture(dir, "chip", 440, 330));
    Activity ble = bleReader(tabChecked(), "ST-710", "00:11:22:33:44:77");
    await(() -> shows(ble, "证件核验成功"));
    tapText(ble, "确定");
    Intent portrait = next(ble);
    assertNotNull("the card is read and checked: " + Launcher.texts(ble), portrait);
    // someone else faces the camera: a light face filling a dark frame
    java.awt.image.BufferedImage other = new java.awt.image.BufferedImage(440, 330, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = other.createGraphics();
    g.setColor(new java.awt.Color(40, 45, 60));
    g.fillRect(0, 0, 440, 330);
    g.setColor(new java.awt.Color(240, 205, 185));
    g.fillOval(117, 27, 206, 275);
    g.dispose();
    javax.imageio.ImageIO.write(other, "jpg", dir.resolve("stranger.jpg").toFile());
    Activity camera = portraitSubmitted(portrait, dir.resolve("stranger.jpg"));
    await(() -> shows(camera, "人像比对不通过"));
    assertTrue("the server's verdict: " + Launcher.texts(camera), shows(camera, "人像比对不通过：现场照片与证件照片不一致"));
    assertEquals(null, shadowOf(camera).getNextStartedActivity());
  }
  @Test
  public void theClerksFaceCheckLetsTheClerkOnAndRefusesAnotherFace() throws Exception {
    // the server asks the clerk's face once a day for 实名补登记
    StandIn.restart(StandIn.seedWith(seed -> seed.getAsJsonObject("realname").getAsJsonArray("clerkPortraitBusinesses")
        .add(DzgConstant.BUSINESS_CODE_SMBDJ)));
    switched = true;
    Activity screen = reRegistrationScreen(data.getAsJsonObject("realname").getAsJsonObject("inUseSince").keySet().iterator().next());
    Launcher.pause(1000);
    screen.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    Intent intent = next(screen);
    assertNotNull("读证 asks for the clerk's face first: " + Launcher.texts(screen), intent);
    assertEquals(CertifiedClerkActivity.class.getName(), intent.getComponent().getClassName());
    ActivityController<CertifiedClerkActivity> controller = Robolectric.buildActivity(CertifiedClerkActivity.class, intent).setup();
    Activity clerk = controller.get();
    Launcher.idle();
    // a frame taken sideways is turned down before anything is sent
    shoot(clerk.findViewById(R.id.camera_view), picture("sideways", true, 640, 480));
    await(() -> shows(clerk, "竖直"));
    assertTrue("a sideways frame: " + Launcher.texts(clerk), shows(clerk, "请在相机竖直情况下完成刷脸"));
    tapText(clerk, "确定");
    // someone else than the clerk registered is refused by the server (a 3:4 frame, whose face crop the screen
    // sends at its size)
    shoot(clerk.findViewById(R.id.camera_view), picture("not-clerk", false, 690, 920));
    await(() -> shows(clerk, "店员人像比对不通过"));
    assertTrue("another face: " + Launcher.texts(clerk), shows(clerk, "店员人像比对不通过：与登记人像不一致"));
    tapText(clerk, "重试");
    shoot(clerk.findViewById(R.id.camera_view), picture("clerk", true, 690, 920));
    await(() -> shows(clerk, "店员核验成功"));
    assertTrue("the clerk check: " + Launcher.texts(clerk), shows(clerk, "店员核验成功"));
    tapText(clerk, "确定");
    assertEquals(320, shadowOf(clerk).getResultCode());
    String id = shadowOf(clerk).getResultIntent().getStringExtra("id");
    JsonObject state = held();
    JsonObject check = state.getAsJsonArray("clerkChecks").get(state.getAsJsonArray("clerkChecks").size() - 1).getAsJsonObject();
    assertEquals(id, check.get("id").getAsString());
    assertEquals(data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("empCode").getAsString(),
        check.get("empCode").getAsString());
  }
  @Test
  public void theSignatureIsKeptAndTheOrderCarriesIt() throws Exception {
    Activity screen = reRegistrationScreen(data.getAsJsonObject("realname").getAsJsonObject("inUseSince").keySet().iterator().next());
    Readers.cardOnTheReader(0);
    Activity camera = portraitSubmitted(next(bleRead(screen)), picture("live", true));
    tapText(camera, "确定");
    Intent intent = next(camera);
    assertNotNull("the signature follows: " + Launcher.texts(camera), intent);
    VerifiedExtra passed = intent.getParcelableExtra("verified_extra");
    // the order's draft, as the read step saved it
    String draftId = passed.getDraftBoxSerialNumber();
    assertTrue("the read step saved the draft", draftId != null && !draftId.isEmpty());

    Activity sign = Robolectric.buildActivity(ElectronicSignActivity.class, intent).setup().get();
    Supplier<JsonObject> signs = () -> {
      try {
        JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("state.json")),
            StandardCharsets.UTF_8)).getAsJsonObject();
        return state.has("signs") ? state.getAsJsonObject("signs") : new JsonObject();
      } catch (java.io.IOException e) {
        throw new IllegalStateException(e);
      }
    };
    await(() -> signs.get().entrySet().stream().anyMatch(e -> passed.getSecret().equals(
        e.getValue().getAsJsonObject().get("secret").getAsString())));
    JsonObject order = signs.get().entrySet().stream().map(e -> e.getValue().getAsJsonObject())
        .filter(o -> passed.getSecret().equals(o.get("secret").getAsString())).findFirst().orElse(null);
    assertNotNull("the server opens a sign order for the checked portrait: " + Launcher.texts(sign), order);

    // the customer signs on the sign page, which hands the signature's number to the app
    android.webkit.WebView web = sign.findViewById(R.id.web_view);
    await(() -> shadowOf(web).getLastLoadedUrl() != null); // the screen has taken the order's answer
    Object client = shadowOf(web).getJavascriptInterface("client");
    String serNum = order.get("ser_num").getAsString();
    client.getClass().getMethod("signatureResults", String.class)
        .invoke(client, "{\"code\":0,\"ser_num\":\"" + serNum + "\"}");
    await(() -> shows(sign, "电子签名成功"));
    tapText(sign, "确定");
    await(() -> shadowOf(sign).getResultCode() == 317);
    assertEquals(317, shadowOf(sign).getResultCode());
    assertEquals(serNum, shadowOf(sign).getResultIntent().getStringExtra("extra"));

    await(() -> {
      try {
        return records("openCardDraftsNew/saveSignInfo") != null && draftSign(draftId) != null;
      } catch (Exception e) {
        return false;
      }
    });
    JsonObject kept = draftSign(draftId);
    assertNotNull("the order's draft carries the signature", kept);
    assertEquals(serNum, kept.get("signAccept").getAsString());
    assertEquals(order.get("eleToken").getAsString(), kept.get("eleToken").getAsString());
  }

  /**
   * With the server's switch CERTIFIED_VIDEO_ENABLED on: the customer's card read on 实名开卡, the portrait passes with
   * the frame, the video screen follows and the recording starts; the tab and the video screen.
   */
  private static Activity[] recordingVideo(Path live) throws Exception {
    StandIn.restart(StandIn.seedWith(seed -> seed.getAsJsonArray("newSwitchList").add("CERTIFIED_VIDEO_ENABLED")));
    switched = true;
    org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames as the clock steps (see the Bluetooth test)
    Readers.cardOnTheReader(0);
    Activity open = tabChecked();
    ActivityController<NfcActivity> nfc = Readers.nfcReadScreen(open);
    Readers.touch(nfc);
    await(() -> shows(nfc.get(), "证件核验成功"));
    tapText(nfc.get(), "确定");
    Intent portrait = next(nfc.get());
    assertNotNull("the portrait step follows: " + Launcher.texts(nfc.get()), portrait);
    Activity camera = Robolectric.buildActivity(CertifiedCameraActivity.class, portrait).setup().get();
    Launcher.idle();
    shoot(camera.findViewById(R.id.camera_view), live);
    View submit = camera.findViewById(R.id.submit_btn);
    await(() -> !camera.findViewById(R.id.camera_btn).isShown() && submit.isShown());
    Launcher.idle();
    submit.performClick();
    await(() -> shows(camera, "人像对比成功"));
    tapText(camera, "确定");
    Intent started = next(camera);
    assertNotNull("the video follows the portrait: " + Launcher.texts(camera), started);
    assertEquals(CertificationVideoActivity.class.getName(), started.getComponent().getClassName());
    Activity video = Robolectric.buildActivity(CertificationVideoActivity.class, started).setup().get();
    await(() -> video.findViewById(R.id.taken_btn) != null);
    assertTrue("the text to read aloud: " + Launcher.texts(video), shows(video, "请大声朗读以下内容：\n本人李四于"));
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
    tapText(video, "开始录制");
    assertTrue("recording: " + Launcher.texts(video), shows(video, "停止录制"));
    return new Activity[] {open, video};
  }

  /** Whether a test switched the server's video on or opened the number (its seed is put back after it). */
  private static boolean switched;

  @After
  public void switchBack() throws Exception {
    if (switched) {
      StandIn.restart(StandIn.DATA);
      switched = false;
    }
  }

  /**
   * The recording ends: the camera hands on the clip it recorded to the app's file (here its sound only, which
   * holds the customer's voice); the voice is taken out and sent to the server.
   */
  static void clipRecorded(Activity video) throws Exception {
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
    java.lang.reflect.Field fileField = CertificationVideoActivity.class.getDeclaredField("mVideoFile");
    fileField.setAccessible(true);
    java.io.File clip = (java.io.File) fileField.get(video);
    byte[] voice = new byte[256 * 40];
    new java.util.Random(7).nextBytes(voice);
    java.io.ByteArrayOutputStream recorded = new java.io.ByteArrayOutputStream();
    for (int i = 0; i < voice.length; i += 256) {
      int length = 256 + 7;
      // an AAC-LC, 16 kHz, mono ADTS frame
      recorded.write(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, (byte) ((length & 0x7FF) >> 3),
          (byte) (((length & 7) << 5) + 0x1F), (byte) 0xFC});
      recorded.write(voice, i, 256);
    }
    Files.write(clip.toPath(), recorded.toByteArray());
    android.media.MediaFormat sound = android.media.MediaFormat.createAudioFormat(
        android.media.MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
    org.robolectric.shadows.ShadowMediaExtractor.addTrack(
        org.robolectric.shadows.util.DataSource.toDataSource(clip.getAbsolutePath()), sound, voice);
    Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.VideoResult$Stub");
    java.lang.reflect.Constructor<?> make = stubClass.getDeclaredConstructor();
    make.setAccessible(true);
    Object stub = make.newInstance();
    stubClass.getField("file").set(stub, clip);
    stubClass.getField("isSnapshot").set(stub, true);
    stubClass.getField("facing").set(stub, com.otaliastudios.cameraview.controls.Facing.FRONT);
    stubClass.getField("size").set(stub, new com.otaliastudios.cameraview.size.Size(480, 640));
    java.lang.reflect.Field callbacksField = CameraView.class.getDeclaredField("mCameraCallbacks");
    callbacksField.setAccessible(true);
    Object callbacks = callbacksField.get(video.findViewById(R.id.camera_view));
    java.lang.reflect.Method dispatch = callbacks.getClass().getMethod("dispatchOnVideoTaken", stubClass);
    dispatch.setAccessible(true);
    dispatch.invoke(callbacks, stub);
    androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) video).getSupportFragmentManager();
    await(() -> {
      try {
        return held().toString().contains("scanface/api/v1/audio/file/upload") && Launcher.dialog() == null
            && fragments.findFragmentByTag(VerVoiceDialog.class.getName()) == null;
      } catch (Exception e) {
        return false;
      }
    });
    assertTrue("the clip plays back for review: " + Launcher.texts(video), !shows(video, "视频播放异常") && shows(video, "上传视频"));
    Launcher.pause(2000);
  }

  @Test
  public void onTheTabWithTheVideoSwitchTheVideoIsComparedHeardAndUploadedBeforeTheSignatureAndTheOpening() throws Exception {
    // a small 4:3 frame, which the portrait step keeps as it is
    Path live = picture("live-small", true, 440, 330);
    Activity[] screens = recordingVideo(live);
    Activity video = screens[1];
    // a frame of the customer during the recording is compared with the portrait
    shoot(video.findViewById(R.id.camera_view), live);
    await(() -> shows(video, "人像比对"));
    assertTrue("the server's verdict on the frame: " + Launcher.texts(video), shows(video, "人像比对通过"));
    clipRecorded(video);
    tapText(video, "上传视频");
    await(() -> shows(video, "视频上传完成"));
    assertTrue("the video is uploaded: " + Launcher.texts(video), shows(video, "视频上传完成，请继续！"));
    tapText(video, "确定");
    JsonObject sent = signedAndSubmitted(video, screens[0]);
    assertEquals("Y", sent.get("video_portrait_verification").getAsString());
    assertEquals("Y", sent.get("video_voice_verification").getAsString());
    assertEquals("1", sent.get("verification_video_mode").getAsString());
    JsonObject uploaded = null;
    for (JsonElement e : held().getAsJsonArray("uploads")) {
      if ("wzhFile/uploadVideoFile".equals(e.getAsJsonObject().get("endpoint").getAsString())) uploaded = e.getAsJsonObject();
    }
    assertNotNull("the server keeps the video", uploaded);
    assertEquals(sent.get("PHONE_NO").getAsString(), uploaded.getAsJsonObject("fields").get("phoneNo").getAsString());
    assertEquals(sent.get("portraitId").getAsString(), uploaded.getAsJsonObject("fields").get("portraitId").getAsString());
  }

  @Test
  public void aVideoOfSomeoneElseIsNotUploaded() throws Exception {
    Activity video = recordingVideo(picture("live-small", true, 440, 330))[1];
    // the frame during the recording shows someone else than the portrait
    shoot(video.findViewById(R.id.camera_view), picture("other", false, 440, 330));
    await(() -> shows(video, "人像比对"));
    assertTrue("the server's verdict on the frame: " + Launcher.texts(video), shows(video, "人像比对失败"));
    clipRecorded(video);
    String before = held().getAsJsonArray("uploads").toString();
    tapText(video, "上传视频");
    await(() -> shows(video, "无法提交视频"));
    assertTrue("the upload is refused: " + Launcher.texts(video), shows(video, "人像比对未通过，无法提交视频，是否重新录制？"));
    assertEquals("the server gets no video", before, held().getAsJsonArray("uploads").toString());
    assertEquals(null, shadowOf(video).getNextStartedActivity());
  }

  /** The signature the server keeps with the draft, or null. */
  private static JsonObject draftSign(String draftId) throws Exception {
    JsonObject state = held();
    for (JsonElement e : state.getAsJsonArray("drafts")) {
      JsonObject draft = e.getAsJsonObject();
      if (draftId.equals(draft.get("drafts_order_id").getAsString()) && draft.getAsJsonObject("extra").has("signAccept")) {
        return draft.getAsJsonObject("extra");
      }
    }
    return null;
  }
  /** Logs in, checks the owner's SMS code for the number in use and comes to the re-registration screen. */
  private static Activity reRegistrationScreen(String phone) throws Exception {
    logIn("1", true);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillRegisterActivity.class);
    intent.putExtra("module_name", "实名补登记");
    intent.putExtra("module_group_name", "号码服务");
    Activity fill = Robolectric.buildActivity(FillRegisterActivity.class, intent).setup().get();
    Launcher.idle();
    InputView phoneInput = fill.findViewById(R.id.input_phone);
    InputView smsInput = fill.findViewById(R.id.input_sms);
    phoneInput.getInputView().setText(phone);
    Launcher.idle();
    Launcher.idle();
    smsInput.getActionView().performClick();
    Supplier<String> sent = () -> {
      try {
        JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("state.json")),
            StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement code = state.getAsJsonObject("smsCodes").get(phone);
        return code == null ? null : code.getAsString();
      } catch (java.io.IOException e) {
        return null;
      }
    };
    await(() -> sent.get() != null);
    assertNotNull("the owner gets a code: " + Launcher.texts(fill) + " " + ShadowToast.getTextOfLatestToast(), sent.get());

    smsInput.getInputView().setText(sent.get());
    Launcher.idle();
    Launcher.idle();
    fill.findViewById(R.id.next_btn).performClick();
    Intent modify = next(fill);
    assertNotNull("the code is accepted: " + Launcher.texts(fill), modify);
    assertEquals(ModifyRealNameActivity.class.getName(), modify.getComponent().getClassName());
    assertEquals(data.getAsJsonObject("realname").getAsJsonObject("inUseSince").get(phone).getAsString(),
        modify.getStringExtra("extra"));
    Activity screen = Robolectric.buildActivity(ModifyRealNameActivity.class, modify).setup().get();
    Launcher.idle();
    assertTrue("the number to register shows: " + Launcher.texts(screen), shows(screen, phone));
    return screen;
  }

  /** 读证 on the screen, the Bluetooth reader picked and found: the reader screen, the card read and checked. */
  private static Activity bleRead(Activity screen) throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION);
    BluetoothAdapter bluetooth = ((BluetoothManager) screen.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(bluetooth).setEnabled(true);
    Launcher.pause(1000);
    screen.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    return Readers.readOnTheBluetoothReader(screen);
  }

  @Test
  public void theOwnersSmsCodeOpensTheRealNameReRegistration() throws Exception {
    String phone = data.getAsJsonObject("realname").getAsJsonObject("inUseSince").keySet().iterator().next();
    Activity screen = reRegistrationScreen(phone);
    // the new owner's card on the clerk's Bluetooth reader, the portrait and the signature
    JsonObject card = Readers.cardOnTheReader(0);
    Activity ble = bleRead(screen);
    Intent portrait = next(ble);
    assertNotNull("the card is read and checked: " + Launcher.texts(ble), portrait);
    assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
    Activity camera = Robolectric.buildActivity(CertifiedCameraActivity.class, portrait).setup().get();
    Launcher.idle();
    shoot(camera.findViewById(R.id.camera_view), picture("owner", true));
    View submit = camera.findViewById(R.id.submit_btn);
    View shutter = camera.findViewById(R.id.camera_btn);
    await(() -> !shutter.isShown() && submit.isShown());
    Launcher.idle();
    submit.performClick();
    await(() -> shows(camera, "人像对比成功"));
    confirm(camera);
    Intent signing = next(camera);
    assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
    assertEquals(ElectronicSignActivity.class.getName(), signing.getComponent().getClassName());
    VerifiedExtra passed = signing.getParcelableExtra("verified_extra");
    StandIn.signs(signing, passed.getSecret());
    await(() -> shows(screen, "李*"));
    assertTrue("the new owner shows: " + Launcher.texts(screen), shows(screen, "李*\n5101**********1235"));

    // submitted: the server holds the number's new real name
    Launcher.pause(2000);
    tapText(screen, "提交");
    await(() -> shows(screen, "实名补登记成功"));
    assertTrue("the registration is taken: " + Launcher.texts(screen), shows(screen, "实名补登记成功！"));
    JsonObject owner = held().getAsJsonObject("realNames").getAsJsonObject(phone);
    assertEquals(card.get("name").getAsString(), owner.get("CUST_NAME").getAsString());
    assertEquals(card.get("id").getAsString(), owner.get("ID_ICCID").getAsString());
    assertEquals(card.get("address").getAsString(), owner.get("ID_ADDRESS").getAsString());
  }

  @Test
  public void anExpiredCardOnTheBluetoothReaderIsRefusedWithTheMessage() throws Exception {
    String phone = data.getAsJsonObject("realname").getAsJsonObject("inUseSince").keySet().iterator().next();
    Activity screen = reRegistrationScreen(phone);
    Readers.cardOnTheReader(1);
    Activity ble = bleRead(screen);
    await(() -> shows(ble, "有效期"));
    assertTrue("the expired card is refused: " + Launcher.texts(ble), shows(ble, "证件已过有效期"));
    assertEquals(null, shadowOf(ble).getNextStartedActivity());
    assertTrue("no owner is taken: " + Launcher.texts(screen), !shows(screen, "王*"));
  }
}

package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.elnevel.sell.ui.modules.campus.dump.DumpActivity;
import com.elnevel.sell.ui.modules.campus.dump.ReplenishActivity;
import com.elnevel.sell.ui.modules.campus.dump.ReplenishDetailsActivity;
import com.elnevel.sell.ui.modules.changecard.ReplaceCardActivity;
import com.elnevel.sell.ui.modules.empcode.EmpCodeRealnameActivity;
import com.elnevel.sell.ui.modules.empcode.create.CreateEmpCodeActivity;
import com.elnevel.sell.ui.modules.pauserecover.PauseRecoverActivity;
import com.elnevel.sell.ui.modules.simcard.pay.SelfWriteSimPayActivity;
import com.elnevel.sell.ui.modules.transfernet.ApplyFragment;
import com.elnevel.sell.ui.modules.transfernet.Transfer2Activity;
import com.elnevel.sell.ui.modules.transfernet.TransferNetPkgsActivity;
import com.elnevel.sell.ui.modules.transfernet.TransferNetActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorritia.core.provider.hardware.realname.ui.CertificationVideoActivity;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.provider.hardware.realname.ui.NfcActivity;
import com.lorritia.core.ui.widget.input.InputView;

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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.toastText;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The after-sales screens check the number the clerk typed, ask the stand-in server, and what they send changes what it holds. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {
  private static final String MALFORMED = "1380013";

  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
  }

  @AfterClass
  public static void stopServer() {
    StandIn.stop();
  }

  @Before
  public void onWifi() {
    Launcher.onWifi();
  }

  private static void typeNumber(Activity activity, int id, String number) {
    ((InputView) activity.findViewById(id)).setTextTxt(number);
    Launcher.idle();
  }

  /** The after-sales part of what the server holds now. */
  private static JsonObject afterSales() {
    return StandIn.held().getAsJsonObject("afterSales");
  }

  /** Taps the shown text as a person would: on the nearest clickable view holding it. */
  private static void tap(Activity activity, String text) {
    View view = Launcher.find(activity, text);
    assertNotNull(text + " shows: " + Launcher.texts(activity), view);
    while (!view.isClickable() && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    view.performClick();
    Launcher.idle();
  }

  /** Confirms the shown picker dialog (date or time) of this fragment with its OK button. */
  private static void confirmPicker(Fragment host, String button) throws InterruptedException {
    DialogFragment[] picker = new DialogFragment[1];
    await(() -> {
      for (Fragment f : host.getChildFragmentManager().getFragments()) {
        if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) picker[0] = (DialogFragment) f;
      }
      return picker[0] != null;
    });
    assertNotNull("the picker shows", picker[0]);
    int id = host.getResources().getIdentifier(button, "id", host.requireContext().getPackageName());
    picker[0].getDialog().findViewById(id).performClick();
    Launcher.idle();
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void replaceCardRefusesAMalformedNumberAndACardNotTheOwners() throws Exception {
    // someone else's card on the reader
    JsonObject other = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    Readers.cardOnTheBluetoothReader(other.get("name").getAsString(), null, other.get("id").getAsString(),
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Activity main = logIn();
    Activity replace = Launcher.tile(main, "补换卡", ReplaceCardActivity.class);
    typeNumber(replace, R.id.input_phone, MALFORMED);
    replace.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    String message = replace.getString(R.string.error_phone_number);
    await(() -> Launcher.texts(replace).contains(message));
    assertTrue("the number is refused: " + Launcher.texts(replace), Launcher.texts(replace).contains(message));
    confirm(replace);

    String number = "13980000201";
    typeNumber(replace, R.id.input_phone, number);
    await(() -> Launcher.texts(replace).contains("本次补换卡免收SIM卡费"));
    Launcher.pause(1000);
    replace.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    Readers.readOnTheBluetoothReader(replace);
    String refused = "证件号码与机主登记信息不符，无法补换卡";
    await(() -> Launcher.texts(replace).stream().anyMatch(t -> t.contains(refused)));
    assertTrue("the card is refused: " + Launcher.texts(replace), Launcher.texts(replace).stream().anyMatch(t -> t.contains(refused)));
    assertEquals("the owner is not taken", "", ((TextView) replace.findViewById(R.id.realname_restxt)).getText().toString());
  }

  @Test
  public void resumeRefusesAMalformedNumber() throws Exception {
    Activity main = logIn();
    Activity resume = Launcher.tile(main, "复机", PauseRecoverActivity.class);
    typeNumber(resume, R.id.input_phone, MALFORMED);
    resume.findViewById(R.id.go_read_sim).performClick();
    await(() -> Launcher.texts(resume).contains("请输入有效手机号！"));
    assertTrue("the number is refused: " + Launcher.texts(resume), Launcher.texts(resume).contains("请输入有效手机号！"));
  }

  @Test
  public void portInRefusesAnEmptyNumber() throws Exception {
    Activity main = logIn();
    FragmentActivity transfer = Launcher.tile(main, "携号转网", TransferNetActivity.class);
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

  @Test
  public void portInAppliesAndTheServerKeepsTheRequestAndItsStatus() throws Exception {
    Activity main = logIn();
    FragmentActivity transfer = Launcher.tile(main, "携号转网", TransferNetActivity.class);
    ApplyFragment[] apply = new ApplyFragment[1];
    await(() -> {
      for (Fragment f : transfer.getSupportFragmentManager().getFragments()) {
        if (f instanceof ApplyFragment && f.getView() != null) apply[0] = (ApplyFragment) f;
      }
      return apply[0] != null;
    });
    View page = apply[0].getView();
    String number = "13700000077";
    ((InputView) page.findViewById(R.id.phone_edit)).setTextTxt(number);
    // the contact copies the number only when typed later than 10 ms after the page shows: the clerk types it too
    ((InputView) page.findViewById(R.id.contact_edit)).setTextTxt(number);
    ((InputView) page.findViewById(R.id.name_edit)).setTextTxt("赵六");
    ((InputView) page.findViewById(R.id.iccard_edit)).setTextTxt("440301199508080044");
    ((InputView) page.findViewById(R.id.authcode_edit)).setTextTxt("123456");
    Launcher.idle();
    page.findViewById(R.id.effective_btn).performClick();
    confirmPicker(apply[0], "confirm_button");
    confirmPicker(apply[0], "material_timepicker_ok_button");
    TextView effective = page.findViewById(R.id.effective_btn);
    await(() -> Launcher.dialog() == null && effective.getText().length() > 0);
    assertTrue("the validity is taken: " + effective.getText(), effective.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
    Launcher.idle();
    page.findViewById(R.id.operator_btn).performClick();
    await(() -> Launcher.find(transfer, "中国联通") != null);
    tap(transfer, "中国联通");
    Launcher.idle();
    page.findViewById(R.id.submit_btn).performClick();
    TextView submit = page.findViewById(R.id.submit_btn);
    await(() -> "查询申请状态".contentEquals(submit.getText()));
    assertEquals("the request is taken: " + Launcher.texts(transfer), "查询申请状态", submit.getText().toString());
    JsonObject portIn = afterSales().getAsJsonObject("portIns").getAsJsonObject(number);
    assertNotNull("the server keeps the request", portIn);
    assertEquals("赵六", portIn.getAsJsonObject("request").get("CUSTNAME").getAsString());
    assertEquals("2", portIn.getAsJsonObject("request").get("OPERATORID").getAsString());
    assertEquals(effective.getText().toString(), portIn.getAsJsonObject("request").get("TRANSFERIDEXPDATE").getAsString());
    assertEquals("已受理", portIn.get("STATUS").getAsString());

    // the status query checks the owner with the server and goes on to the packages
    Launcher.pause(2000); // the button takes one tap in 2 s
    submit.performClick();
    Intent next = next(transfer);
    assertNotNull("the packages screen opens: " + Launcher.texts(transfer), next);
    assertEquals(TransferNetPkgsActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(portIn.get("ORDER_ID").getAsString(), next.getStringExtra("id"));
    assertEquals(number, next.getStringExtra("phone_number"));
    assertEquals("校验通过", afterSales().getAsJsonObject("portIns").getAsJsonObject(number).get("STATUS").getAsString());
    Launcher.idle();
    assertEquals("no wait is left over the apply screen: " + Launcher.texts(transfer), null, Launcher.dialog());

    // a city, then a package of it: the number is reserved with that package and the order goes on to the SIM
    Activity pkgs = Robolectric.buildActivity(TransferNetPkgsActivity.class, next).setup().get();
    await(() -> Launcher.find(pkgs, "异地") != null);
    Launcher.find(pkgs, "异地").performClick();
    RecyclerView tariffs = pkgs.findViewById(R.id.recycler_view);
    await(() -> Launcher.find(pkgs, "携号入网畅享58元") != null);
    assertNotNull("the packages list: " + tariffs.getAdapter().getItemCount() + " rows, " + tariffs.getHeight() + " px high",
        Launcher.find(pkgs, "携号入网畅享58元"));
    assertTrue("the list shows on a phone screen: " + tariffs.getHeight() + " px high", tariffs.getHeight() > 0);
    tap(pkgs, "携号入网畅享58元");
    Launcher.pause(1000);
    pkgs.findViewById(R.id.select_btn).performClick();
    Intent pay = next(pkgs);
    assertNotNull("the SIM step opens: " + Launcher.texts(pkgs), pay);
    assertEquals(SelfWriteSimPayActivity.class.getName(), pay.getComponent().getClassName());
    JsonObject reserved = afterSales().getAsJsonObject("portIns").getAsJsonObject(number);
    assertEquals("XZ058", reserved.get("PROD_PRCID").getAsString());
    assertEquals("已预占", reserved.get("STATUS").getAsString());
  }

  @Test
  public void resumeChecksTheSimAndTheOwnerAndTheNumberIsInUseAgain() throws Exception {
    String number = "13980000202";
    JsonObject customer = data.getAsJsonObject("afterSales").getAsJsonObject("customers").getAsJsonObject(number);
    JsonObject card = ownersCardOnTheBluetoothReader(number);
    Activity main = logIn();
    Activity resume = Launcher.tile(main, "复机", PauseRecoverActivity.class);
    typeNumber(resume, R.id.input_phone, number);
    await(() -> Launcher.texts(resume).contains("暂停时间：2026-11-01 10:00:00"));
    assertTrue("the server's check shows: " + Launcher.texts(resume), Launcher.texts(resume).contains("姓名：王*五"));
    assertEquals("the SIM check step opens", View.VISIBLE, resume.findViewById(R.id.sim_ver_layout).getVisibility());

    // a card in the clerk's Bluetooth SIM writer is read: another number's card is refused, the number's own passes
    readSimInTheWriter(resume, data.getAsJsonObject("afterSales").getAsJsonObject("customers").getAsJsonObject("13980000201"));
    await(() -> Launcher.texts(resume).contains("SIM卡号不一致，无法办理"));
    assertTrue("another card is refused: " + Launcher.texts(resume), Launcher.texts(resume).contains("SIM卡号不一致，无法办理"));
    readSimInTheWriter(resume, customer);
    await(() -> Launcher.texts(resume).contains("SIM校验通过，请验证客户身份。"));
    assertTrue("the SIM matches: " + Launcher.texts(resume), Launcher.texts(resume).contains("SIM校验通过，请验证客户身份。"));

    // the owner's card, then the owner's portrait
    Launcher.pause(2000);
    resume.findViewById(R.id.go_realname).performClick();
    Activity ble = Readers.readOnTheBluetoothReader(resume);
    Intent portrait = next(ble);
    assertNotNull("the portrait step follows: " + Launcher.texts(ble), portrait);
    assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
    Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "live");
    await(() -> resume.findViewById(R.id.realname_restxt).isShown());
    assertTrue("the owner shows: " + Launcher.texts(resume), Launcher.texts(resume).contains("王*五\n1101**********0026"));

    // a remark, the owner signs, and the number is resumed
    ((EditText) resume.findViewById(R.id.edit_remark)).setText("客户申请复机");
    Launcher.pause(1000);
    resume.findViewById(R.id.submit_btn).performClick();
    signOnThePage(resume);
    confirm(resume);
    await(() -> Launcher.texts(resume).contains("号码复机成功！"));
    assertTrue("the number is resumed: " + Launcher.texts(resume), Launcher.texts(resume).contains("号码复机成功！"));
    JsonObject now = afterSales().getAsJsonObject("customers").getAsJsonObject(number);
    assertEquals("在用", now.get("status").getAsString());
  }

  @Test
  public void resumeAsksForTheSimAgainWhenTheNumberChangesAfterItsCheck() throws Exception {
    String number = "13980000202";
    ownersCardOnTheBluetoothReader(number);
    Activity main = logIn();
    Activity resume = Launcher.tile(main, "复机", PauseRecoverActivity.class);
    typeNumber(resume, R.id.input_phone, number);
    await(() -> Launcher.texts(resume).contains("暂停时间：2026-11-01 10:00:00"));
    readSimInTheWriter(resume, data.getAsJsonObject("afterSales").getAsJsonObject("customers").getAsJsonObject(number));
    await(() -> Launcher.texts(resume).contains("SIM校验通过，请验证客户身份。"));
    assertTrue("the real-name step opens", resume.findViewById(R.id.go_realname).isShown());

    // the clerk then types another number: its SIM is not checked, so the real-name step closes
    typeNumber(resume, R.id.input_phone, "13980000201");
    await(() -> Launcher.texts(resume).stream().anyMatch(t -> t.startsWith("姓名：李")));
    assertTrue("no real-name step for the unchecked number: " + Launcher.texts(resume), !resume.findViewById(R.id.go_realname).isShown());
  }

  @Test
  public void transferChecksTheOldOwnersCardThenTheNewOwnerSignsAndTheNumberIsTheirs() throws Exception {
    String number = "13980000204";
    ownersCardOnTheBluetoothReader(number);
    Activity main = logIn();
    Activity transfer = Launcher.tile(main, "过户", Transfer2Activity.class);
    typeNumber(transfer, R.id.input_phone, number);
    await(() -> transfer.findViewById(R.id.deposit_fee_text).getVisibility() == View.VISIBLE);
    assertTrue("the balance shows: " + Launcher.texts(transfer), Launcher.texts(transfer).contains("当前预存     ¥30.0元"));
    assertEquals("the owner's card is asked for next", View.VISIBLE, transfer.findViewById(R.id.verified_view).getVisibility());

    // after the warning the old owner's card is read
    Launcher.pause(1000);
    transfer.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    await(() -> Launcher.texts(transfer).stream().anyMatch(t -> t.startsWith("过户后将无法打印过户前的详单")));
    confirm(transfer);
    Readers.readOnTheBluetoothReader(transfer);
    await(() -> Launcher.texts(transfer).contains("老机主身份证校验通过！请读取新机主身份证。"));
    assertTrue("the old owner is checked: " + Launcher.texts(transfer), Launcher.texts(transfer).contains("老机主身份证校验通过！请读取新机主身份证。"));

    // the new owner's card, portrait and signature
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    Readers.cardOn(card, StandIn.dir.resolve("idcard-new.json"));
    confirm(transfer);
    tapText(transfer, "立即使用"); // the reader used last reads the card at once
    Intent portrait = next(transfer);
    assertNotNull("the portrait step follows: " + Launcher.texts(transfer), portrait);
    assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
    Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "new-owner");
    Intent signing = next(camera);
    assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
    assertEquals(ElectronicSignActivity.class.getName(), signing.getComponent().getClassName());
    Activity sign = Robolectric.buildActivity(ElectronicSignActivity.class, signing).setup().get();
    JsonObject[] order = new JsonObject[1];
    await(() -> (order[0] = signOrderFor(number)) != null);
    assertNotNull("the server opens a sign order: " + Launcher.texts(sign), order[0]);
    android.webkit.WebView page = sign.findViewById(R.id.web_view);
    await(() -> shadowOf(page).getLastLoadedUrl() != null); // the screen has taken the order's answer
    Object client = shadowOf(page).getJavascriptInterface("client");
    client.getClass().getMethod("signatureResults", String.class)
        .invoke(client, "{\"code\":0,\"ser_num\":\"" + order[0].get("ser_num").getAsString() + "\"}");
    await(() -> Launcher.texts(sign).stream().anyMatch(t -> t.contains("电子签名成功")));
    confirm(sign);

    // the transfer is submitted: the number now belongs to the new owner
    View submit = transfer.findViewById(R.id.submit_btn);
    await(submit::isShown);
    Launcher.pause(2000);
    submit.performClick();
    await(() -> Launcher.texts(transfer).contains("过户成功！"));
    assertTrue("the transfer is done: " + Launcher.texts(transfer), Launcher.texts(transfer).contains("过户成功！"));
    JsonObject now = afterSales().getAsJsonObject("customers").getAsJsonObject(number);
    assertEquals(card.get("id").getAsString(), now.get("ID_ICCID").getAsString());
    assertEquals(card.get("name").getAsString(), now.get("CUST_NAME").getAsString());
  }

  /** The latest sign order the server opened for this number (any business), or null. */
  private static JsonObject signOrderFor(String number) {
    JsonObject all = StandIn.held();
    JsonObject found = null;
    if (all.has("signs")) {
      for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : all.getAsJsonObject("signs").entrySet()) {
        JsonObject o = e.getValue().getAsJsonObject();
        if (o.toString().contains(number)) found = o;
      }
    }
    return found;
  }

  /** With the server's switch CERTIFIED_VIDEO_ENABLED on, the order's new portrait and video go to the server. */
  @Test
  public void supplementReadsTheCustomersCardAndTheServerTakesTheNewPortraitAndVideo() throws Exception {
    StandIn.restart(StandIn.seedWith(s -> s.getAsJsonArray("newSwitchList").add("CERTIFIED_VIDEO_ENABLED")));
    try {
      supplement();
    } finally {
      StandIn.restart(StandIn.DATA);
    }
  }

  private static void supplement() throws Exception {
    JsonObject seed = data.getAsJsonObject("afterSales").getAsJsonArray("replenish").get(0).getAsJsonObject();
    // the customer of the order brings the ID card the order was opened with
    JsonObject first = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    Readers.cardOnTheBluetoothReader(first.get("name").getAsString(), null, seed.get("id_iccid").getAsString(),
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Activity main = logIn();
    // 帮战甩单's menu 我的订单 lists the clerk's orders
    Activity dump = Launcher.tile(main, "帮战甩单", DumpActivity.class);
    tapText(dump, "我的订单");
    Intent intent = next(dump);
    assertNotNull("the orders open: " + Launcher.texts(dump), intent);
    assertEquals(ReplenishActivity.class.getName(), intent.getComponent().getClassName());
    Activity list = Robolectric.buildActivity(ReplenishActivity.class, intent).setup().get();
    RecyclerView rows = list.findViewById(R.id.recycler_view);
    await(() -> rows.getChildCount() > 0);
    assertTrue("the server's order is listed: " + Launcher.texts(list), Launcher.texts(list).contains(seed.get("phone_no").getAsString()));
    Launcher.idle();
    rows.getChildAt(0).performClick();
    Intent detail = next(list);
    assertNotNull("the order opens", detail);
    Activity details = Robolectric.buildActivity(ReplenishDetailsActivity.class, detail).setup().get();
    await(() -> Launcher.texts(details).contains("实名状态：人像和视频不合规"));
    assertTrue("the order's state shows: " + Launcher.texts(details), Launcher.texts(details).contains("办理状态：开户成功"));
    assertEquals("a portrait may be re-submitted", View.VISIBLE, details.findViewById(R.id.replenish_btn).getVisibility());

    // the customer's card on the reader, then a new portrait
    Launcher.pause(1000); // the button takes one tap a second
    details.findViewById(R.id.replenish_btn).performClick();
    Readers.readOnTheBluetoothReader(details);
    Intent portrait = next(details);
    assertNotNull("the portrait step follows: " + Launcher.texts(details), portrait);
    assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
    // a small frame, which the portrait step keeps as it is (so the video's frame is compared with it)
    Path frame = Frames.picture(StandIn.dir, "replenish", 440, 330);
    Activity camera = Frames.portraitPasses(portrait, frame);
    // the video: the customer in it is compared with the portrait, the clip is heard and uploaded
    Intent record = next(camera);
    assertNotNull("the video follows the portrait: " + Launcher.texts(camera), record);
    assertEquals(CertificationVideoActivity.class.getName(), record.getComponent().getClassName());
    Activity video = Robolectric.buildActivity(CertificationVideoActivity.class, record).setup().get();
    await(() -> video.findViewById(R.id.taken_btn) != null);
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
    tapText(video, "开始录制");
    Frames.shoot(video.findViewById(R.id.camera_view), frame);
    await(() -> Launcher.shows(video, "人像比对"));
    assertTrue("the server's verdict on the frame: " + Launcher.texts(video), Launcher.shows(video, "人像比对通过"));
    RealNameTest.clipRecorded(video);
    tapText(video, "上传视频");
    tapText(video, "视频上传完成，请继续！");
    confirm(video);
    await(() -> Launcher.texts(details).contains("操作成功！"));
    assertTrue("the portrait and video are taken: " + Launcher.texts(details), Launcher.texts(details).contains("操作成功！"));
    JsonObject order = afterSales().getAsJsonArray("replenish").get(0).getAsJsonObject();
    assertEquals("1", order.get("realname_status").getAsString());
    assertTrue("the new portrait is on the order: " + order, order.get("portraitId").getAsString().length() > 0);
    JsonObject kept = null;
    for (JsonElement e : StandIn.held().getAsJsonArray("uploads")) {
      if (e.getAsJsonObject().get("name").getAsString().equals(order.get("videoId").getAsString())) kept = e.getAsJsonObject();
    }
    assertNotNull("the order names the uploaded video: " + order, kept);
    assertEquals(seed.get("phone_no").getAsString(), kept.getAsJsonObject("fields").get("phoneNo").getAsString());
  }

  /** A 维诺信 NFC terminal with NFC on and the card of data.json's realname.cards[index] on it. */
  private static JsonObject cardOnTheNfcReader(int index) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.CAMERA);
    Readers.nfcTerminal();
    return Readers.cardOnTheReader(index);
  }

  @After
  public void takeCardAway() {
    System.clearProperty("stub.idcard.file");
    System.clearProperty("stub.simcard.file");
  }

  /** Waits for the text on the screen (activity or dialog over it) and taps it. */
  private static void tapText(Activity activity, String text) throws InterruptedException {
    await(() -> Launcher.find(activity, text) != null);
    Launcher.idle();
    tap(activity, text);
  }

  /** Confirms the dialog over the screen. */
  private static void confirm(Activity activity) throws InterruptedException {
    await(() -> Launcher.find(activity, "确认") != null || Launcher.find(activity, "确定") != null);
    tapText(activity, Launcher.find(activity, "确认") != null ? "确认" : "确定");
  }

  /** The owner's ID card (name and number of the server's customer) on the clerk's Bluetooth reader, Bluetooth on. */
  private static JsonObject ownersCardOnTheBluetoothReader(String number) throws Exception {
    JsonObject customer = data.getAsJsonObject("afterSales").getAsJsonObject("customers").getAsJsonObject(number);
    return Readers.cardOnTheBluetoothReader(customer.get("CUST_NAME").getAsString(), null, customer.get("ID_ICCID").getAsString(),
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
  }

  /** The blank card the server gave the customer's SIM (its SN) is read in the clerk's Bluetooth SIM writer; its card number is confirmed. */
  private static void readSimInTheWriter(Activity activity, JsonObject customer) throws Exception {
    Path simFile = StandIn.dir.resolve("simcard-" + customer.get("SIM_SN").getAsString() + ".txt");
    Files.write(simFile, ("sn=" + customer.get("SIM_SN").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
    System.setProperty("stub.simcard.file", simFile.toString());
    Launcher.pause(2000);
    activity.findViewById(R.id.go_read_sim).performClick();
    tapText(activity, "蓝牙写卡");
    Readers.answerScan(activity, "SR7202_0601", "00:11:22:33:44:66");
    tapText(activity, "SR7202_0601");
    await(() -> Launcher.texts(activity).stream().anyMatch(t -> t.contains("蓝牙名：SR7202_0601")));
    confirm(activity);
    await(() -> Launcher.texts(activity).stream().anyMatch(t -> t.contains("读卡成功")));
    assertTrue("the card is read: " + Launcher.texts(activity),
        Launcher.texts(activity).stream().anyMatch(t -> t.contains("卡号：" + customer.get("SIM_NO").getAsString())));
    confirm(activity);
  }

  /** A blank card in the clerk's Bluetooth SIM writer is written after 写卡; the card number written. */
  private static String writeOnTheBluetoothWriter(Activity activity, String sn) throws Exception {
    Path simFile = StandIn.dir.resolve("simcard-" + sn + ".txt");
    Files.write(simFile, ("sn=" + sn + "\n").getBytes(StandardCharsets.UTF_8));
    System.setProperty("stub.simcard.file", simFile.toString());
    tapText(activity, "蓝牙写卡");
    Readers.answerScan(activity, "SR7202_0601", "00:11:22:33:44:66");
    tapText(activity, "SR7202_0601");
    await(() -> Launcher.texts(activity).stream().anyMatch(t -> t.contains("卡类型：22开头的白卡")));
    confirm(activity);
    await(() -> Launcher.texts(activity).stream().anyMatch(t -> t.contains("写卡成功")));
    JsonObject all = StandIn.held();
    String iccid = all.getAsJsonObject("simWrites").getAsJsonObject(sn).get("ICCID").getAsString();
    assertTrue("the card is written: " + Launcher.texts(activity),
        Launcher.texts(activity).stream().anyMatch(t -> t.contains("写卡成功") && t.contains(iccid)));
    confirm(activity);
    return iccid;
  }

  /** The customer signs on the sign page the screen opens; its result goes back to the screen. */
  private static void signOnThePage(Activity activity) throws Exception {
    Intent signing = next(activity);
    assertNotNull("the sign page opens: " + Launcher.texts(activity), signing);
    assertEquals(ElectronicSignActivity.class.getName(), signing.getComponent().getClassName());
    String url = signing.getStringExtra("electronic_sign_url");
    String token = url.substring(url.indexOf("eleToken=") + "eleToken=".length());
    JsonObject all = StandIn.held();
    String serNum = all.getAsJsonObject("signs").getAsJsonObject(token).get("ser_num").getAsString();
    Activity sign = Robolectric.buildActivity(ElectronicSignActivity.class, signing).setup().get();
    Object client = shadowOf((android.webkit.WebView) sign.findViewById(R.id.web_view)).getJavascriptInterface("client");
    client.getClass().getMethod("signatureResults", String.class).invoke(client, "{\"code\":0,\"ser_num\":\"" + serNum + "\"}");
    await(() -> Launcher.texts(sign).stream().anyMatch(t -> t.contains("电子签名成功")));
    confirm(sign);
    await(sign::isFinishing);
    shadowOf(activity).receiveResult(signing, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
    Launcher.idle();
  }

  @Test
  public void replaceCardReadsTheOwnersCardWritesANewCardAndTheNumberHoldsIt() throws Exception {
    String number = "13980000201";
    JsonObject customer = data.getAsJsonObject("afterSales").getAsJsonObject("customers").getAsJsonObject(number);
    ownersCardOnTheBluetoothReader(number);
    Activity main = logIn();
    Activity replace = Launcher.tile(main, "补换卡", ReplaceCardActivity.class);
    typeNumber(replace, R.id.input_phone, number);
    await(() -> Launcher.texts(replace).contains("本次补换卡免收SIM卡费"));
    Launcher.pause(1000);
    replace.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    Readers.readOnTheBluetoothReader(replace);
    await(() -> Launcher.texts(replace).contains("李*\n1101**********0011") && !Launcher.texts(replace).contains("核验中..."));
    assertTrue("the owner's card is taken: " + Launcher.texts(replace), Launcher.texts(replace).contains("李*\n1101**********0011"));

    // three numbers the owner called lately
    JsonArray calls = customer.getAsJsonArray("callRecords");
    ((EditText) replace.findViewById(R.id.call_records1_edit)).setText(calls.get(0).getAsString());
    ((EditText) replace.findViewById(R.id.call_records2_edit)).setText(calls.get(1).getAsString());
    ((EditText) replace.findViewById(R.id.call_records3_edit)).setText(calls.get(2).getAsString());
    replace.findViewById(R.id.verify_call_btn).performClick();
    TextView owner = replace.findViewById(R.id.realname_restxt);
    await(() -> owner.getText().length() > 0);
    assertEquals("the calls are checked and the owner shows", "李*\n1101**********0011", owner.getText().toString());

    // the new card is written, its fee is free, the owner signs and the replacement is done
    Launcher.pause(2000);
    replace.findViewById(R.id.write_btn).performClick();
    String iccid = writeOnTheBluetoothWriter(replace, "22000000000000000701");
    TextView fee = replace.findViewById(R.id.fee_spinner_btn);
    await(() -> fee.getText().length() > 0);
    assertEquals("免费补换卡", fee.getText().toString());
    Launcher.pause(2000);
    replace.findViewById(R.id.sign_btn).performClick();
    signOnThePage(replace);
    await(() -> Launcher.texts(replace).stream().anyMatch(t -> t.contains("恭喜你，换卡成功！")));
    assertTrue("the replacement is done: " + Launcher.texts(replace),
        Launcher.texts(replace).stream().anyMatch(t -> t.contains("恭喜你，换卡成功！") && t.contains("新卡号：" + iccid)));
    JsonObject now = afterSales().getAsJsonObject("customers").getAsJsonObject(number);
    assertEquals("the number is on the new card", iccid, now.get("SIM_NO").getAsString());
    assertEquals(customer.get("SIM_NO").getAsString(), now.get("OLD_SIM_NO").getAsString());
  }

  @Test
  public void empCodeApplicationReadsTheApplicantsCardIsApprovedAndTheCodeIsCreated() throws Exception {
    JsonObject card = cardOnTheNfcReader(0);
    Activity main = logIn();
    Activity create = Launcher.tile(main, "快速工号申请", CreateEmpCodeActivity.class);
    typeNumber(create, R.id.input_phone, "13700000088");
    await(() -> create.findViewById(R.id.channel_layout).getVisibility() == View.VISIBLE);
    assertEquals("a new number goes on to the channel", View.VISIBLE, create.findViewById(R.id.channel_layout).getVisibility());
    ((EditText) create.findViewById(R.id.input_channel)).setText("城东");
    Launcher.idle();
    create.findViewById(R.id.channel_search_btn).performClick();
    RecyclerView channels = create.findViewById(R.id.recycler_view);
    await(() -> Launcher.find(create, "城东营业厅") != null);
    assertNotNull("the channels list: " + channels.getAdapter().getItemCount() + " rows, " + channels.getHeight() + " px high",
        Launcher.find(create, "城东营业厅"));
    assertTrue("the list shows on a phone screen: " + channels.getHeight() + " px high", channels.getHeight() > 0);
    tap(create, "城东营业厅");
    assertEquals("城东营业厅 11001001", ((TextView) create.findViewById(R.id.input_channel)).getText().toString());
    assertEquals("the real-name step opens", View.VISIBLE, create.findViewById(R.id.go_realname).getVisibility());

    // the applicant's ID card on the 维诺信 NFC reader (the reader list asks for the location; the clerk allows it)
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION);
    Launcher.pause(1000);
    create.findViewById(R.id.go_realname).performClick();
    ActivityController<NfcActivity> nfc = Readers.nfcReadScreen(create);
    Readers.touch(nfc);
    NfcActivity reader = nfc.get();
    await(() -> Launcher.texts(reader).contains("读证完成，请继续！"));
    assertTrue("the card is read: " + Launcher.texts(reader), Launcher.texts(reader).contains("读证完成，请继续！"));
    tapText(reader, "确定");
    Intent portrait = next(reader);
    assertNotNull("the portrait step follows: " + Launcher.texts(reader), portrait);
    assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
    Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "applicant");
    await(() -> create.findViewById(R.id.realname_restxt).isShown());
    assertTrue("the applicant shows: " + Launcher.texts(create), Launcher.texts(create).contains("李*\n5101**********1235"));

    // the approval SMS, its state, then the code is created
    Launcher.pause(1000);
    create.findViewById(R.id.go_approve).performClick();
    await(() -> create.findViewById(R.id.do_refresh).isShown());
    Launcher.pause(2000);
    create.findViewById(R.id.do_refresh).performClick();
    await(() -> Launcher.texts(create).contains("短信审批通过，请点击[创建工号]继续办理！"));
    confirm(create);
    Launcher.pause(1000);
    create.findViewById(R.id.create_btn).performClick();
    await(() -> Launcher.texts(create).stream().anyMatch(t -> t.startsWith("恭喜你，工号申请成功！")));
    JsonObject order = afterSales().getAsJsonArray("empCodes").asList().stream()
        .map(JsonElement::getAsJsonObject).filter(o -> o.has("phone_number") && o.get("phone_number").getAsString().equals("13700000088"))
        .findFirst().orElse(null);
    assertNotNull("the server holds the application", order);
    assertEquals(card.get("id").getAsString(), order.get("id_iccid").getAsString());
    assertTrue("the code shows: " + Launcher.texts(create),
        Launcher.texts(create).contains("恭喜你，工号申请成功！\n申请的工号为：" + order.get("empCode").getAsString()));
  }

  @Test
  public void empCodeRealnameListsTheCodesOnAPhone() throws Exception {
    Activity main = logIn();
    // the employee code real-name screen lists the codes the server holds on a phone
    Activity realname = Launcher.tile(main, "工号实名", EmpCodeRealnameActivity.class);
    JsonObject clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject();
    typeNumber(realname, R.id.input_phone, clerk.get("phone").getAsString());
    String code = clerk.get("empCode").getAsString() + " (已实名)";
    await(() -> Launcher.texts(realname).contains(code));
    assertTrue("the clerk's code shows: " + Launcher.texts(realname), Launcher.texts(realname).contains(code));
  }

  @Test
  public void transferAndEmpCodeRefuseAMalformedNumber() throws Exception {
    Activity main = logIn();
    Activity transfer = Launcher.tile(main, "过户", Transfer2Activity.class);
    typeNumber(transfer, R.id.input_phone, MALFORMED);
    transfer.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    await(() -> Launcher.texts(transfer).contains("请输入有效的办理号码！"));
    assertTrue("the number is refused: " + Launcher.texts(transfer), Launcher.texts(transfer).contains("请输入有效的办理号码！"));

    Activity create = Launcher.tile(main, "快速工号申请", CreateEmpCodeActivity.class);
    typeNumber(create, R.id.input_phone, "12000000000");
    await(() -> Launcher.texts(create).contains("请输入有效手机号！"));
    assertTrue("the number is refused: " + Launcher.texts(create), Launcher.texts(create).contains("请输入有效手机号！"));
  }
}

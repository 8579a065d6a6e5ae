package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnevel.sell.ui.modules.campus.opencard.CampusCardActivity;
import com.elnevel.sell.ui.modules.campus.opencard.OpenCardFragment;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity;
import com.lorritia.core.provider.hardware.realname.ui.NfcActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorritia.core.ui.widget.input.InputView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.Map;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.confirm;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.shows;
import static com.elnevel.sell.Launcher.tapText;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 实名开卡（二代）(dzg://smkk2): the clerk reserves a campus card for a student's number, finds it again and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class CampusReserveTest {
  /** The module as the server's second-level list names it. */
  private static JsonObject module;

  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
    // the store's grid has the module beside the other card businesses
    module = data.getAsJsonObject("secondModules").getAsJsonArray("101").get(1).getAsJsonObject();
    StandIn.restart(StandIn.seedWith(seed -> {
      JsonArray themes = seed.getAsJsonObject("home").getAsJsonArray("business_list").get(0).getAsJsonObject()
          .getAsJsonArray("themes");
      JsonObject tile = themes.get(0).getAsJsonObject().deepCopy();
      for (Map.Entry<String, JsonElement> e : module.entrySet()) {
        tile.add(e.getKey(), e.getValue());
      }
      themes.add(tile);
    }));
  }

  @AfterClass
  public static void stopServer() {
    StandIn.stop();
  }

  @Before
  public void onWifi() throws Exception {
    Launcher.onWifi();
    Launcher.freshLocationManagers();
  }

  /** From the main screen's grid to the module's reservation tab. */
  private static Activity reservation() throws InterruptedException {
    Activity campus = Launcher.tile(logIn("1", true), module.get("name").getAsString(), CampusCardActivity.class);
    await(() -> Launcher.find(campus, "提交预约") != null);
    assertTrue("the reservation tab shows: " + Launcher.texts(campus), shows(campus, "预约"));
    return campus;
  }

  /** Types the number and taps 查询 beside it. */
  private static void query(Activity campus, String phone) throws InterruptedException {
    InputView input = campus.findViewById(R.id.input_phone);
    input.setTextTxt(phone);
    Launcher.idle();
    Launcher.pause(1000);
    input.findViewById(R.id.action_btn).performClick();
  }

  /** Asks for the number's card, types the student's details and sends the reservation; what the server keeps. */
  private static JsonObject reserve(Activity campus, String phone) throws InterruptedException {
    String sim = data.getAsJsonObject("campusReserve").getAsJsonObject("numbers").getAsJsonObject(phone)
        .get("SIM_NO").getAsString();
    InputView end7 = campus.findViewById(R.id.end7_view);
    query(campus, phone);
    await(() -> sim.endsWith(end7.getInputView().getText().toString()) && end7.getInputView().length() == 7);
    assertEquals("the card's SIM tail shows: " + Launcher.texts(campus), sim.substring(sim.length() - 7),
        end7.getInputView().getText().toString());

    ((InputView) campus.findViewById(R.id.input_contact_number)).setTextTxt("13880000001");
    ((InputView) campus.findViewById(R.id.input_name)).setTextTxt("张小明");
    ((InputView) campus.findViewById(R.id.input_idnumber)).setTextTxt("510107201503071232");
    ((InputView) campus.findViewById(R.id.input_address)).setTextTxt("四川省成都市武侯区人民南路四段1号");
    Launcher.idle();
    tapText(campus, "提交预约");
    await(() -> shows(campus, "预约成功"));
    assertTrue("the reservation is made: " + Launcher.texts(campus), shows(campus, "预约成功，请继续后续步骤！"));
    confirm(campus);
    JsonObject kept = held().getAsJsonObject("campusReserve").getAsJsonObject(phone);
    assertNotNull("the server holds the reservation", kept);
    assertEquals(sim, kept.get("SIM_NO").getAsString());
    return kept;
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void aReservationForAStudentsNumberIsKeptFoundAgainAndDeleted() throws Exception {
    Activity campus = reservation();
    String phone = "13980000401";
    JsonObject kept = reserve(campus, phone);
    assertEquals("张小明", kept.get("CUST_NAME").getAsString());
    assertEquals("510107201503071232", kept.get("ID_ICCID").getAsString());
    assertEquals("13880000001", kept.get("CONTACT_PHONE").getAsString());

    // the number asked again: it is reserved, and the button deletes the reservation
    Launcher.pause(2000);
    query(campus, phone);
    await(() -> shows(campus, "该号码已经提交过预约"));
    assertTrue("the reservation is found: " + Launcher.texts(campus), shows(campus, "该号码已经提交过预约"));
    tapText(campus, "删除");
    await(() -> shows(campus, "是否删除预约信息？"));
    confirm(campus);
    await(() -> shows(campus, "记录删除成功！"));
    assertTrue("the reservation is deleted: " + Launcher.texts(campus), shows(campus, "记录删除成功！"));
    confirm(campus);
    assertFalse("the server no longer holds it", held().getAsJsonObject("campusReserve").has(phone));
    assertTrue("the button reserves again: " + Launcher.texts(campus), shows(campus, "提交预约"));
  }

  @Test
  public void aReservedNumberIsOpenedWithTheStudentsCardAndPortrait() throws Exception {
    Activity campus = reservation();
    String phone = "13980000403";
    reserve(campus, phone);

    // the 实名开卡 tab: the reservation is looked up with its guardian
    tapText(campus, "实名开卡");
    View tab = null;
    for (int i = 0; i < 20 && tab == null; i++) {
      for (Fragment f : ((FragmentActivity) campus).getSupportFragmentManager().getFragments()) {
        if (f instanceof OpenCardFragment && f.getView() != null) tab = f.getView();
      }
      Launcher.idle();
    }
    assertNotNull("the open card tab shows", tab);
    View open = tab;
    InputView input = open.findViewById(R.id.input_phone);
    input.setTextTxt(phone);
    Launcher.idle();
    Launcher.pause(1000);
    input.findViewById(R.id.action_btn).performClick();
    View verified = open.findViewById(R.id.verified_view);
    await(verified::isShown);
    assertTrue("the reservation is found: " + Launcher.texts(campus), verified.isShown());

    // the student's card on the clerk's 维诺信 NFC terminal, then the portrait
    JsonObject student = Readers.idCard("张小明", "20150307", "510107201503071232");
    Readers.cardOn(student, Files.createTempFile("idcard", ".json"));
    Readers.bluetoothOn(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Readers.nfcTerminal();
    try {
      Launcher.pause(1000);
      verified.findViewById(R.id.go_btn).performClick();
      ActivityController<NfcActivity> nfc = Readers.nfcReadScreen(campus);
      Readers.touch(nfc);
      NfcActivity reader = nfc.get();
      await(() -> shows(reader, "证件校验成功"));
      assertTrue("the card passes the checks: " + Launcher.texts(reader), shows(reader, "证件校验成功"));
      tapText(reader, "确定");
      Intent portrait = next(reader);
      assertNotNull("the portrait step follows: " + Launcher.texts(reader), portrait);
      assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
      Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "student");
      // the student signs
      Intent signing = next(camera);
      assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
      StandIn.signs(signing, ((com.obmemex.model.VerifiedExtra) signing.getParcelableExtra("verified_extra")).getSecret());

      // back on the tab: the card is opened for the reserved number
      View submit = open.findViewById(R.id.submit_btn);
      await(submit::isShown);
      assertTrue("the open card can be sent: " + Launcher.texts(campus), submit.isShown());
      Launcher.pause(2000);
      submit.performClick();
      await(() -> shows(campus, "恭喜你，开卡成功！"));
      assertTrue("the card is opened: " + Launcher.texts(campus), shows(campus, "恭喜你，开卡成功！"));
      JsonObject opened = held().getAsJsonObject("campusReserve").getAsJsonObject(phone).getAsJsonObject("OPEN");
      assertNotNull("the server holds the open card", opened);
      assertEquals("510107201503071232", opened.get("ID_ICCID").getAsString());
      assertEquals("张大明", opened.getAsJsonObject("CUST_REAL_INFO").get("CONTACT_NAME").getAsString());
    } finally {
      System.clearProperty("stub.idcard.file");
    }
  }

  @Test
  public void aStudentOfSixteenOrMoreAndANumberTheCheckRefusesAreTurnedAway() throws Exception {
    Activity campus = reservation();
    InputView id = campus.findViewById(R.id.input_idnumber);
    id.setTextTxt("510107199001011235");
    await(() -> shows(campus, "办理人年龄大于等于16岁"));
    assertTrue("the age is checked: " + Launcher.texts(campus),
        shows(campus, "办理人年龄大于等于16岁，暂时无法在本模块进行办理"));
    confirm(campus);
    assertEquals("the ID number is cleared", "", id.getInputView().getText().toString());

    // a number the server's check refuses: its message shows
    Launcher.pause(1000);
    query(campus, "13980000402");
    String refused = data.getAsJsonObject("campusReserve").getAsJsonObject("numbers").getAsJsonObject("13980000402")
        .get("CHK_MSG").getAsString();
    await(() -> shows(campus, refused));
    assertTrue("the check's message shows: " + Launcher.texts(campus), shows(campus, refused));
  }
}

package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnevel.sell.ui.modules.campus.dump.DumpActivity;
import com.elnevel.sell.ui.modules.campus.dump.OpenCardFragment;
import com.elnevel.sell.ui.modules.campus.dump.YouthOpenCardFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.ui.widget.input.InputView;
import com.obmemex.model.VerifiedExtra;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.confirm;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.tapText;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 16, 帮战甩单 (DumpActivity): on its 实名开卡 tab the number an agent pre-opened, its SIM checked by the last two
 * digits (a wrong pair refused), the customer's card read on a Bluetooth reader, the portrait and signature, the fee
 * still due asked and the order submitted to the server; on its 代办入网 tab the same for a student whose parent's card
 * is read (a mistyped student ID number refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CampusDumpTest {
  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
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

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void aPreOpenedNumberIsCheckedByItsSimTheCustomerReadAndTheDumpOrderKept() throws Exception {
    Activity dump = dump();
    View page = page(dump, OpenCardFragment.class);
    String phone = card().getKey();
    String sim = card().getValue().getAsJsonObject().get("SIM_NO").getAsString();
    ((InputView) page.findViewById(R.id.input_phone)).setTextTxt(phone);
    Launcher.idle();

    // a wrong pair of digits: the server's SIM does not end so
    checkSim(page, sim.endsWith("00") ? "11" : "00");
    await(() -> Launcher.texts(dump).contains("SIM后2位输入错误，请重新输入。"));
    assertTrue("the digits are refused: " + Launcher.texts(dump), Launcher.texts(dump).contains("SIM后2位输入错误，请重新输入。"));
    confirm(dump);

    checkSim(page, sim.substring(sim.length() - 2));
    String offer = card().getValue().getAsJsonObject().getAsJsonArray("MEANS_LIST").get(0).getAsJsonObject()
        .get("MEANS_NAME").getAsString();
    await(() -> Launcher.texts(dump).contains(offer + "\n"));
    assertTrue("the card's offer shows: " + Launcher.texts(dump), Launcher.texts(dump).contains(offer + "\n"));

    JsonObject customer = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    JsonObject body = readAndSubmit(dump, page, customer);
    assertEquals(phone, body.get("PHONE_NO").getAsString());
    assertEquals(sim, body.get("SIM_NO").getAsString());
    assertEquals(customer.get("id").getAsString(), body.get("ID_ICCID").getAsString());
    assertEquals("1006", body.get("OP_CODE").getAsString());
  }

  @Test
  public void onTheAgentTabAStudentIsEnteredAndTheParentReadForTheDumpOrder() throws Exception {
    Activity dump = dump();
    tapText(dump, "代办入网");
    await(() -> Launcher.texts(dump).contains("切换模块后，当前操作将中断！是否切换？"));
    confirm(dump);
    View page = page(dump, YouthOpenCardFragment.class);
    String phone = card().getKey();
    String sim = card().getValue().getAsJsonObject().get("SIM_NO").getAsString();
    ((InputView) page.findViewById(R.id.input_phone)).setTextTxt(phone);
    Launcher.idle();
    checkSim(page, sim.substring(sim.length() - 2));
    await(() -> "校验成功".equals(Launcher.toastText()));

    // the student's ID number mistyped: the parent's card is not read
    String student = "510107200808081234";
    ((InputView) page.findViewById(R.id.name_edit)).setTextTxt("李小四");
    ((InputView) page.findViewById(R.id.iccard_edit)).setTextTxt(student.substring(0, 17) + "5");
    Launcher.idle();
    Launcher.pause(1000);
    page.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    await(() -> Launcher.texts(dump).contains("学生证件号无效"));
    assertTrue("the number is refused: " + Launcher.texts(dump), Launcher.texts(dump).contains("学生证件号无效"));
    confirm(dump);

    ((InputView) page.findViewById(R.id.iccard_edit)).setTextTxt(student);
    Launcher.idle();
    JsonObject parent = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    JsonObject body = readAndSubmit(dump, page, parent);
    assertEquals(phone, body.get("PHONE_NO").getAsString());
    assertEquals("李小四", body.get("CUST_NAME").getAsString());
    assertEquals(student, body.get("ID_ICCID").getAsString());
    assertEquals(parent.get("address").getAsString(), body.get("ID_ADDRESS").getAsString());
  }

  /** The clerk opens 帮战甩单 from its tile on the main screen. */
  private static Activity dump() throws Exception {
    Activity dump = Launcher.tile(logIn("1", true), "帮战甩单", DumpActivity.class);
    await(() -> Launcher.find(dump, "代办入网") != null);
    assertNotNull("the two tabs show: " + Launcher.texts(dump), Launcher.find(dump, "实名开卡"));
    return dump;
  }

  /** The view of the screen's tab that this fragment shows. */
  private static View page(Activity dump, Class<? extends Fragment> tab) {
    for (Fragment f : ((FragmentActivity) dump).getSupportFragmentManager().getFragments()) {
      if (tab.isInstance(f)) return f.requireView();
    }
    throw new AssertionError("the tab opens: " + Launcher.texts(dump));
  }

  /** The number an agent pre-opened, with its card's SIM. */
  private static Map.Entry<String, JsonElement> card() {
    return data.getAsJsonObject("newCards").entrySet().iterator().next();
  }

  /** The last two digits of the SIM typed and checked. */
  private static void checkSim(View page, String digits) throws InterruptedException {
    InputView end = page.findViewById(R.id.end7_view);
    end.setTextTxt(digits);
    Launcher.idle();
    Launcher.pause(1000);
    end.findViewById(R.id.action_btn).performClick();
  }

  /**
   * The card on the clerk's Bluetooth reader, the portrait and the signature, then the fee still due and the order:
   * the order's body as the server keeps it.
   */
  private static JsonObject readAndSubmit(Activity dump, View page, JsonObject customer) throws Exception {
    // the customer's card on the clerk's Bluetooth reader (switched on, allowed)
    Path cardFile = Readers.cardOn(customer, Files.createTempFile("idcard", ".json"));
    Readers.bluetoothOn(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    try {
      Launcher.pause(1000);
      page.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
      Activity ble = Readers.readOnTheBluetoothReader(dump);
      Intent portrait = next(ble);
      assertNotNull("the card is read and checked: " + Launcher.texts(ble), portrait);
      assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
      Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "live");
      Intent signing = next(camera);
      assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
      assertEquals(ElectronicSignActivity.class.getName(), signing.getComponent().getClassName());
      String secret = ((VerifiedExtra) signing.getParcelableExtra("verified_extra")).getSecret();

      // the customer signs on the sign page, which hands the signature's number to the app
      StandIn.signs(signing, secret);

      // back on the dump: the fee still due on the pre-opened number, then the order
      await(() -> Launcher.texts(dump).stream().anyMatch(t -> t.startsWith("总费用：¥")));
      assertTrue("the fee shows: " + Launcher.texts(dump), Launcher.texts(dump).stream().anyMatch(t -> t.startsWith("总费用：¥")));
      Launcher.pause(3000);
      page.findViewById(R.id.payment_btn).performClick();
      await(() -> Launcher.texts(dump).contains("办理成功！"));
      assertTrue("the order is taken: " + Launcher.texts(dump), Launcher.texts(dump).contains("办理成功！"));

      JsonObject order = null;
      for (JsonElement e : held().getAsJsonArray("orders")) {
        if (e.getAsJsonObject().get("endpoint").getAsString().startsWith("identity/shuaidan/card/new")) order = e.getAsJsonObject();
      }
      assertNotNull("the server holds the dump order", order);
      return order.getAsJsonObject("request").getAsJsonObject("BODY");
    } finally {
      System.clearProperty("stub.idcard.file");
    }
  }
}

package com.elnevel.sell;

import android.app.Activity;
import android.content.Intent;

import com.elnevel.sell.ui.modules.campus.CampusOpenCardActivity;
import com.elnevel.sell.ui.modules.handle.SecondModuleActivity;
import com.google.gson.JsonObject;
import com.lorritia.core.ui.widget.input.InputView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.confirm;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 16, the older campus open card: a minor's number is booked with its SIM, the student's card and a contact. */
@RunWith(RobolectricTestRunner.class)
public class CampusOlderTest {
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

  /** 校园业务 → 未成年人开户预约: the screen its tile opens. */
  private static Activity open(Activity main) throws InterruptedException {
    Activity children = Launcher.tile(main, "校园业务", SecondModuleActivity.class);
    await(() -> Launcher.find(children, "未成年人开户预约") != null);
    Launcher.tap(Launcher.find(children, "未成年人开户预约"));
    Intent intent = Launcher.next(children);
    assertNotNull("the child opens a screen: " + Launcher.texts(children), intent);
    assertEquals(CampusOpenCardActivity.class.getName(), intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(CampusOpenCardActivity.class, intent).setup().get();
    Launcher.idle();
    Launcher.idle();
    return activity;
  }

  private static void type(Activity activity, int id, String text) {
    ((InputView) activity.findViewById(id)).setTextTxt(text);
    Launcher.idle();
  }

  private static String text(Activity activity, int id) {
    return ((InputView) activity.findViewById(id)).getInputView().getText().toString();
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void aMinorsNumberIsBookedWithItsSimTheStudentsCardAndAContact() throws Exception {
    String phone = "13980000401";
    String sim = data.getAsJsonObject("campusReserve").getAsJsonObject("numbers").getAsJsonObject(phone).get("SIM_NO").getAsString();
    JsonObject student = Readers.cardOnTheBluetoothReader("李小明", "20120304", "510107201203041234"); // 14 years old
    Activity main = logIn("1", true);
    Activity campus = open(main);

    // the number, then its SIM card's last two digits from the server
    type(campus, R.id.input_phone, phone);
    Launcher.pause(1000);
    campus.findViewById(R.id.input_phone).findViewById(R.id.action_btn).performClick();
    await(() -> text(campus, R.id.end7_view).length() > 0);
    assertEquals("the SIM's last two digits: " + Launcher.texts(campus), sim.substring(sim.length() - 2), text(campus, R.id.end7_view));
    type(campus, R.id.input_contact_number, "13700000099");

    // 读证: the student's card on the clerk's Bluetooth reader fills the name, number and address
    Launcher.pause(1000);
    readOnTheBluetoothReader(campus);
    await(() -> text(campus, R.id.input_idnumber).length() > 0);
    assertEquals("the card is read: " + Launcher.texts(campus), student.get("id").getAsString(), text(campus, R.id.input_idnumber));
    assertEquals(student.get("name").getAsString(), text(campus, R.id.input_name));

    // the checks of the card, their notice, then the booking
    Launcher.pause(2000);
    campus.findViewById(R.id.submit_btn).performClick();
    confirm(campus);
    await(() -> Launcher.texts(campus).contains("预约成功，请继续后续步骤！"));
    assertTrue("the booking is taken: " + Launcher.texts(campus), Launcher.texts(campus).contains("预约成功，请继续后续步骤！"));
    JsonObject booking = StandIn.held().getAsJsonObject("campusReserve").getAsJsonObject(phone);
    assertNotNull("the server holds the booking", booking);
    assertEquals(student.get("id").getAsString(), booking.get("ID_ICCID").getAsString());
    assertEquals(student.get("name").getAsString(), booking.get("CUST_NAME").getAsString());
    assertEquals("13700000099", booking.get("CONTACT_PHONE").getAsString());
    assertEquals("1", booking.get("ID_TYPE").getAsString());
    confirm(campus);
    await(() -> Launcher.texts(campus).contains(phone + "\n预约成功"));
    assertTrue("the parents' code shows: " + Launcher.texts(campus), Launcher.texts(campus).contains(phone + "\n预约成功"));
  }

  @Test
  public void aNumberTypedOverTheQueriedOneIsNotBookedWithItsSim() throws Exception {
    Activity campus = open(logIn("1", true));
    type(campus, R.id.input_phone, "13980000403");
    Launcher.pause(1000);
    campus.findViewById(R.id.input_phone).findViewById(R.id.action_btn).performClick();
    await(() -> text(campus, R.id.end7_view).length() > 0);

    // another number typed over it, not queried: the digits shown are still the first number's SIM
    type(campus, R.id.input_phone, "13980000402");
    type(campus, R.id.input_contact_number, "13700000099");
    type(campus, R.id.input_name, "李小明");
    type(campus, R.id.input_idnumber, "510107201203041234");
    type(campus, R.id.input_address, "四川省成都市武侯区人民南路四段1号");
    Launcher.pause(1000);
    campus.findViewById(R.id.submit_btn).performClick();
    Launcher.idle();
    assertEquals("the SIM is asked for again: " + Launcher.texts(campus), "请查询SIM卡号后2位！", Launcher.toastText());
    JsonObject kept = StandIn.held().getAsJsonObject("campusReserve");
    assertFalse("no booking is sent", kept != null && kept.has("13980000402"));
  }

  @Test
  public void anAdultsCardIsRefused() throws Exception {
    Readers.cardOnTheBluetoothReader("王小红", "19800101", "510104198001012343");
    Activity main = logIn("1", true);
    Activity campus = open(main);
    Launcher.pause(1000);
    readOnTheBluetoothReader(campus);
    String refused = "办理人年龄大于等于18岁，暂时无法在本模块进行办理";
    await(() -> Launcher.texts(campus).contains(refused));
    assertTrue("the card is refused: " + Launcher.texts(campus), Launcher.texts(campus).contains(refused));
    confirm(campus);
    assertEquals("the card's number is cleared", "", text(campus, R.id.input_idnumber));
    assertEquals("", text(campus, R.id.input_name));
  }

  /** 读证: the card on the clerk's Bluetooth reader is chosen, connected and read; the reader screen closes. */
  private static void readOnTheBluetoothReader(Activity campus) throws InterruptedException {
    campus.findViewById(R.id.input_name).findViewById(R.id.action_btn).performClick();
    Readers.readOnTheBluetoothReader(campus);
  }
}

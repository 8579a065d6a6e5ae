package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.elnevel.sell.ui.modules.campus.CampusOpenCardActivity;
import com.google.gson.JsonObject;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.provider.hardware.realname.verified.BleReadActivity;
import com.lorritia.core.ui.widget.input.InputView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.confirm;
import static com.elnevel.sell.Launcher.tapText;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

  /** The screen as GoModuleImpl.goVerModule starts a module: the target class with the module extras. */
  private static Activity open(Activity main) {
    Intent intent = new Intent(main, CampusOpenCardActivity.class);
    intent.putExtra("module_id", "1042");
    intent.putExtra("module_name", "未成年人开户预约");
    intent.putExtra("module_group_id", "1");
    intent.putExtra("module_group_name", "开卡业务");
    intent.putExtra("module_remark", DzgConstant.BUSINESS_CODE_WCNKH);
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

  @Test
  public void aMinorsNumberIsBookedWithItsSimTheStudentsCardAndAContact() throws Exception {
    String phone = "13980000401";
    String sim = data.getAsJsonObject("campusReserve").getAsJsonObject("numbers").getAsJsonObject(phone).get("SIM_NO").getAsString();
    JsonObject student = cardOnTheBluetoothReader("李小明", "20120304", "510107201203041234"); // 14 years old
    Activity main = logIn("1", true);
    Activity campus = open(main);

    // the number, then its SIM card's last two digits from the server
    type(campus, R.id.input_phone, phone);
    Thread.sleep(1000);
    campus.findViewById(R.id.input_phone).findViewById(R.id.action_btn).performClick();
    await(() -> text(campus, R.id.end7_view).length() > 0);
    assertEquals("the SIM's last two digits: " + Launcher.texts(campus), sim.substring(sim.length() - 2), text(campus, R.id.end7_view));
    type(campus, R.id.input_contact_number, "13700000099");

    // 读证: the student's card on the clerk's Bluetooth reader fills the name, number and address
    Thread.sleep(1000);
    readOnTheBluetoothReader(campus);
    await(() -> text(campus, R.id.input_idnumber).length() > 0);
    assertEquals("the card is read: " + Launcher.texts(campus), student.get("id").getAsString(), text(campus, R.id.input_idnumber));
    assertEquals(student.get("name").getAsString(), text(campus, R.id.input_name));

    // the checks of the card, their notice, then the booking
    Thread.sleep(2000);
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
  public void anAdultsCardIsRefused() throws Exception {
    cardOnTheBluetoothReader("王小红", "19800101", "510104198001012343");
    Activity main = logIn("1", true);
    Activity campus = open(main);
    Thread.sleep(1000);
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
    tapText(campus, "蓝牙读卡器");
    await(() -> Launcher.texts(campus).stream().anyMatch(t -> t.contains("设备类型：外置蓝牙")));
    confirm(campus);
    Intent read = Launcher.next(campus);
    assertNotNull("the reader screen opens: " + Launcher.texts(campus), read);
    assertEquals(BleReadActivity.class.getName(), read.getComponent().getClassName());
    Activity ble = Robolectric.buildActivity(BleReadActivity.class, read).setup().get();
    Launcher.idle();
    BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    shadowOf(reader).setName("SR-ID001");
    BluetoothLeScanner scanner = ((BluetoothManager) ble.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
        .getBluetoothLeScanner();
    for (ScanCallback scan : shadowOf(scanner).getScanCallbacks()) {
      scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(reader, null, -50, 0L));
    }
    tapText(ble, "SR-ID001");
    await(() -> Launcher.texts(ble).stream().anyMatch(t -> t.contains("00:11:22:33:44:55")));
    confirm(ble);
  }

  /** An ID card (data.json's realname.cards[0] with this name, birthday and number) on the clerk's Bluetooth reader, Bluetooth on. */
  private static JsonObject cardOnTheBluetoothReader(String name, String birthday, String id) throws Exception {
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject().deepCopy();
    card.addProperty("name", name);
    card.addProperty("birthday", birthday);
    card.addProperty("id", id);
    Path file = StandIn.dir.resolve("idcard-" + id + ".json");
    Files.write(file, card.toString().getBytes(StandardCharsets.UTF_8));
    System.setProperty("stub.idcard.file", file.toString());
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION);
    // the phone knows where it is (the app's one locating client of the process is made anew for this test's phone)
    java.lang.reflect.Field client = Class.forName("com.lorritia.core.provider.location.AMapLocation").getDeclaredField("sINSTANCE");
    client.setAccessible(true);
    client.set(null, null);
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(30.65);
    here.setLongitude(104.07);
    here.setTime(System.currentTimeMillis());
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(locations).simulateLocation(here);
    shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    return card;
  }
}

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
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.lorritia.core.provider.hardware.realname.ui.NfcActivity;
import com.lorritia.core.provider.hardware.realname.verified.BleReadActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.confirm;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in ID card readers for the tests: a card put on them (the file the system property stub.idcard.file
 * names), the phone made ready for them, and a read on their screens as a clerk does it.
 */
public final class Readers {
  private Readers() {
  }

  /** A copy of data.json's realname.cards[0] with this name, birthday (null: the card's own) and number. */
  public static JsonObject idCard(String name, String birthday, String id) {
    JsonObject card = StandIn.data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject().deepCopy();
    card.addProperty("name", name);
    if (birthday != null) {
      card.addProperty("birthday", birthday);
    }
    card.addProperty("id", id);
    return card;
  }

  /** Puts the card on the stand-in reader: writes it to the file and names the file in stub.idcard.file. */
  public static Path cardOn(JsonObject card, Path file) throws Exception {
    Files.write(file, card.toString().getBytes(StandardCharsets.UTF_8));
    System.setProperty("stub.idcard.file", file.toString());
    return file;
  }

  /** Puts the card of data.json's realname.cards[index] on the reader; the card. */
  public static JsonObject cardOnTheReader(int index) throws Exception {
    JsonObject card = StandIn.data.getAsJsonObject("realname").getAsJsonArray("cards").get(index).getAsJsonObject();
    cardOn(card, StandIn.dir.resolve("idcard-" + index + ".json"));
    return card;
  }

  /** The same card with this chip photo (a picture file); the card. */
  public static JsonObject cardOnTheReader(int index, Path photo) throws Exception {
    JsonObject card = StandIn.data.getAsJsonObject("realname").getAsJsonArray("cards").get(index).getAsJsonObject().deepCopy();
    card.addProperty("photo", photo.toString());
    cardOn(card, StandIn.dir.resolve("idcard-" + index + "-photo.json"));
    return card;
  }

  /**
   * An ID card (data.json's realname.cards[0] with this name, birthday (null: its own) and number) on the clerk's
   * Bluetooth reader, Bluetooth on; the app's locating client is made anew for this test's phone.
   *
   * @param permissions what the phone allows besides Bluetooth and the location
   */
  public static JsonObject cardOnTheBluetoothReader(String name, String birthday, String id, String... permissions)
      throws Exception {
    JsonObject card = idCard(name, birthday, id);
    cardOn(card, StandIn.dir.resolve("idcard-" + id + ".json"));
    // the phone knows where it is (the app's one locating client of the process is made anew for this test's phone)
    Field client = Class.forName("com.lorritia.core.provider.location.AMapLocation").getDeclaredField("sINSTANCE");
    client.setAccessible(true);
    client.set(null, null);
    bluetoothOn(permissions);
    return card;
  }

  /** Bluetooth (and these permissions) allowed, the phone located, Bluetooth switched on. */
  public static void bluetoothOn(String... permissions) {
    Application app = RuntimeEnvironment.getApplication();
    String[] bluetooth = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE};
    String[] all = Arrays.copyOf(bluetooth, bluetooth.length + permissions.length);
    System.arraycopy(permissions, 0, all, bluetooth.length, permissions.length);
    shadowOf(app).grantPermissions(all);
    locate();
    shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
  }

  /** The phone knows where it is: the location allowed and on, and a GPS fix. */
  public static void locate() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(30.65);
    here.setLongitude(104.07);
    here.setTime(System.currentTimeMillis());
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(locations).simulateLocation(here);
  }

  /** The phone is a 维诺信 NFC terminal with NFC switched on. */
  public static void nfcTerminal() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowBuild.setManufacturer("Lanke");
    ShadowBuild.setModel("WNX-M1");
    ShadowNfcAdapter.setNfcHardwareExists(true);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
  }

  /** The device of this name answers the phone's Bluetooth scan. */
  public static void answerScan(Activity activity, String name, String address) {
    BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
    shadowOf(device).setName(name);
    BluetoothLeScanner scanner = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
        .getBluetoothLeScanner();
    for (ScanCallback scan : shadowOf(scanner).getScanCallbacks()) {
      scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0L));
    }
  }

  /** After 读证: the Bluetooth reader is chosen, connected and reads the card; the reader screen. */
  public static Activity readOnTheBluetoothReader(Activity activity) throws InterruptedException {
    tapText(activity, "蓝牙读卡器");
    await(() -> Launcher.texts(activity).stream().anyMatch(t -> t.contains("设备类型：外置蓝牙")));
    confirm(activity);
    Intent read = next(activity);
    assertNotNull("the reader screen opens: " + Launcher.texts(activity), read);
    assertEquals(BleReadActivity.class.getName(), read.getComponent().getClassName());
    Activity ble = Robolectric.buildActivity(BleReadActivity.class, read).setup().get();
    Launcher.idle();
    // the reader is on and answers the phone's scan
    answerScan(ble, "SR-ID001", "00:11:22:33:44:55");
    tapText(ble, "SR-ID001");
    await(() -> Launcher.texts(ble).stream().anyMatch(t -> t.contains("00:11:22:33:44:55")));
    confirm(ble);
    return ble;
  }

  /** After 读证: the 维诺信 NFC reader is chosen; its reading screen. */
  public static ActivityController<NfcActivity> nfcReadScreen(Activity activity) throws InterruptedException {
    tapText(activity, "维诺信");
    await(() -> Launcher.texts(activity).stream().anyMatch(t -> t.contains("设备名称：维诺信")));
    tapText(activity, "确认");
    Intent read = next(activity);
    assertNotNull("the reader screen opens: " + Launcher.texts(activity), read);
    assertEquals(NfcActivity.class.getName(), read.getComponent().getClassName());
    ActivityController<NfcActivity> nfc = Robolectric.buildActivity(NfcActivity.class, read).setup();
    Launcher.idle();
    return nfc;
  }

  /** The card touches the phone: the system hands the tag to the reading screen. */
  public static void touch(ActivityController<NfcActivity> nfc) {
    Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
    tag.putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
    nfc.newIntent(tag);
  }

  /** A SIM card held to the phone's NFC: the tag the reader mode waits for, an ISO-DEP card. */
  public static void touchSim() {
    Tag tag = Tag.createMockTag(new byte[] {0x08, 0x01, 0x02, 0x03}, new int[] {3 /* ISO-DEP */}, new Bundle[] {new Bundle()}, 0L);
    shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).dispatchTagDiscovered(tag);
  }

  /** The ISO-DEP link hands the reader's APDUs to the stand-in SIM card (stubs/standin/sim/NfcSimCard.java). */
  @Implements(IsoDep.class)
  public static class SimOnTheNfc extends ShadowIsoDep {
    @Implementation
    @Override
    protected byte[] transceive(byte[] apdu) throws IOException {
      return standin.sim.NfcSimCard.transceive(apdu);
    }
  }
}

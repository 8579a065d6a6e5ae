package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.cytenix.collectdatalib.helper.CollectDataHelper;
import com.cytenix.collectdatalib.permission.PermissionUtils;
import com.elnevel.sell.ui.modules.litetest.MtLiteTestActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sdk.collect.core.util.NetworkInfoUploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: a data collection run (网络数据采集's 轻量化测试) lists the cells and Wi-Fi network Android reports. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionTest {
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

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void startTestListsTheReportedCells() throws Exception {
    Activity main = StandIn.logIn();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // one SIM card (中国移动, subscription 1) on an LTE cell with one neighbour
    SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    shadowOf(sm).setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
        .setId(1).setSimSlotIndex(0).setCarrierName("中国移动").setMcc("460").setMnc("00").buildSubscriptionInfo());
    ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
    TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setTelephonyManagerForSubscriptionId(1, tm);
    CellInfo serving = CellInfoLteBuilder.newBuilder().setRegistered(true)
        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00")
            .setCi(123456789).setPci(101).setTac(4321).setEarfcn(1650).build())
        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build())
        .build();
    CellInfo neighbour = CellInfoLteBuilder.newBuilder().setRegistered(false)
        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00")
            .setCi(1000).setPci(202).setEarfcn(1650).build())
        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-110).build())
        .build();
    shadowOf(tm).setAllCellInfo(Arrays.<CellInfo>asList(serving, neighbour));
    // connected to the shop's Wi-Fi, which the scan also finds
    WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    wm.setWifiEnabled(true);
    WifiInfo wifi = ShadowWifiInfo.newInstance();
    shadowOf(wifi).setSSID("Shop-WiFi");
    shadowOf(wifi).setBSSID("00:11:22:33:44:55");
    shadowOf(wifi).setRssi(-50);
    shadowOf(wifi).setNetworkId(1);
    shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
    shadowOf(wm).setConnectionInfo(wifi);
    shadowOf(wm).setScanResults(Collections.singletonList(
        ShadowScanResult.newInstance("Shop-WiFi", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));

    Activity activity = Launcher.tile(main, "网络数据采集", MtLiteTestActivity.class);
    activity.findViewById(R.id.start_test_btn).performClick();
    for (int i = 0; i < 6; i++) {
      Launcher.idle();
    }

    List<String> texts = Launcher.texts(activity);
    assertTrue(texts.toString(), texts.contains("卡1（主卡）"));
    assertTrue(texts.toString(), texts.contains("中国移动"));
    assertTrue(texts.toString(), texts.contains("LTE"));
    assertTrue("serving cell ECI", texts.contains("482253-21"));
    assertTrue("serving cell RSRP", texts.contains("-95"));
    assertTrue("neighbour cell ECI", texts.contains("3-232"));
    assertTrue("neighbour cell RSRP", texts.contains("-110"));
    assertEquals("Shop-WiFi", CollectDataHelper.instance.getWifiDataInfo().getSsid());

    // a second run started with Wi-Fi off: switched on and joined later, the scans still bring its signal
    activity.findViewById(R.id.stop_test_btn).performClick();
    wm.setWifiEnabled(false);
    Launcher.pause(2000);
    activity.findViewById(R.id.start_test_btn).performClick();
    Launcher.idle();
    wm.setWifiEnabled(true);
    app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    Launcher.idle();
    shadowOf(wifi).setRssi(-75);
    app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    Launcher.idle();
    assertEquals(-75, CollectDataHelper.instance.getWifiDataInfo().getRssi());
  }

  @Test
  public void aPhoneWithoutSimCardIsNotTested() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
    Activity activity = Launcher.tile(StandIn.logIn(), "网络数据采集", MtLiteTestActivity.class);
    activity.findViewById(R.id.start_test_btn).performClick();
    Launcher.idle();
    assertTrue(Launcher.texts(activity).toString(), Launcher.shows(activity, "需您授予读取电话状态权限"));
    Launcher.confirm(activity);
    assertTrue(Launcher.texts(activity).toString(), Launcher.shows(activity, "当前设备中无SIM卡，无法进行相关测试！"));
  }

  @Test
  public void theFirstTestAsksForTheLocationPermission() throws Exception {
    // a fresh start of the app: no collection helper and no application stored by the collection SDK yet
    CollectDataHelper.instance = null;
    NetworkInfoUploader.setApplication(null);
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
    SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    shadowOf(sm).setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
        .setId(1).setSimSlotIndex(0).setCarrierName("中国移动").setMcc("460").setMnc("00").buildSubscriptionInfo());
    TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setTelephonyManagerForSubscriptionId(1, tm);
    Activity activity = Launcher.tile(StandIn.logIn(), "网络数据采集", MtLiteTestActivity.class);
    activity.findViewById(R.id.start_test_btn).performClick();
    Launcher.idle();
    Intent asked = Launcher.started();
    CollectDataHelper.instance = null;
    NetworkInfoUploader.setApplication(null);
    assertNotNull("the location permission is asked for", asked);
    assertEquals(PermissionUtils.PermissionActivity.class.getName(), asked.getComponent().getClassName());
  }
}

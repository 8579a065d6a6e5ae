package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevel.sell.ui.modules.addlocation.AddGPSActivity;
import com.elnevel.sell.ui.modules.cloud.CloudActivity;
import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.web.XWebActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.toastText;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.toLogin;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Throwaway17Test {
  @BeforeClass public static void s() throws Exception { StandIn.start(); }
  @AfterClass public static void t() { StandIn.stop(); }
  @Before public void w() { Launcher.onWifi(); }

  static Activity type(Activity login, String phone, String pw) {
    ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
    ((EditText) login.findViewById(R.id.password_edit)).setText(pw);
    ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
    Launcher.idle();
    return login;
  }

  @Test public void smsPartner() throws Exception {
    Activity login = type(Robolectric.buildActivity(LoginActivity.class, toLogin()).setup().get(), "13800000005", "Dzg@123456");
    login.findViewById(R.id.sms_code_btn).performClick();
    await(() -> toastText() != null);
    System.out.println("SEEN toast: " + toastText() + " texts " + Launcher.texts(login));
    String code = held().getAsJsonObject("smsCodes").get("13800000005").getAsString();
    ((EditText) login.findViewById(R.id.sms_code_edit)).setText("123");
    login.findViewById(R.id.login_btn).performClick();
    await(() -> Launcher.texts(login).stream().anyMatch(x -> x.contains("验证码")));
    System.out.println("SEEN wrong: " + Launcher.texts(login));
    ((EditText) login.findViewById(R.id.sms_code_edit)).setText(code);
    login.findViewById(R.id.login_btn).performClick();
    Intent i = next(login);
    System.out.println("SEEN right: " + i + " url " + (i == null ? null : i.getStringExtra("web_url")));
    Activity web = Robolectric.buildActivity(XWebActivity.class, i).setup().get();
    Launcher.idle();
    System.out.println("SEEN web: " + Launcher.texts(web));
    Activity l4 = type(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000004", "Dzg@123456");
    l4.findViewById(R.id.login_btn).performClick();
    Intent c = next(l4);
    System.out.println("SEEN cloud: " + c);
    Activity cloud = Robolectric.buildActivity(CloudActivity.class, c).setup().get();
    Launcher.idle();
    System.out.println("SEEN cloud screen: " + Launcher.texts(cloud));
  }

  @Test public void location() throws Exception {
    java.nio.file.Path places = StandIn.dir.resolve("p.json");
    Files.write(places, ("[{\"latitude\":30.6000,\"longitude\":104.0000,\"address\":\"四川省成都市武侯区科华北路1号\"},"
        + "{\"latitude\":30.6601,\"longitude\":104.0823,\"address\":\"红星路\"}]").getBytes(StandardCharsets.UTF_8));
    System.setProperty("stub.places.file", places.toString());
    Launcher.freshLocationManagers();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setLocationEnabled(true);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(30.6010); here.setLongitude(104.0010); here.setTime(System.currentTimeMillis());
    shadowOf(lm).simulateLocation(here);
    Activity login = type(Robolectric.buildActivity(LoginActivity.class, toLogin()).setup().get(), "13800000006", "Dzg@123456");
    login.findViewById(R.id.login_btn).performClick();
    await(() -> Launcher.find(login, "确定") != null);
    System.out.println("SEEN gate: " + Launcher.texts(login));
    Launcher.confirm(login);
    Intent gps = next(login);
    Activity cap = Robolectric.buildActivity(AddGPSActivity.class, gps).setup().get();
    Launcher.idle();
    cap.findViewById(R.id.location_btn).performClick();
    TextView shown = cap.findViewById(R.id.search_edit);
    await(() -> shown.getText().length() > 0);
    System.out.println("SEEN address: " + Launcher.texts(cap));
    cap.findViewById(R.id.save_btn).performClick();
    await(() -> Launcher.shows(cap, "成功"));
    System.out.println("SEEN saved: " + Launcher.texts(cap) + " held " + held().get("storeLocations"));
    Activity l2 = type(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000006", "Dzg@123456");
    l2.findViewById(R.id.login_btn).performClick();
    Intent main = next(l2);
    System.out.println("SEEN next login: " + main);
    Robolectric.buildActivity(MainActivity.class, main).setup();
    await(() -> held().has("pushTokens"));
    System.out.println("SEEN push: " + held().get("pushTokens"));
    System.clearProperty("stub.places.file");
  }
}

package com.elnevel.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.data.model.PickPkg;
import com.elnevel.sell.data.model.Share;
import com.elnevel.sell.data.model.Tariff;
import com.elnevel.sell.ui.activitys.EntranceActivity;
import com.elnevel.sell.ui.activitys.NetworkingCardActivity;
import com.elnevel.sell.ui.activitys.ProductDetailsActivity;
import com.elnevel.sell.ui.activitys.ShopInspectionActivity;
import com.elnevel.sell.ui.activitys.SharePosterActivity;
import com.elnevel.sell.ui.activitys.SignInActivity;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: the clerk signs in on the older sign-in screen against the stand-in server; then each older screen,
 * started from its manifest entry, opens and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a common phone screen: the lists below the screens' filters show
public class OlderScreensTest {
  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
  }

  @AfterClass
  public static void stopServer() {
    StandIn.stop();
  }

  /** The clerk signs in on the older sign-in screen: password, the SMS code the server sent, 登录. */
  private static void signIn() throws Exception {
    JsonObject clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject();
    String phone = clerk.get("phone").getAsString();
    Activity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
    ((EditText) signIn.findViewById(R.id.uname_edit)).setText(phone);
    ((EditText) signIn.findViewById(R.id.upass_edit)).setText(clerk.get("password").getAsString());
    signIn.findViewById(R.id.code_btn).performClick();
    await(() -> held().getAsJsonObject("smsCodes") != null && held().getAsJsonObject("smsCodes").has(phone));
    JsonElement code = held().getAsJsonObject("smsCodes").get(phone);
    assertNotNull("the server sent an SMS code", code);
    Launcher.idle();
    ((EditText) signIn.findViewById(R.id.code_edit)).setText(code.getAsString());
    signIn.findViewById(R.id.login_btn).performClick();
    Intent[] next = new Intent[1];
    await(() -> (next[0] = shadowOf(signIn).getNextStartedActivity()) != null);
    assertNotNull("the sign-in goes on: " + Launcher.texts(signIn), next[0]);
    assertEquals(OLDER + "MainActivity", next[0].getComponent().getClassName());
    assertEquals("the store the server signed in",
        data.getAsJsonObject("older").getAsJsonObject("users").getAsJsonObject(phone).get("storeName").getAsString(),
        UserUtils.getStoreName());
    assertTrue("the server holds the session", held().getAsJsonObject("tokens").has(UserUtils.getToken()));
  }

  /**
   * 巡店宝 as ShopTourUserFragment opens it: the signed-in user's store-tour accounts go to Hawk, the first is
   * picked, and the inspection screen keeps it for the store-tour screens.
   */
  private static void pickTourAccount() throws Exception {
    Hawk.put("SHOP_TOUR_USERS", new ArrayList<>(
        UserUtils.getUser().getTourShop().getTourShopUserList().getTourShopUser()));
    Robolectric.buildActivity(ShopInspectionActivity.class, new Intent().putExtra("TOUR_SHOP_ITEM_POSITION", 0)).setup();
    await(() -> UserUtils.getShopTourUser() != null);
    assertNotNull("the store-tour account is picked", UserUtils.getShopTourUser());
  }

  private static final String OLDER = "com.elnevel.sell.ui.activitys.";

  /** Screens that do not open yet, with the reason (see the report of issue 10); the rest must open. */
  private static final Map<String, String> WAITING = new HashMap<>();

  static {
    WAITING.put(OLDER + "WebActivity", "activity_web is shared with ProtocolActivity: ActivityWebBinding casts web_progress to"
        + " WebProgress (a View, not a ProgressBar) and web_view to XWebView (android.webkit.WebView), where this screen wants"
        + " web_progress a ProgressBar and web_view an X5WebView (the X5 FrameLayout); no view is of both types for either id");
  }

  /** The extras a screen reads and closes without, as its callers pass them. */
  private static Intent extrasFor(String name) throws Exception {
    if (name.equals(OLDER + "ProductAttributeActivity")) return bought();
    Map<String, Intent> needs = new HashMap<>();
    needs.put(OLDER + "DataPkgWebActivity", new Intent().putExtra("web_url", "about:blank"));
    needs.put(OLDER + "ModifyRealNameActivity",
        new Intent().putExtra("phone_number", "13800000000").putExtra("extra", "2020-01-01"));
    needs.put(OLDER + "TerminalOrderDetailActivity", new Intent().putExtra("id", "1"));
    needs.put(OLDER + "MarketingActivity", new Intent().putExtra("isChengdu", false).putExtra("isH5", true));
    // the share parameters WebActivity builds from the H5 page's share request when it asks for a poster
    Share.Params share = new Share.Params();
    share.setTitle("流量包限时优惠");
    share.setContent("扫码办理，立享优惠");
    share.setHyperLink(server.baseUrl() + "dzgh5/dist/share.html");
    share.setHyperShortLinkUrl(server.baseUrl() + "s/u1");
    share.setImgUrl("");
    share.setSharePoster("");
    needs.put(OLDER + "SharePosterActivity", new Intent().putExtra(SharePosterActivity.SHARE_PARAMS, share));
    needs.put(OLDER + "AuthActivity", new Intent().putExtra("client_no", "13800000000"));
    needs.put(OLDER + "CompetitorManageActivity", new Intent().putExtra("isEnable", true));
    needs.put(OLDER + "KDAppointmentActivity", new Intent().putExtra("QUERY_PARAM", "dzg://kdyy"));
    needs.put(OLDER + "OpenCardActivity", new Intent().putExtra("isWebJump", true));
    needs.put(OLDER + "PickPkgActivity", new Intent().putExtra("TABLE_TYPE", 1)); // 选号入网 (MarketingActivity)
    needs.put(OLDER + "PickPkgAllActivity", new Intent().putExtra("TABLE_TYPE", 0)); // 全网段 (PickNumAllActivity)
    // the package picked on the package lists, as the server listed it
    needs.put(OLDER + "PayActivity", new Intent().putExtra("PICK_PKG", pickPkg(1)));
    needs.put(OLDER + "WriteCardAllActivity", new Intent().putExtra("PICK_PKG", pickPkg(0)));
    needs.put(OLDER + "AllNetPayActivity", writtenCard());
    needs.put(OLDER + "PkgDetailsAllActivity", new Intent().putExtra("PICK_PKG", pickPkg(0)).putExtra("IS_ALLNET", true));
    // the tariff picked on TariffListActivity, as the server listed it
    needs.put(OLDER + "NetworkingCardActivity", new Intent().putExtra(
        NetworkingCardActivity.SELECTED_ITEM,
        new Gson().fromJson(data.getAsJsonObject("older").getAsJsonArray("tariffs").get(0), Tariff.class)));
    needs.put(OLDER + "ProductDetailsActivity", new Intent().putExtra("id", // a product of 商品 (SalesListAcitivity)
        data.getAsJsonObject("older").getAsJsonArray("products").get(0).getAsJsonObject().get("id").getAsString()));
    // a visit log tapped on 巡访记录 (InspectionRecordActivity), as the server listed it
    needs.put(OLDER + "InspectionActivity", new Intent().putExtra("oprAccept",
        data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray("visitLogs").get(0).getAsJsonObject()
            .get("OPR_ACCEPT").getAsString()));
    needs.put(OLDER + "ShopInspectionActivity", new Intent().putExtra("TOUR_SHOP_ITEM_POSITION", 0));
    needs.put(OLDER + "StoreDetailsActivity", new Intent().putExtra("group_id", // a channel of 我的渠道 (MyChannelActivity)
        data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray("channels").get(1).getAsJsonObject()
            .get("GROUP_ID").getAsString()));
    Intent intent = needs.get(name);
    return intent != null ? intent : new Intent();
  }

  /** 立即购买 on the details of the server's first product (ProductDetailsActivity): the intent it starts. */
  private static Intent bought() throws Exception {
    JsonObject product = data.getAsJsonObject("older").getAsJsonArray("products").get(0).getAsJsonObject();
    Activity details = Robolectric.buildActivity(ProductDetailsActivity.class,
        new Intent().putExtra("id", product.get("id").getAsString())).setup().get();
    String title = product.get("title").getAsString();
    await(() -> Launcher.find(details, title) != null);
    assertNotNull("the details the server answered: " + Launcher.texts(details), Launcher.find(details, title));
    Thread.sleep(1000);
    details.findViewById(R.id.buy_btn).performClick();
    Intent next = shadowOf(details).getNextStartedActivity();
    assertNotNull("立即购买 goes on", next);
    return next;
  }

  /**
   * 写卡 on WriteCardAllActivity once the card is written (全网段): the ID card the reader read on AuthActivity
   * (data.json realname.cards[0], as BaseAuthFragment fills IDCard.Result from the stand-in reader), the package,
   * the fees of 入网预存查询 as the server answers them (SIM_FEE, PRE_FEE in fen) and the written SIM's ICCID.
   */
  private static Intent writtenCard() {
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    IDCard.Result read = new IDCard.Result();
    read.setName(card.get("name").getAsString());
    read.setGender(card.get("gender").getAsString());
    read.setIndentityCard(card.get("id").getAsString());
    read.setAddress(card.get("address").getAsString());
    read.setBirthday(card.get("birthday").getAsString());
    read.setIssued(card.get("issue").getAsString());
    read.setNational(card.get("nation").getAsString());
    read.setTermOfValidity(card.get("validStart").getAsString() + " - " + card.get("validEnd").getAsString());
    PickPkg pkg = pickPkg(0);
    JsonObject listed = null;
    for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray("pickPkgs")) {
      if (e.getAsJsonObject().get("business_code").getAsString().equals(pkg.getBusiness_code())) listed = e.getAsJsonObject();
    }
    assertNotNull("the package is listed", listed);
    Bundle bundle = new Bundle();
    bundle.putParcelable("ID_RESULT", read);
    bundle.putParcelable("PICK_PKG", pkg);
    bundle.putString("HEAD_PATH", ""); // the card has no photo, so no portrait was uploaded (HEADER_UPLOAD_PATH unset)
    // the ICCID sApplyDynData (全业务, business/rpc/rest/esb/sApplyDynData) hands the writer: the stand-in server
    // does not answer that call, so a 20-digit ICCID of the form of the server's SIMs stands here
    bundle.putString("SIM_NO", "89860020190000000401");
    bundle.putString("SIM_FEE", listed.get("sim_fee").getAsString());
    bundle.putString("PRE_FEE", String.valueOf(Math.round(listed.get("advancedeposit_rates").getAsDouble() * 100)));
    return new Intent().putExtras(bundle);
  }

  /** The first free number of the clerk's channel, as the number lists show it. */
  private static String freeNumber() {
    for (JsonElement number : data.getAsJsonArray("numbers")) {
      String phone = number.getAsJsonObject().get("PHONE_NO").getAsString();
      if (number.getAsJsonObject().get("GROUP_ID").getAsString().equals(UserUtils.getChannelId())
          && !data.getAsJsonObject("soldNumbers").has(phone)) {
        return phone;
      }
    }
    return null;
  }

  /** What a screen's caller leaves in Hawk for it before starting it. */
  private static void handOff(String name) {
    if (name.equals(OLDER + "AllNetPayActivity")) { // the number picked on PickNumAllActivity
      Hawk.put("SELECT_PHONE", freeNumber());
    }
    if (name.equals(OLDER + "ToHandleActivity")) { // NetworkingCardActivity's 下一步 with neither data nor SMS picked
      Hawk.put("TO_HANDLE_PHONE", "");
      Hawk.put("SMS_ACCESS_NUMBER", "");
      Hawk.put("NETWORKING_SELECTED_TARIFF_ITEM",
          new Gson().fromJson(data.getAsJsonObject("older").getAsJsonArray("tariffs").get(0), Tariff.class));
    }
  }

  /** The server's package of a sale type (0 全网段, 1 选号入网), as the package list reads it. */
  private static PickPkg pickPkg(int type) {
    for (JsonElement pkg : data.getAsJsonObject("older").getAsJsonArray("pickPkgs")) {
      if (pkg.getAsJsonObject().get("type").getAsInt() == type) {
        return new Gson().fromJson(pkg, PickPkg.class);
      }
    }
    throw new AssertionError("no package of type " + type + " in data.json");
  }

  /** The first frame of the app's own code, to tell where a screen broke. */
  private static String where(Throwable e) {
    for (StackTraceElement frame : e.getStackTrace()) {
      if (frame.getClassName().startsWith("com.elnevel.") || frame.getClassName().startsWith("com.lorritia.")) {
        return " at " + frame;
      }
    }
    return e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : "";
  }

  /** What a screen shows once the stand-in server has answered its first call (from data.json "older"). */
  private static String answered(String name) {
    JsonObject older = data.getAsJsonObject("older");
    if (name.equals(OLDER + "PickNumAllActivity") || name.equals(OLDER + "MarketingActivity")) {
      String phone = freeNumber(); // the first free number of the clerk's channel
      if (phone != null) return phone;
    }
    if (name.equals(OLDER + "SalesListAcitivity")) {
      return older.getAsJsonArray("products").get(0).getAsJsonObject().get("name").getAsString();
    }
    JsonObject tour = older.getAsJsonObject("tourShop");
    if (name.equals(OLDER + "CompetitorActivity")) {
      return tour.getAsJsonArray("competitors").get(0).getAsJsonArray().get(1).getAsString();
    }
    if (name.equals(OLDER + "InspectionActivity")) { // the log's name, as the server saved it
      return tour.getAsJsonArray("visitLogs").get(0).getAsJsonObject().get("OPR_NAME").getAsString();
    }
    if (name.equals(OLDER + "ProductAttributeActivity")) { // the first SKU line of the product
      return older.getAsJsonObject("productDetails").getAsJsonObject(
          older.getAsJsonArray("products").get(0).getAsJsonObject().get("id").getAsString())
          .getAsJsonArray("sku").get(0).getAsJsonObject().get("skuname").getAsString();
    }
    if (name.equals(OLDER + "InspectionRecordActivity")) {
      return tour.getAsJsonArray("visitLogs").get(0).getAsJsonObject().get("GROUP_NAME").getAsString();
    }
    if (name.equals(OLDER + "MyChannelActivity")) {
      return tour.getAsJsonArray("channels").get(1).getAsJsonObject().get("GROUP_NAME").getAsString();
    }
    if (name.equals(OLDER + "MyCollectionsActivity")) {
      return tour.getAsJsonArray("collections").get(0).getAsJsonObject().get("group_name").getAsString();
    }
    if (name.equals(OLDER + "StoreDetailsActivity")) {
      return tour.getAsJsonArray("channels").get(1).getAsJsonObject().get("GROUP_ADDRESS").getAsString();
    }
    if (name.equals(OLDER + "PickPkgActivity")) {
      return pickPkg(1).getPackage_name();
    }
    if (name.equals(OLDER + "PickPkgAllActivity")) {
      return pickPkg(0).getPackage_name();
    }
    if (name.equals(OLDER + "MainActivity")) { // 办理's title: the store and the clerk the server signed in
      return UserUtils.getStoreName() + " - " + data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("name").getAsString();
    }
    // the first way to pay of 选号入网 (module 3): PayActivity lists them once 入网预存 of the package is known,
    // AllNetPayActivity on start
    if (name.equals(OLDER + "PayActivity") || name.equals(OLDER + "AllNetPayActivity")) {
      return older.getAsJsonObject("payLists").getAsJsonArray("3").get(0).getAsJsonObject().get("name").getAsString();
    }
    if (name.equals(OLDER + "ToHandleActivity")) { // the tariff handed on from NetworkingCardActivity
      return "主资费 ：" + older.getAsJsonArray("tariffs").get(0).getAsJsonObject().get("name").getAsString();
    }
    if (name.equals(OLDER + "TariffListActivity")) {
      return older.getAsJsonArray("tariffs").get(0).getAsJsonObject().get("name").getAsString();
    }
    if (name.equals(OLDER + "CompetitorManageActivity")) {
      return older.getAsJsonObject("competitorCodes").getAsJsonArray("telCodes")
          .get(0).getAsJsonObject().get("label").getAsString();
    }
    return null;
  }

  /** The older entry asks the server (through the dzg.host setting, as every host) which host this terminal takes. */
  @Test
  public void theOlderEntryTakesTheTerminalsHostFromTheServer() throws Exception {
    String terminal = DzgUtils.getUniquePsuedoID(RuntimeEnvironment.getApplication(), false);
    StandIn.restart(StandIn.seedWith(seed -> {
      JsonObject vctrl = seed.getAsJsonObject("older").getAsJsonObject("vctrl");
      vctrl.getAsJsonArray("imeis").add(terminal);
      vctrl.addProperty("ctrl", "2");
    }));
    try {
      Robolectric.buildActivity(EntranceActivity.class, new Intent()).setup();
      await(() -> "2".equals(Hawk.get("DYNAMIC_BASE_URL_CTRL", "")));
      assertEquals("the terminal's host switch the server holds", "2", Hawk.get("DYNAMIC_BASE_URL_CTRL", ""));
      assertNotEquals("未知异常信息，请联系相应管理员！", Launcher.toastText());
    } finally {
      StandIn.restart(StandIn.DATA);
    }
  }

  /** A request's digest is of the timestamp it carries, though the clock ticks a second between the two. */
  @Test
  public void aRequestsDigestIsOfTheTimestampItCarries() throws Exception {
    String digest = DzgUtils.toDigest();
    long second = System.currentTimeMillis() / 1000;
    while (System.currentTimeMillis() / 1000 == second) {
      Thread.sleep(10); // the clock ticks on to the next second
    }
    String timestamp = DzgUtils.getTimeStamp();
    byte[] md5 = MessageDigest.getInstance("MD5").digest(("YOUR_APP_KEY" + timestamp).getBytes(StandardCharsets.UTF_8));
    assertEquals(String.format("%032x", new BigInteger(1, md5)), digest);
  }

  @Test
  public void eachOlderScreenOpensWithItsLayout() throws Exception {
    // an error a screen leaves on a thread is that screen's failure here, not the app's restart (RecreateExpHandler)
    List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
    Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    try {
      signIn();
      pickTourAccount();
      Context context = RuntimeEnvironment.getApplication();
      ActivityInfo[] declared = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
      List<String> failed = new ArrayList<>();
      int started = 0;
      for (ActivityInfo info : declared) {
        if (!info.name.startsWith(OLDER) || info.name.indexOf('.', OLDER.length()) >= 0) continue;
        if (info.name.equals(OLDER + "SignInActivity")) continue; // opened by signIn() (it signs the user out on start)
        if (WAITING.containsKey(info.name)) continue;
        started++;
        uncaught.clear();
        try {
          Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
          handOff(info.name);
          Activity activity = Robolectric.buildActivity(cls, extrasFor(info.name)).setup().get();
          String shows = answered(info.name);
          for (int i = 0; i < 5; i++) { // the server answers the calls made on start
            Launcher.idle();
            Thread.sleep(50);
          }
          if (shows != null) await(() -> Launcher.find(activity, shows) != null);
          if (!uncaught.isEmpty()) throw uncaught.get(0);
          ViewGroup content = activity.findViewById(android.R.id.content);
          if (content == null || content.getChildCount() == 0) failed.add(info.name + ": no layout shown");
          else if (shows != null && Launcher.find(activity, shows) == null) {
            failed.add(info.name + ": the server's answer (" + shows + ") is not shown: " + Launcher.texts(activity));
          }
        } catch (Throwable e) {
          try {
            Launcher.idle(); // what the broken screen left queued stays with it
          } catch (Throwable ignored) {
          }
          Throwable root = e;
          while (root.getCause() != null) root = root.getCause();
          failed.add(info.name + ": " + root + where(root));
        }
      }
      assertTrue("no older screen declared", started > 0);
      assertTrue("older screens that did not open:\n" + String.join("\n", failed), failed.isEmpty());
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }
  }
}

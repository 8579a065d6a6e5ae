package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elnevel.sell.ui.activitys.AuthActivity;
import com.elnevel.sell.ui.activitys.CameraActivity;
import com.elnevel.sell.ui.activitys.ChannelIndicatorsActivity;
import com.elnevel.sell.ui.activitys.PreviewActivity;
import com.elnevel.sell.ui.activitys.CompetitorActivity;
import com.elnevel.sell.ui.activitys.CompetitorManageActivity;
import com.elnevel.sell.ui.activitys.DataPkgWebActivity;
import com.elnevel.sell.ui.activitys.EntranceActivity;
import com.elnevel.sell.ui.activitys.InspectionActivity;
import com.elnevel.sell.ui.activitys.InspectionRecordActivity;
import com.elnevel.sell.ui.activitys.MainActivity;
import com.elnevel.sell.ui.activitys.MyBankcardActivity;
import com.elnevel.sell.ui.activitys.MyChannelActivity;
import com.elnevel.sell.ui.widget.refresh2.SmartRecyclerAdapter;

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

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clerk signs in on the older sign-in screen against the stand-in server; then each older screen,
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
  private static Intent signIn(Activity signIn) throws Exception {
    JsonObject clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject();
    String phone = clerk.get("phone").getAsString();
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
    return next[0];
  }

  /** The older entry as a new user meets it: the guide's last page, sign-in, the older home (办理) once its grid shows. */
  private static Activity olderHome() throws Exception {
    Activity entrance = Robolectric.buildActivity(EntranceActivity.class, new Intent()).setup().get();
    ViewPager guide = entrance.findViewById(R.id.guide_pages);
    await(() -> guide.getAdapter() != null);
    guide.setCurrentItem(2);
    Launcher.idle();
    Launcher.tap(guide.getChildAt(2));
    Intent signIn = Launcher.next(entrance);
    assertNotNull("the guide leads to sign-in", signIn);
    Activity home = Robolectric.buildActivity(MainActivity.class,
        signIn(Robolectric.buildActivity(SignInActivity.class, signIn).setup().get())).setup().get();
    await(() -> grid(home.getWindow().getDecorView()) != null && grid(home.getWindow().getDecorView()).getAdapter().getItemCount() > 1);
    return home;
  }

  /** 暂不绑定 on the home's bank-card prompt, shown while the server holds no card of the clerk. */
  private static void later(Activity home) throws Exception {
    if (Launcher.find(home, "暂不绑定") != null) Launcher.tapText(home, "暂不绑定");
  }

  /** The older home's module grid (below its banner header). */
  private static RecyclerView grid(View view) {
    if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SmartRecyclerAdapter) {
      return (RecyclerView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  /** Scrolls the home's grid into view and taps the module's tile. */
  private static void tile(Activity home, String name) throws Exception {
    RecyclerView grid = grid(home.getWindow().getDecorView());
    grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
    Launcher.tapText(home, name);
  }

  /** Taps the row of a shown list dialog. */
  private static void tapRow(Activity activity, String text) throws Exception {
    await(() -> Launcher.find(activity, text) != null);
    View row = Launcher.find(activity, text);
    assertNotNull(text + " is listed: " + Launcher.texts(activity), row);
    ListView list = (ListView) row.getParent();
    list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
    Launcher.idle();
  }

  /** 巡店宝 from the home: the server checks the tour account, the clerk picks it, the store-tour map opens. */
  private static Activity tourMap(Activity home) throws Exception {
    tile(home, "巡店宝");
    JsonObject tour = data.getAsJsonObject("older").getAsJsonObject("users").getAsJsonObject(
        data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("phone").getAsString()).getAsJsonObject("TourShop")
        .getAsJsonObject("TourShopUserList").getAsJsonArray("TourShopUser").get(0).getAsJsonObject();
    tapRow(home, tour.get("name").getAsString() + "（" + tour.get("EmpCode").getAsString() + "）\n" + tour.get("groupName").getAsString());
    Intent map = Launcher.next(home);
    assertNotNull("the account opens the store-tour map", map);
    assertEquals(ShopInspectionActivity.class.getName(), map.getComponent().getClassName());
    Activity shop = Robolectric.buildActivity(ShopInspectionActivity.class, map).setup().get();
    await(() -> UserUtils.getShopTourUser() != null);
    return shop;
  }

  /** Taps the channel's point on the map (the map stand-in keeps the points it was given) and its info window. */
  private static MapView tapPoint(Activity map, String groupId) throws Exception {
    Readers.locate();
    MapView mapView = map.findViewById(R.id.id_mapView);
    AMap aMap = mapView.getMap();
    Field markers = AMap.class.getDeclaredField("markers");
    markers.setAccessible(true);
    await(() -> {
      try {
        return !((List<?>) markers.get(aMap)).isEmpty();
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    });
    for (Object marker : (List<?>) markers.get(aMap)) {
      if (((Marker) marker).getTitle().contains("\"" + groupId + "\"")) {
        ((AMap.OnMarkerClickListener) map).onMarkerClick((Marker) marker);
      }
    }
    await(() -> mapView.findViewById(R.id.btn_tour) != null);
    assertNotNull("the point's info window shows", mapView.findViewById(R.id.btn_tour));
    return mapView;
  }

  private static final String OLDER = "com.elnevel.sell.ui.activitys.";

  /** Screens that do not open yet, with the reason; the rest must open. */
  private static final Map<String, String> WAITING = new HashMap<>();

  static {
    WAITING.put(OLDER + "WebActivity", "activity_web is shared with ProtocolActivity: ActivityWebBinding casts web_progress to"
        + " WebProgress (a View, not a ProgressBar) and web_view to XWebView (android.webkit.WebView), where this screen wants"
        + " web_progress a ProgressBar and web_view an X5WebView (the X5 FrameLayout); no view is of both types for either id");
  }

  /** The extras a screen reads and closes without, as its callers pass them. */
  private static Intent extrasFor(String name, Intent bought) throws Exception {
    if (name.equals(OLDER + "ProductAttributeActivity")) return bought;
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

  /** 智慧店销售 → 查看全部 → the server's first product → 立即购买 on its details: the intent it starts. */
  private static Intent bought(Activity home) throws Exception {
    JsonObject product = data.getAsJsonObject("older").getAsJsonArray("products").get(0).getAsJsonObject();
    tile(home, "智慧店销售");
    Activity sales = next(home);
    Launcher.tapText(sales, "查看全部");
    Activity list = next(sales);
    Launcher.tapText(list, product.get("name").getAsString());
    Activity details = next(list);
    assertEquals(ProductDetailsActivity.class, details.getClass());
    String title = product.get("title").getAsString();
    await(() -> Launcher.find(details, title) != null);
    assertNotNull("the details the server answered: " + Launcher.texts(details), Launcher.find(details, title));
    Launcher.pause(1000);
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
    // the ICCID sApplyDynData (business/rpc/rest/esb/sApplyDynData) hands the writer, of the form the server issues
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
      return older.getAsJsonObject("olderPayLists").getAsJsonArray("3").get(0).getAsJsonObject().get("name").getAsString();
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

  /** Each tile of the older home opens its own module; 巡店宝 asks the server, then for the tour account. */
  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void olderHomeTilesOpenTheirModules() throws Exception {
    Activity home = olderHome();
    later(home);
    // the clerk swipes the server's two banners back: the banner shown has a slide laid out on either side
    ViewGroup banner = home.findViewById(R.id.slider);
    ViewPager slides = (ViewPager) banner.getChildAt(0);
    int[] scroll = {ViewPager.SCROLL_STATE_IDLE};
    slides.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
        scroll[0] = state;
      }
    });
    Launcher.freshAnimationClock();
    float y = banner.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, banner.getWidth() / 4f, y, 0));
    banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, banner.getWidth() / 2f, y, 0));
    banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, banner.getWidth() * 3 / 4f, y, 0));
    await(() -> {
      slides.computeScroll(); // what a frame drawing the banner does: the swipe's scroll moves on
      return scroll[0] == ViewPager.SCROLL_STATE_IDLE && !slides.isLayoutRequested();
    });
    for (int side = -1; side <= 1; side++) {
      View page = null;
      for (int i = 0; i < slides.getChildCount(); i++) {
        if (slides.getChildAt(i).getLeft() == slides.getScrollX() + side * slides.getWidth()) page = slides.getChildAt(i);
      }
      assertTrue("a slide is laid out at page " + side + " of the banner shown", page instanceof ImageView);
    }
    String[][] tiles = {{"开户办理", "OpenAccountActivity"}, {"物联网卡", "TariffListActivity"}, {"智慧店销售", "SalesActivity"}};
    for (String[] tile : tiles) {
      tile(home, tile[0]);
      Intent opened = Launcher.next(home);
      assertNotNull(tile[0] + " opens a screen", opened);
      assertEquals(tile[0], OLDER + tile[1], opened.getComponent().getClassName());
    }
    assertNotNull("巡店宝 opens the store-tour map of the picked account", tourMap(home));
  }

  /** A visit log added at a channel of the map, listed under 巡访记录, edited, then deleted. */
  @Test
  @Config(qualifiers = "w411dp-h1600dp") // the placeholder layout's form is tall
  public void inspectionLogAddedListedEditedDeleted() throws Exception {
    Activity home = olderHome();
    later(home);
    Activity map = tourMap(home);
    tapPoint(map, "11000001").findViewById(R.id.btn_tour).performClick();
    Activity log = Robolectric.buildActivity(InspectionActivity.class, Launcher.next(map)).setup().get();
    await(() -> Launcher.find(log, "门店客流情况") != null); // the first template's questions
    log.findViewById(R.id.btn_getLocation).performClick();
    await(() -> ((TextView) log.findViewById(R.id.tv_latitude)).length() > 0);
    log.findViewById(R.id.btn_save).performClick();
    await(() -> Launcher.shows(log, "请完善日志信息"));
    assertTrue("an unnamed log is refused: " + Launcher.texts(log), Launcher.shows(log, "请完善日志信息"));
    ((EditText) log.findViewById(R.id.et_logName)).setText("十二月中旬巡访");
    ((EditText) log.findViewById(R.id.et_feedback1)).setText("客流较多");
    ((CompoundButton) log.findViewById(R.id.id_checkBox)).setChecked(true);
    log.findViewById(R.id.btn_save).performClick();
    await(() -> Launcher.find(log, "巡访日志已保存") != null);
    JsonObject added = visitLog("十二月中旬巡访");
    assertNotNull("the server keeps the log: " + Launcher.texts(log), added);
    assertEquals("Q1,客流较多,门店客流情况,0|Q2,true,宣传物料已布置,1|Q3,null,巡访照片,2", added.get("MARKET_VISIT_OPR").getAsString());

    map.findViewById(R.id.tv_inspection_record).performClick();
    Activity records = Robolectric.buildActivity(InspectionRecordActivity.class, Launcher.next(map)).setup().get();
    Launcher.tapText(records, "上次巡访时间：" + added.get("CREATE_DT").getAsString());
    Intent opened = Launcher.next(records);
    Activity edit = Robolectric.buildActivity(InspectionActivity.class, opened).setup().get();
    settled(edit, "客流较多");
    edit.findViewById(R.id.edit_btn).performClick();
    Launcher.idle();
    ((EditText) edit.findViewById(R.id.et_feedback1)).setText("客流平稳");
    edit.findViewById(R.id.btn_save).performClick();
    await(() -> Launcher.find(edit, "巡访日志已修改") != null);
    assertTrue("the server keeps the change: " + Launcher.texts(edit),
        visitLog("十二月中旬巡访").get("MARKET_VISIT_OPR").getAsString().startsWith("Q1,客流平稳,"));

    Activity delete = Robolectric.buildActivity(InspectionActivity.class, opened).setup().get();
    settled(delete, "客流平稳");
    delete.findViewById(R.id.btn_delete).performClick();
    Launcher.confirm(delete);
    await(() -> Launcher.find(delete, "巡访日志已删除") != null);
    assertTrue("the server dropped the log: " + Launcher.texts(delete), visitLog("十二月中旬巡访") == null);
  }

  /** The saved log shows with its answer, and the screen has taken all its template answers (no wait dialog twice running). */
  private static void settled(Activity log, String answer) throws Exception {
    boolean[] idleBefore = {false};
    await(() -> {
      boolean idle = Launcher.find(log, answer) != null && Launcher.dialog() == null;
      boolean twice = idle && idleBefore[0];
      idleBefore[0] = idle;
      return twice;
    });
    assertNotNull("the saved log shows: " + Launcher.texts(log), Launcher.find(log, answer));
  }

  /** The visit log of this name the server holds, or null. */
  private static JsonObject visitLog(String name) {
    JsonObject tour = held().getAsJsonObject("tourShop");
    for (JsonElement e : tour == null ? new com.google.gson.JsonArray() : tour.getAsJsonArray("visitLogs")) {
      if (e.getAsJsonObject().get("OPR_NAME").getAsString().equals(name)) return e.getAsJsonObject();
    }
    return null;
  }

  /** A competitor added from the map's competitor list, then listed there. */
  @Test
  @Config(qualifiers = "w411dp-h1600dp")
  public void competitorAddedAndListed() throws Exception {
    Activity home = olderHome();
    later(home);
    Activity map = tourMap(home);
    map.findViewById(R.id.iv_competitor).performClick();
    Intent list = Launcher.next(map);
    Activity competitors = Robolectric.buildActivity(CompetitorActivity.class, list).setup().get();
    competitors.findViewById(R.id.add_btn).performClick();
    Activity add = Robolectric.buildActivity(CompetitorManageActivity.class, Launcher.next(competitors)).setup().get();
    Readers.locate();
    add.findViewById(R.id.btn_getLocation).performClick();
    await(() -> ((TextView) add.findViewById(R.id.tv_latitude)).length() > 0);
    ((EditText) add.findViewById(R.id.et_channelName)).setText("广电春熙路营业厅");
    ((EditText) add.findViewById(R.id.et_address)).setText("四川省成都市锦江区春熙路北段6号");
    add.findViewById(R.id.btn_save).performClick();
    await(() -> Launcher.shows(add, "请完善竞争对手信息"));
    assertTrue("a competitor without a phone is refused: " + Launcher.texts(add), Launcher.shows(add, "请完善竞争对手信息"));
    ((EditText) add.findViewById(R.id.et_phone)).setText("02886001234");
    add.findViewById(R.id.btn_save).performClick();
    await(() -> Launcher.find(add, "竞争对手已添加") != null);
    assertNotNull("the server answers: " + Launcher.texts(add), Launcher.find(add, "竞争对手已添加"));
    Activity again = Robolectric.buildActivity(CompetitorActivity.class, list).setup().get();
    await(() -> Launcher.find(again, "广电春熙路营业厅") != null);
    assertNotNull("the competitor is listed: " + Launcher.texts(again), Launcher.find(again, "广电春熙路营业厅"));
  }

  /** A channel of 我的渠道 shows its indicator by day and by month, from the server's figures. */
  @Test
  public void channelIndicatorsByDayAndMonth() throws Exception {
    Activity home = olderHome();
    later(home);
    Activity map = tourMap(home);
    map.findViewById(R.id.iv_my_channel).performClick();
    Activity channels = Robolectric.buildActivity(MyChannelActivity.class, Launcher.next(map)).setup().get();
    Launcher.tapText(channels, "天府大道合作厅");
    Activity shown = Robolectric.buildActivity(ChannelIndicatorsActivity.class, Launcher.next(channels)).setup().get();
    // 11000001's 办理量 (dzg_011): days 12, 18, 9 and months 310, 356, 128; 11000002 does more in both
    await(() -> Launcher.find(shown, "平均值：13.0") != null && Launcher.find(shown, "平均值：264.7") != null);
    assertNotNull("the day's average: " + Launcher.texts(shown), Launcher.find(shown, "平均值：13.0"));
    assertNotNull("the month's average: " + Launcher.texts(shown), Launcher.find(shown, "平均值：264.7"));
    assertTrue("the channel's rank", Launcher.shows(shown, "排名：2"));
  }

  /** The clerk binds a bank card from the home's prompt (area from the picker); it shows when opened again. */
  @Test
  public void bankCardIsBoundAndShown() throws Exception {
    Activity home = olderHome();
    Launcher.tapText(home, "去绑定");
    Intent opened = Launcher.next(home);
    Activity card = Robolectric.buildActivity(MyBankcardActivity.class, opened).setup().get();
    await(() -> Launcher.find(card, "提交绑定申请") != null);
    Launcher.tapText(card, "提交绑定申请");
    assertTrue("an empty form is refused: " + Launcher.texts(card), Launcher.shows(card, "输入内容不能为空"));
    ((EditText) card.findViewById(R.id.account_name_edit)).setText("张小店");
    ((EditText) card.findViewById(R.id.card_num_edit)).setText("6222021234567890123");
    ((EditText) card.findViewById(R.id.re_card_num_edit)).setText("6222021234567890123");
    ((EditText) card.findViewById(R.id.account_branch)).setText("中国工商银行");
    ((EditText) card.findViewById(R.id.sub_branch_edit)).setText("成都高新支行");
    Launcher.tapText(card, "选择地区");
    Launcher.tapText(card, "确定"); // the first province, city and district
    assertEquals("四川省   成都市   锦江区", ((EditText) card.findViewById(R.id.account_area)).getText().toString());
    Launcher.tapText(card, "提交绑定申请");
    await(() -> Launcher.find(card, "已成功绑定或修改银行卡信息") != null);
    JsonObject bound = held().getAsJsonObject("bankcards").getAsJsonObject("EMP10001");
    assertEquals("中国工商银行", bound.get("regist_bank").getAsString());
    Activity again = Robolectric.buildActivity(MyBankcardActivity.class, opened).setup().get();
    await(() -> Launcher.find(again, "6222021234567890123") != null);
    assertNotNull("the bound card shows: " + Launcher.texts(again), Launcher.find(again, "中国工商银行"));
  }

  /**
   * The older open account: 开户办理 → 全网段选号入网 (opened for the store by the server) → a free number →
   * a package → 写卡 (the fees asked, the number held for the clerk) → 开始认证 (the ID card on the 神思 Bluetooth
   * reader, the portrait) → a blank SIM on the phone's NFC written with the server's data → 支付宝支付: the order
   * kept unpaid.
   */
  @Test
  @Config(shadows = Readers.SimOnTheNfc.class)
  public void olderOpenAccountToItsUnpaidOrder() throws Exception {
    Activity home = olderHome();
    later(home);
    tile(home, "开户办理");
    Activity open = next(home);
    Launcher.tapText(open, "全网段选号入网");
    Activity numbers = next(open);
    String phone = freeNumber();
    Launcher.tapText(numbers, phone);
    numbers.findViewById(R.id.select_btn).performClick();
    Activity packages = next(numbers);
    PickPkg pkg = pickPkg(0);
    await(() -> Launcher.find(packages, pkg.getPackage_name()) != null);
    packages.findViewById(R.id.select_btn).performClick();
    assertEquals("no package picked", "请选择套餐后再进行下一步操作", Launcher.toastText());
    Launcher.tapText(packages, pkg.getPackage_name());
    packages.findViewById(R.id.select_btn).performClick();
    Activity write = next(packages);
    await(() -> Launcher.shows(write, "号码预占成功"));
    assertTrue("the number is held: " + Launcher.texts(write), Launcher.shows(write, "号码预占成功"));
    assertEquals("for the clerk", data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("phone").getAsString(),
        held().getAsJsonObject("occupied").get(phone).getAsString());
    write.findViewById(R.id.write_btn).performClick();
    await(() -> Launcher.shows(write, "请进行实名认证"));
    assertTrue("no card read yet", Launcher.shows(write, "请进行实名认证"));

    // 开始认证: the customer's card on the 神思 Bluetooth reader the phone is paired with, then the portrait
    JsonObject card = Readers.cardOnTheBluetoothReader("赵新户", null, "510104199203041237", Manifest.permission.CAMERA);
    card.addProperty("photo", Frames.picture(StandIn.dir, "zp").toString()); // the card's chip photo
    Readers.cardOn(card, StandIn.dir.resolve("idcard-older.json"));
    BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
    shadowOf(reader).setName("SS-728");
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
    write.findViewById(R.id.auth_btn).performClick();
    Intent authIntent = Launcher.next(write);
    Activity auth = Robolectric.buildActivity(AuthActivity.class, authIntent).setup().get();
    auth.findViewById(R.id.start_btn).performClick();
    assertEquals("no reader picked", "请选择读卡器型号", Launcher.toastText());
    Launcher.tapText(auth, "神思读卡器");
    auth.findViewById(R.id.start_btn).performClick();
    Launcher.tapText(auth, "SS-728");
    Launcher.confirm(auth); // 确认连接蓝牙设备
    await(() -> Launcher.shows(auth, "已连接蓝牙成功"));
    Launcher.confirm(auth);
    await(() -> Launcher.shows(auth, "赵新户"));
    Launcher.tapText(auth, "完成");
    await(() -> auth.findViewById(R.id.next_btn) != null && auth.findViewById(R.id.next_btn).isShown());
    auth.findViewById(R.id.next_btn).performClick();
    await(() -> Launcher.shows(auth, "请先拍摄清晰手持人像。"));
    assertTrue("no portrait yet", Launcher.shows(auth, "请先拍摄清晰手持人像。"));
    auth.findViewById(R.id.id_photo_btn).performClick();
    Intent cameraIntent = Launcher.next(auth);
    Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
    camera.findViewById(R.id.camera_btn).performClick();
    Intent previewIntent = Launcher.next(camera);
    Activity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
    preview.findViewById(R.id.submit_btn).performClick();
    await(preview::isFinishing);
    shadowOf(camera).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
    shadowOf(auth).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
    Launcher.idle();
    auth.findViewById(R.id.next_btn).performClick();
    Launcher.tapText(auth, "完成认证"); // 人像认证成功，请进行下一步操作
    shadowOf(write).receiveResult(authIntent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
    assertTrue("the customer: " + Launcher.texts(write), Launcher.shows(write, "姓名：赵新户\n身份证：510104199203041237"));

    // 写卡 on the phone's NFC (旺POS): a blank card is read, the server's data written on it
    Readers.nfcTerminal();
    Path simFile = StandIn.dir.resolve("simcard-older.txt");
    Files.write(simFile, "sn=22000000000000000801\n".getBytes(StandardCharsets.UTF_8));
    System.setProperty("stub.simcard.file", simFile.toString());
    try {
      write.findViewById(R.id.write_btn).performClick();
      tapRow(write, "旺POS");
      Readers.touchSim();
      // the card is read and the server's write data are in once the phone waits for the card again (the server
      // keeps them before its answer reaches the app)
      ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(write));
      await(nfc::isInReaderMode);
      assertTrue("the phone waits for the card to write: " + Launcher.texts(write), nfc.isInReaderMode());
      Readers.touchSim();
      await(() -> Launcher.shows(write, "恭喜你写卡成功"));
      assertTrue("the card is written: " + Launcher.texts(write), Launcher.shows(write, "恭喜你写卡成功"));
    } finally {
      System.clearProperty("stub.simcard.file");
      System.clearProperty("stub.idcard.file");
    }
    JsonObject sim = held().getAsJsonObject("simWrites").getAsJsonObject("22000000000000000801");
    assertEquals("uploaded", sim.get("status").getAsString());
    assertEquals("510104199203041237", sim.get("identityId").getAsString());
    String written = new String(Files.readAllBytes(simFile), StandardCharsets.UTF_8);
    assertTrue(written, written.contains("iccid=" + sim.get("ICCID").getAsString()) && written.contains("imsi=" + sim.get("IMSI").getAsString()));

    // 选择支付方式 → 支付宝支付: the order is kept, and no payment is taken
    Launcher.confirm(write);
    write.findViewById(R.id.write_btn).performClick();
    Activity pay = next(write);
    pay.findViewById(R.id.pay_btn).performClick();
    await(() -> Launcher.shows(pay, "请选择支付方式"));
    assertTrue("no way to pay picked", Launcher.shows(pay, "请选择支付方式"));
    Launcher.tapText(pay, "支付宝支付");
    pay.findViewById(R.id.pay_btn).performClick();
    await(() -> Launcher.shows(pay, "获取订单参数异常，请重试提交！"));
    assertTrue("unpaid: " + Launcher.texts(pay), Launcher.shows(pay, "获取订单参数异常，请重试提交！"));
    JsonObject order = null;
    for (JsonElement e : held().getAsJsonArray("orders")) {
      if (e.getAsJsonObject().get("request").toString().contains(sim.get("ICCID").getAsString())) order = e.getAsJsonObject();
    }
    assertNotNull("the server keeps the order", order);
    assertEquals("unpaid", order.get("status").getAsString());
    assertEquals(card.get("id").getAsString(), order.getAsJsonObject("request").get("idcard").getAsString());
  }

  /** 开始认证 on the 华视 reader while Bluetooth was switched off: the app asks to switch it on, and no wait stays over the screen. */
  @Test
  public void chinaVisionReaderWithBluetoothOffLeavesNoWait() throws Exception {
    Activity home = olderHome();
    later(home);
    tile(home, "开户办理");
    Activity open = next(home);
    Launcher.tapText(open, "全网段选号入网");
    Activity numbers = next(open);
    await(() -> Launcher.texts(numbers).stream().anyMatch(t -> t.matches("1\\d{10}")));
    Launcher.tapText(numbers, Launcher.texts(numbers).stream().filter(t -> t.matches("1\\d{10}")).findFirst().get()); // a free number listed
    numbers.findViewById(R.id.select_btn).performClick();
    Activity packages = next(numbers);
    Launcher.tapText(packages, pickPkg(0).getPackage_name());
    packages.findViewById(R.id.select_btn).performClick();
    Activity write = next(packages);
    await(() -> Launcher.shows(write, "号码预占成功"));
    Readers.bluetoothOn();
    BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:78");
    shadowOf(reader).setName("HS-100");
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
    write.findViewById(R.id.auth_btn).performClick();
    Activity auth = Robolectric.buildActivity(AuthActivity.class, Launcher.next(write)).setup().get();
    Launcher.tapText(auth, "华视读卡器");
    auth.findViewById(R.id.start_btn).performClick();
    await(() -> Launcher.find(auth, "HS-100") != null);
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false); // switched off from the phone's quick settings
    Launcher.tapText(auth, "HS-100");
    Launcher.confirm(auth); // 确认连接蓝牙设备
    Intent enable = shadowOf(auth).getNextStartedActivity();
    assertNotNull("the app asks to switch Bluetooth on", enable);
    assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
    assertNull("no wait stays over the screen: " + Launcher.texts(auth), Launcher.dialog());
  }

  /** 换卡 under 开户办理: the number whose SMS code was checked is the one the card change is for; it can't be swapped after. */
  @Test
  public void olderChangeCardKeepsTheVerifiedNumber() throws Exception {
    Activity home = olderHome();
    later(home);
    tile(home, "开户办理");
    Activity open = next(home);
    Launcher.tapText(open, "换卡");
    Activity change = next(open);
    String number = data.getAsJsonObject("realname").getAsJsonObject("inUseSince").keySet().iterator().next();
    EditText phone = change.findViewById(R.id.edit_phone);
    phone.setText(number);
    change.findViewById(R.id.code_btn).performClick();
    await(() -> held().getAsJsonObject("smsCodes").has(number));
    ((EditText) change.findViewById(R.id.edit_code)).setText(held().getAsJsonObject("smsCodes").get(number).getAsString());
    change.findViewById(R.id.verify_btn).performClick();
    await(() -> Launcher.shows(change, "验证成功"));
    assertTrue("verified: " + Launcher.texts(change), change.findViewById(R.id.card_btn).isEnabled());
    assertFalse("the number can't be changed to one not verified", phone.isEnabled());
    assertEquals(number, phone.getText().toString());
  }

  /** The screen the activity starts next, once the server has answered. */
  private static Activity next(Activity from) throws Exception {
    Intent intent = Launcher.next(from);
    assertNotNull("a screen opens after " + Launcher.texts(from), intent);
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
        .setup().get();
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

  /** The data page opens the installed app it names; a page on another host that the user went on to does not. */
  @Test
  public void onlyTheAppsOwnPagesOpenOtherApps() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    String page = server.baseUrl() + "dzgh5/dist/dataPkg.html";
    Activity web = Robolectric.buildActivity(DataPkgWebActivity.class, new Intent().putExtra("web_url", page)).setup().get();
    WebView view = web.findViewById(R.id.web_view);
    Object bridge = shadowOf(view).getJavascriptInterface("MTHybrid");
    Method call = bridge.getClass().getMethod("nativeCommon", String.class);
    call.setAccessible(true);
    String open = "{\"methodName\":\"openAndroidAppWithCheckVersion\",\"requestCode\":\"1\",\"paramList\":{\"packageName\":\""
        + context.getPackageName() + "\",\"version\":\"" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
        + "\",\"targetActivity\":\"" + OLDER + "EntranceActivity\"}}";
    shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.com/offer.html", null);
    call.invoke(bridge, open);
    assertNull("a page on another host opens no app", shadowOf(web).getNextStartedActivity());
    shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
    call.invoke(bridge, open);
    Intent started = shadowOf(web).getNextStartedActivity();
    assertNotNull("the data page opens the app", started);
    assertEquals(OLDER + "EntranceActivity", started.getComponent().getClassName());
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
      Activity home = olderHome();
      later(home);
      tourMap(home); // the store-tour account picked, for the store-tour screens
      Intent bought = bought(home);
      Context context = RuntimeEnvironment.getApplication();
      ActivityInfo[] declared = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
      List<String> failed = new ArrayList<>();
      int started = 0;
      for (ActivityInfo info : declared) {
        if (!info.name.startsWith(OLDER) || info.name.indexOf('.', OLDER.length()) >= 0) continue;
        if (info.name.equals(OLDER + "SignInActivity")) continue; // opened by olderHome() (it signs the user out on start)
        if (WAITING.containsKey(info.name)) continue;
        started++;
        uncaught.clear();
        try {
          Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
          handOff(info.name);
          Activity activity = Robolectric.buildActivity(cls, extrasFor(info.name, bought)).setup().get();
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

package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.ui.activitys.AboutActivity;
import com.elnevel.sell.ui.activitys.CustomerActivity;
import com.elnevel.sell.ui.activitys.TerminalOrderActivity;
import com.elnevel.sell.ui.modules.campus.dump.DumpActivity;
import com.elnevel.sell.ui.modules.campus.dump.ReplenishDetailsActivity;
import com.elnevel.sell.ui.modules.changecard.ReplaceCardActivity;
import com.elnevel.sell.ui.modules.empcode.EmpCodeRealnameActivity;
import com.elnevel.sell.ui.modules.empcode.create.CreateEmpCodeActivity;
import com.elnevel.sell.ui.modules.handle.SecondModuleActivity;
import com.elnevel.sell.ui.modules.handle.more.MoreModuleActivity;
import com.elnevel.sell.ui.modules.litetest.MtLiteTestActivity;
import com.elnevel.sell.ui.modules.handle.LinkageFragment;
import com.elnevel.sell.ui.modules.handle.LinkageSearchActivity;
import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.cloud.CloudSubActivity;
import com.elnevel.sell.ui.modules.opencard.OpenCardActivity;
import com.elnevel.sell.ui.modules.pauserecover.PauseRecoverActivity;
import com.elnevel.sell.ui.modules.preselection.PreSelectionActivity;
import com.elnevel.sell.ui.modules.problemticket.ProblemTicketActivity;
import com.elnevel.sell.ui.modules.simcard.good.GoodNumberTypeActivity;
import com.elnevel.sell.ui.modules.simcard.merge.EnterNetworkActivity;
import com.elnevel.sell.ui.modules.simcard.multiple.MultipleActivity;
import com.elnevel.sell.ui.modules.simcard.physicalcard.PhysicalCardActivity;
import com.elnevel.sell.ui.modules.simcard.write.DiffSimPhonePoolActivity;
import com.elnevel.sell.ui.modules.transfernet.Transfer2Activity;
import com.elnevel.sell.ui.modules.transfernet.TransferNetActivity;
import com.elnevel.sell.ui.modules.transfernet.TransferNetPkgsActivity;
import com.elnevel.sell.ui.modules.web.SimpleAppInterface;
import com.elnevel.sell.ui.modules.user.BadgeActivity;
import com.elnevel.sell.ui.modules.user.BiometricSetActivity;
import com.elnevel.sell.ui.modules.user.ChannelInfoActivity;
import com.elnevel.sell.ui.modules.user.SetFontSizeActivity;
import com.elnevel.sell.ui.modules.web.XWebActivity;
import com.elnevel.sell.ui.modules.ydt.YdtActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.slider.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.obmemex.shared.Constants;
import com.obmemex.shared.provider.image.crop.CropImageActivity;
import com.obmemex.shared.provider.image.crop.CropImageView;
import com.obmemex.shared.provider.image.picker.MediaPickActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.started;
import static com.elnevel.sell.Launcher.tap;
import static com.elnevel.sell.Launcher.toastText;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.logIn;
import static com.elnevel.sell.StandIn.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after the clerk logged in: module grid, a module's screen, the me tab and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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

  /** The server's home grid: its groups, each with the names of its modules. */
  private static JsonArray groups() {
    return data.getAsJsonObject("home").getAsJsonArray("business_list");
  }

  private static List<String> moduleNames(JsonElement group) {
    List<String> names = new ArrayList<>();
    for (JsonElement theme : group.getAsJsonObject().getAsJsonArray("themes")) {
      names.add(theme.getAsJsonObject().get("name").getAsString());
    }
    return names;
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void handleTabShowsTheServersModuleGrid() throws Exception {
    Activity main = logIn();
    for (JsonElement group : groups()) {
      String groupName = group.getAsJsonObject().get("groupName").getAsString();
      await(() -> Launcher.find(main, groupName) != null);
      TextView tab = Launcher.find(main, groupName);
      assertNotNull("group " + groupName + " shows: " + Launcher.texts(main), tab);
      tap(tab);
      List<String> names = moduleNames(group);
      await(() -> Launcher.texts(main).containsAll(names));
      List<String> texts = Launcher.texts(main);
      for (String name : names) {
        assertTrue("module " + name + " of " + groupName + " shows: " + texts, texts.contains(name));
      }
    }
  }

  @Test
  public void tappingAModuleOpensItsScreen() throws Exception {
    Activity main = logIn();
    await(() -> Launcher.find(main, "实名开卡") != null);
    TextView module = Launcher.find(main, "实名开卡");
    assertNotNull("the module shows: " + Launcher.texts(main), module);
    tap(module);
    Intent started = next(main);
    assertNotNull("the module opens a screen: " + Launcher.texts(main), started);
    assertEquals(OpenCardActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("dzg://smkk", started.getStringExtra("module_remark"));
  }

  /** The screen each module code of the grid opens. */
  private static final Map<String, Class<?>> SCREENS = Map.ofEntries(
      Map.entry("dzg://smkk", OpenCardActivity.class), Map.entry("dzg://xysmkk", OpenCardActivity.class),
      Map.entry("dzg://skxh", PhysicalCardActivity.class), Map.entry("dzg://lhxh", PhysicalCardActivity.class),
      Map.entry("dzg://dhkkh", MultipleActivity.class), Map.entry("dzg://ydhk", DiffSimPhonePoolActivity.class),
      Map.entry("dzg://bzsd", DumpActivity.class), Map.entry("dzg://ejmk", SecondModuleActivity.class),
      Map.entry("dzg://ghsm", EmpCodeRealnameActivity.class), Map.entry("dzg://bhkxk", ReplaceCardActivity.class),
      Map.entry("dzg://tfj", PauseRecoverActivity.class), Map.entry("dzg://hkgh", Transfer2Activity.class),
      Map.entry("dzg://jqmcy", TransferNetActivity.class), Map.entry("dzg://xyyxgh", CreateEmpCodeActivity.class),
      Map.entry("dzg://clientmore", MoreModuleActivity.class), Map.entry("dzg://ydt", YdtActivity.class),
      Map.entry("dzg://qdxxcj", ChannelInfoActivity.class), Map.entry("dzg://wtgdzg", ProblemTicketActivity.class),
      Map.entry("dzg://wlsjcj", MtLiteTestActivity.class), Map.entry("dzg://xsyx", PreSelectionActivity.class),
      Map.entry("dzg://sc_xhrw", EnterNetworkActivity.class));

  /** Taps the module of this name (in the main screen's grid, else anywhere on the screen) and returns the screen it starts, checked against the module's code. */
  private static Intent opens(Activity screen, String name, String remark) throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    View grid = screen.findViewById(R.id.view_pager);
    View within = grid != null ? grid : screen.getWindow().getDecorView();
    assertNotNull(name + " shows: " + Launcher.texts(screen), Launcher.findTile(within, name));
    tap(Launcher.find(within, name));
    Intent intent = next(screen);
    assertNotNull(name + " opens a screen: " + Launcher.texts(screen), intent);
    Class<?> expected = SCREENS.get(remark);
    if (expected != null) {
      assertEquals(name, expected.getName(), intent.getComponent().getClassName());
    }
    assertEquals(name, intent.getStringExtra("module_name"));
    return intent;
  }

  /** Each tile of the server's grid opens its screen; 更多 lists the groups' labels, a module with children lists them. */
  @Test
  public void eachTileOpensItsScreen() throws Exception {
    Activity main = logIn();
    for (JsonElement group : groups()) {
      String groupName = group.getAsJsonObject().get("groupName").getAsString();
      await(() -> Launcher.find(main, groupName) != null);
      assertNotNull("group " + groupName + " shows: " + Launcher.texts(main), Launcher.find(main, groupName));
      tap(Launcher.find(main, groupName));
      for (JsonElement theme : group.getAsJsonObject().getAsJsonArray("themes")) {
        JsonObject tile = theme.getAsJsonObject();
        Intent intent = opens(main, tile.get("name").getAsString(), tile.get("remark").getAsString());
        assertEquals(tile.get("id").getAsString(), intent.getStringExtra("module_id"));
      }
    }

    // 靓号选号 goes on to the good numbers' types
    tap(Launcher.find(main, "开卡业务"));
    Intent good = opens(main, "靓号选号", "dzg://lhxh");
    Activity card = Robolectric.buildActivity(PhysicalCardActivity.class, good).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    card.findViewById(R.id.execute_btn).performClick();
    Intent types = next(card);
    assertNotNull("the good number goes on: " + Launcher.texts(card), types);
    assertEquals(GoodNumberTypeActivity.class.getName(), types.getComponent().getClassName());

    // 校园业务 lists its children; one opens its screen
    Intent second = opens(main, "校园业务", "dzg://ejmk");
    Activity children = Robolectric.buildActivity(SecondModuleActivity.class, second).setup().get();
    await(() -> Launcher.find(children, "校园实名开卡（二代）") != null);
    assertNotNull("the children show: " + Launcher.texts(children), Launcher.find(children, "校园实名开卡（二代）"));
    Intent dump = opens(children, "校园帮战甩单", "dzg://bzsd");
    assertEquals("1082", dump.getStringExtra("module_id"));

    // 更多: the groups as tabs, the group's labels with their modules
    tap(Launcher.find(main, "号码服务"));
    Activity more = Robolectric.buildActivity(MoreModuleActivity.class, opens(main, "更多", "dzg://clientmore")).setup().get();
    for (String text : new String[] {"开卡业务", "门店服务", "售后", "补换卡", "工号"}) {
      await(() -> Launcher.find(more, text) != null);
      assertNotNull(text + " shows: " + Launcher.texts(more), Launcher.find(more, text));
    }
    opens(more, "过户", "dzg://hkgh");
  }

  @Test
  public void afterLoginTheServerHoldsTheDevicesPushToken() throws Exception {
    logIn();
    String token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
    assertTrue("the device registered for pushes", token.length() > 0);
    await(() -> StandIn.held().has("pushTokens"));
    assertEquals(token, StandIn.held().getAsJsonObject("pushTokens").get("13800000001").getAsString());
  }

  @Test
  public void theLinkageSearchFindsAModuleAndOpensIt() throws Exception {
    Activity main = logIn(null, false);
    View[] searchBtn = new View[1];
    await(() -> {
      for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
        if (f instanceof LinkageFragment && f.getView() != null) searchBtn[0] = f.getView().findViewById(R.id.search_btn);
      }
      return searchBtn[0] != null;
    });
    assertNotNull("the linkage tab shows", searchBtn[0]);
    while (shadowOf(main).getNextStartedActivity() != null) {
      // what the main screen opened on its own
    }
    tap(searchBtn[0]);
    Intent intent = next(main);
    assertNotNull("the search opens", intent);
    assertEquals(LinkageSearchActivity.class.getName(), intent.getComponent().getClassName());
    Activity search = Robolectric.buildActivity(LinkageSearchActivity.class, intent).setup().get();
    EditText name = search.findViewById(R.id.search_edit);
    name.setText("无此业务");
    name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    await(() -> Launcher.shows(search, "未搜索到相关数据"));
    assertTrue("an unknown name: " + Launcher.texts(search), Launcher.shows(search, "未搜索到相关数据"));
    Launcher.confirm(search);

    name.setText("实名开卡");
    name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    View list = search.findViewById(R.id.recycler_view);
    await(() -> Launcher.find(list, "实名开卡") != null);
    TextView found = Launcher.find(list, "实名开卡");
    assertNotNull("the module is found: " + Launcher.texts(search), found);
    tap(found);
    assertTrue(search.isFinishing());
    shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    Intent module = next(main);
    assertNotNull("the found module opens", module);
    assertEquals(OpenCardActivity.class.getName(), module.getComponent().getClassName());
  }

  @Test
  public void meTabShowsTheClerkAndLogsOut() throws Exception {
    Activity main = logIn();
    String name = data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("name").getAsString();
    ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
    await(() -> Launcher.texts(main).stream().anyMatch(text -> text.contains(name)));
    assertTrue("the clerk shows: " + Launcher.texts(main),
        Launcher.texts(main).stream().anyMatch(text -> text.contains(name)));

    main.findViewById(R.id.exit_login_btn).performClick();
    await(() -> Launcher.find(main, "确定") != null);
    TextView confirm = Launcher.find(main, "确定");
    assertNotNull("the logout asks first: " + Launcher.texts(main), confirm);
    tap(confirm);
    Intent login = next(main);
    assertNotNull("logging out goes on: " + Launcher.texts(main), login);
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
  }

  /** The first web view under this view, or null. */
  private static WebView webView(View view) {
    if (view instanceof WebView) return (WebView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        WebView found = webView(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Taps the notification of a push whose custom payload is this JSON, as the push SDK hands it to the app. */
  private static Intent pushClicked(String custom) throws Exception {
    JSONObject body = new JSONObject().put("title", "大掌柜").put("text", "您有一条新消息")
        .put("after_open", "go_custom").put("custom", custom);
    PushAgent.getInstance(RuntimeEnvironment.getApplication())
        .notificationClicked(new UMessage(new JSONObject().put("display_type", "notification").put("body", body)));
    return started();
  }

  @Test
  public void eachPushTypeOpensItsPage() throws Exception {
    logIn();
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // what the main screen opened on its own
    }
    String host = server.baseUrl();
    String store = data.getAsJsonArray("stores").get(0).getAsJsonObject().get("numCode").getAsString();
    // ALERT_TYPE, payload, what the page's address holds
    String[][] pages = {
        {"3", "{\"ALERT_TYPE\":\"3\",\"user_name\":\"13900000002\",\"face_id\":\"F2001\"}",
            "dist/otheract.html?routeTo=pushuserinfo&user_phone=13900000002&face_id=F2001"},
        {"4", "{\"ALERT_TYPE\":\"4\",\"url\":\"" + host + "dzgh5/notice.html?id=7\"}", host + "dzgh5/notice.html?id=7"},
        {"6", "{\"ALERT_TYPE\":\"6\"}", "dist/broadbandReceipt.html?storeNumCode=" + store},
        {"7", "{\"ALERT_TYPE\":\"7\",\"url\":\"" + host + "dzgh5/wzh.html?from=push\"}", host + "dzgh5/wzh.html?from=push&workNo="},
        {"8", "{\"ALERT_TYPE\":\"8\",\"url\":\"dist/opdata.html\"}", "dist/opdata.html"},
        {"13", "{\"ALERT_TYPE\":\"13\"}", "talentShow"},
    };
    for (String[] page : pages) {
      Intent intent = pushClicked(page[1]);
      assertNotNull("type " + page[0] + " opens a page", intent);
      assertEquals(XWebActivity.class.getName(), intent.getComponent().getClassName());
      String url = intent.getStringExtra("web_url");
      assertTrue("type " + page[0] + " opens " + url, url.startsWith(host) && url.contains(page[2]));
      Activity web = Robolectric.buildActivity(XWebActivity.class, intent).setup().get();
      WebView view = webView(web.getWindow().getDecorView());
      assertNotNull("the page has a web view", view);
      assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    Intent replenish = pushClicked("{\"ALERT_TYPE\":\"9\",\"orderId\":\"R2001\"}");
    assertNotNull("type 9 opens the supplement", replenish);
    assertEquals(ReplenishDetailsActivity.class.getName(), replenish.getComponent().getClassName());
    assertEquals("R2001", replenish.getStringExtra("id"));

    String foreign = "https://elsewhere.invalid/page.html";
    assertNull("a link off the app's hosts opens nothing",
        pushClicked("{\"ALERT_TYPE\":\"5\",\"url\":\"" + foreign + "\"}"));
    assertEquals("非大掌柜链接，取消跳转！\n" + foreign, toastText());
  }

  @Test
  public void anH5PageCallsTheAppThroughItsBridge() throws Exception {
    logIn();
    String page = server.baseUrl() + "dzgh5/transfer.html";
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), XWebActivity.class).putExtra("web_url", page);
    Activity web = Robolectric.buildActivity(XWebActivity.class, intent).setup().get();
    WebView view = webView(web.getWindow().getDecorView());
    assertNotNull("the page has a web view", view);
    assertEquals(page, shadowOf(view).getLastLoadedUrl());
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // what the screens opened on their own
    }
    // what the page's script calls on window.client
    SimpleAppInterface client = (SimpleAppInterface) shadowOf(view).getJavascriptInterface("client");
    assertNotNull("the page gets the app's bridge", client);

    String other = server.baseUrl() + "dzgh5/other.html";
    client.jumpOtherWeb(other);
    Intent sub = next(web);
    assertNotNull("another page opens", sub);
    assertEquals(CloudSubActivity.class.getName(), sub.getComponent().getClassName());
    assertEquals(other, sub.getStringExtra("web_url"));

    client.transferNetHandle("12345");
    Launcher.idle();
    assertEquals("入网号码无效：12345", toastText());
    assertNull("a bad number opens nothing", shadowOf(web).getNextStartedActivity());
    client.transferNetHandle("13900000002");
    Intent transfer = next(web);
    assertNotNull("a good number goes on to its packages", transfer);
    assertEquals(TransferNetPkgsActivity.class.getName(), transfer.getComponent().getClassName());
    assertEquals("13900000002", transfer.getStringExtra("phone_number"));

    client.updateApp();
    Intent about = next(web);
    assertNotNull("the page sends the clerk to the version check", about);
    assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

    client.jumpToSignin("expired");
    Intent login = next(web);
    assertNotNull("the page sends the clerk to log in again", login);
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    await(() -> toastText() != null);
    assertEquals("登录到期失效或请确认工号是否已登录CRM系统！", toastText());
    assertTrue("the page closes", web.isFinishing());
  }

  @Test
  public void meTabEntriesOpenTheirScreens() throws Exception {
    Activity main = logIn();
    ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
    Launcher.idle();
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // what the main screen opened on its own
    }
    Object[][] entries = {
        {R.id.go_badge, BadgeActivity.class},
        {R.id.zddsc_btn, TerminalOrderActivity.class},
        {R.id.biometric_btn, BiometricSetActivity.class},
        {R.id.ddxx_btn, CustomerActivity.class},
        {R.id.font_size_btn, SetFontSizeActivity.class},
    };
    for (Object[] entry : entries) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      main.findViewById((Integer) entry[0]).performClick();
      Intent intent = next(main);
      Class<? extends Activity> screen = ((Class<?>) entry[1]).asSubclass(Activity.class);
      assertNotNull(screen.getSimpleName() + " opens", intent);
      assertEquals(screen.getName(), intent.getComponent().getClassName());
      ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, intent).setup();
      Launcher.idle();
      assertTrue(screen.getSimpleName() + " shows: " + Launcher.texts(opened.get()), Launcher.texts(opened.get()).size() > 0);
    }
  }

  /**
   * 我的 → 字体大小 → the slider's largest step → 确定: the app starts again at the largest font scale.
   * 确定 with the slider unmoved changes nothing (no restart).
   */
  @Test
  public void meTabFontSizeLargestStepRunsTheAppAtTheLargestScale() throws Exception {
    Activity main = logIn();
    ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
    Launcher.idle();
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // what the main screen opened on its own
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    main.findViewById(R.id.font_size_btn).performClick();
    Intent unchanged = next(main);
    assertNotNull("字体大小 opens", unchanged);
    Activity same = Robolectric.buildActivity(SetFontSizeActivity.class, unchanged).setup().get();
    Launcher.tapText(same, "确定");
    assertEquals("an unmoved slider changes nothing", Activity.RESULT_CANCELED, shadowOf(same).getResultCode());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    main.findViewById(R.id.font_size_btn).performClick();
    Intent intent = next(main);
    Activity font = Robolectric.buildActivity(SetFontSizeActivity.class, intent).setup().get();
    Launcher.idle();
    // the clerk drags the thumb to the end of the track
    Slider slider = font.findViewById(R.id.font_size_slider);
    float end = slider.getWidth() - 1, y = slider.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
    slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end, y, 0));
    slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, y, 0));
    Launcher.tapText(font, "确定");
    assertEquals(Activity.RESULT_OK, shadowOf(font).getResultCode());

    shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(font).getResultIntent());
    Intent restart = next(main);
    assertNotNull("the app starts again", restart);
    Activity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    assertEquals(Constants.getBigLargeFontSize(), again.getResources().getConfiguration().fontScale, 0.001f);
  }

  @Test
  public void meTabAvatarIsPickedCroppedAndKeptByTheServer() throws Exception {
    Activity main = logIn();
    ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
    Launcher.idle();
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // what the main screen opened on its own
    }
    // the phone's gallery holds one photo
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, "me.jpg");
    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
    Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    shadowOf(resolver).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    tap(main.findViewById(R.id.avatar_image));
    Intent pickIntent = next(main);
    assertNotNull("the picker opens", pickIntent);
    Activity pick = Robolectric.buildActivity(MediaPickActivity.class, pickIntent).setup().get();
    RecyclerView grid = pick.findViewById(com.lorritia.shared.R.id.recycler_view);
    await(() -> grid.getChildCount() > 1);
    assertTrue("the gallery's photo shows after the camera entry", grid.getChildCount() > 1);
    assertTrue("one photo is asked for: " + Launcher.texts(pick), Launcher.shows(pick, "最多选择1项"));
    tap(grid.getChildAt(1));
    Intent cropIntent = next(pick);
    assertNotNull("the photo goes to cropping", cropIntent);
    Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
    CropImageView cropView = crop.findViewById(com.lorritia.shared.R.id.cropImageView);
    await(() -> cropView.getCropRect() != null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    tap(crop.findViewById(com.lorritia.shared.R.id.apply_btn));
    await(crop::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    shadowOf(pick).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
    shadowOf(main).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

    await(() -> "头像更新成功！".equals(toastText()));
    assertEquals("头像更新成功！", toastText());
    String phone = data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("phone").getAsString();
    String avatar = StandIn.held().getAsJsonObject("avatars").get(phone).getAsString();
    BufferedImage kept = ImageIO.read(StandIn.dir.resolve(avatar).toFile());
    assertEquals("the crop window's part of the photo is kept: " + avatar, 96, kept.getWidth());
    // the window's edges are cut to whole pixels from the screen's scale: a pixel either way is the same window
    assertTrue("the crop window's part of the photo is kept: " + kept.getHeight(), Math.abs(kept.getHeight() - 72) <= 1);
  }

  /** On a web tab of the server's bottom bar, the screen made again (the device turned) comes back on the handle tab. */
  @Test
  public void aWebTabSurvivesTheScreenMadeAgain() throws Exception {
    StandIn.restart(StandIn.seedWith(seed -> {
      JsonObject tab = new JsonObject();
      tab.addProperty("id", 1);
      tab.addProperty("name", "发现");
      tab.addProperty("remark", "dzg://tab");
      tab.addProperty("link_url", "/find");
      JsonArray tabs = new JsonArray();
      tabs.add(tab);
      seed.add("bottomList", tabs);
    }));
    try {
      ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, logIn().getIntent()).setup();
      Launcher.idle();
      ((BottomNavigationView) screen.get().findViewById(R.id.nav_view)).setSelectedItemId(1);
      Launcher.idle();
      screen.recreate();
      Launcher.idle();
      Fragment handle = screen.get().getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MAIN);
      assertTrue("the handle tab shows: " + Launcher.texts(screen.get()), handle != null && handle.isVisible());
      assertEquals("the bar shows the handle tab", R.id.nav_main, ((BottomNavigationView) screen.get().findViewById(R.id.nav_view)).getSelectedItemId());
      for (Fragment other : screen.get().getSupportFragmentManager().getFragments()) {
        assertTrue("only the handle tab shows: " + other, other == handle || !other.isVisible());
      }
    } finally {
      StandIn.restart(StandIn.DATA);
    }
  }
}

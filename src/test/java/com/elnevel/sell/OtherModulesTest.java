package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.elnevel.sell.ui.modules.cloud.CloudSubActivity;
import com.elnevel.sell.ui.modules.login.TabletAdaptationActivity;
import com.elnevel.sell.ui.modules.login.UnBindActivity;
import com.elnevel.sell.ui.modules.main.question.MainQuestionActivity;
import com.elnevel.sell.ui.modules.problemticket.ProblemRectificationActivity;
import com.elnevel.sell.ui.modules.problemticket.ProblemTicketActivity;
import com.elnevel.sell.ui.modules.share.ScreenshotShareActivity;
import com.elnevel.sell.ui.modules.share.poster.SharePosterActivity;
import com.elnevel.sell.ui.modules.talent.TalentActivity;
import com.elnevel.sell.ui.modules.user.ChannelInfoActivity;
import com.elnevel.sell.ui.modules.web.XWebActivity;
import com.elnevel.sell.ui.modules.ydt.VideoSupplementActivity;
import com.elnevel.sell.ui.modules.ydt.YdtActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorritia.core.provider.hardware.realname.ui.CertificationVideoActivity;
import com.lorritia.core.ui.voice.VoiceRecorderActivity;
import com.lorritia.core.ui.widget.input.InputView;
import com.obmemex.model.ShareDao;
import com.obmemex.shared.provider.image.picker.MediaPickActivity;
import com.obmemex.shared.provider.qrcode.QrScanActivity;
import com.obmemex.shared.ui.recorder.voice.RecorderService;
import com.obmemex.shared.ui.spark.SparkView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.shows;
import static com.elnevel.sell.Launcher.tap;
import static com.elnevel.sell.Launcher.toastText;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.dir;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.logIn;
import static com.elnevel.sell.StandIn.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other modules (talent feed, problem tickets, H5 scan and voice, poster and page screenshot sharing, a page's link share, tablet lookup and unbinding, store information, the 一点通 supplementary video) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OtherModulesTest {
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
    // what androidx.startup's provider does when the app starts on a device (Robolectric installs no providers)
    if (!WorkManager.isInitialized()) {
      WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }
    Launcher.onWifi();
  }

  @Before
  public void freshLocationManagers() throws Exception {
    Launcher.freshLocationManagers();
  }

  @Before
  public void freshFileProvider() throws Exception {
    // FileProvider keeps each authority's roots from the first Application that asked; an earlier test's
    // folders are not this test's, so its files would be refused: start it as a new process does.
    Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((java.util.Map<?, ?>) cache.get(null)).clear();
  }

  /** A person reads the screen a moment before the next tap (the app's buttons drop taps within ~1 s). */
  private static void pause() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** A view on the screen: in the activity or in a dialog over it (popups show in either). */
  @SuppressWarnings("unchecked")
  private static <T extends View> T view(Activity activity, int id) {
    View found = null;
    for (View root : Launcher.screen(activity)) {
      View v = root.findViewById(id);
      if (v != null && v.isShown()) {
        found = v;
      }
    }
    return (T) found;
  }

  /** The talent comments the server was given. */
  private static JsonArray savedComments() throws Exception {
    JsonObject talent = held().getAsJsonObject("talent");
    return talent != null && talent.has("comments") ? talent.getAsJsonArray("comments") : new JsonArray();
  }

  /** An H5 page of the stand-in server in the app's web container, as a module's link opens it. */
  private static Activity webPage(Activity main, String page) {
    Intent intent = new Intent(main, XWebActivity.class)
        .putExtra("web_url", server.baseUrl() + page).putExtra("module_id", "");
    Activity web = Robolectric.buildActivity(XWebActivity.class, intent).setup().get();
    Launcher.idle();
    return web;
  }

  private static String talentUserName(int userId) {
    for (JsonElement user : data.getAsJsonObject("talent").getAsJsonArray("users")) {
      if (user.getAsJsonObject().get("user_id").getAsInt() == userId) {
        return user.getAsJsonObject().get("nick_name").getAsString();
      }
    }
    return null;
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void talentFeedListsTheVideosAndTakesAComment() throws Exception {
    Activity main = logIn();
    // an H5 page's goTalentShowVideo without a video: the bridge opens the feed
    Activity web = webPage(main, "dzgh5/index.html");
    Object bridge = shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("client");
    bridge.getClass().getMethod("goTalentShowVideo", String.class).invoke(bridge, "");
    Intent feed = next(web);
    assertNotNull("the bridge opens a screen", feed);
    assertEquals(TalentActivity.class.getName(), feed.getComponent().getClassName());
    Activity talent = Robolectric.buildActivity(TalentActivity.class, feed).setup().get();
    JsonObject first = data.getAsJsonObject("talent").getAsJsonArray("videos").get(0).getAsJsonObject();
    String author = talentUserName(first.get("user_id").getAsInt());
    await(() -> Launcher.texts(talent).contains(author));
    assertTrue("the first video's author shows: " + Launcher.texts(talent), Launcher.texts(talent).contains(author));
    TextView comments = talent.findViewById(R.id.comment_view);
    assertEquals("its comment count", "1", comments.getText().toString());

    pause();
    tap(comments);
    String seeded = data.getAsJsonObject("talent").getAsJsonArray("comments").get(0).getAsJsonObject()
        .get("content").getAsString();
    await(() -> shows(talent, seeded));
    assertTrue("the comments show: " + Launcher.texts(talent), shows(talent, seeded));

    pause();
    tap(view(talent, R.id.show_input));
    await(() -> view(talent, R.id.input_view) != null);
    EditText text = view(talent, R.id.input_view);
    assertNotNull("the input opens", text);
    text.setText("   ");
    pause();
    assertNull("a blank comment offers no send button", view(talent, R.id.send_btn));
    assertEquals("nothing was sent", 0, savedComments().size());

    text.setText("这个讲解很实用");
    pause();
    tap(view(talent, R.id.send_btn));
    await(() -> Launcher.texts(talent).contains("共2条评论"));
    assertTrue(Launcher.texts(talent).toString(), Launcher.texts(talent).contains("共2条评论"));
    assertTrue("the new comment is listed: " + Launcher.texts(talent),
        Launcher.texts(talent).stream().anyMatch(shown -> shown.startsWith("这个讲解很实用") && shown.endsWith("回复")));
    JsonObject saved = savedComments().get(0).getAsJsonObject();
    assertEquals("这个讲解很实用", saved.get("content").getAsString());
    assertEquals(first.get("id").getAsInt(), saved.get("post_id").getAsInt());

    // the clerk taps their own comment and copies it
    TextView mine = null;
    RecyclerView list = view(talent, R.id.recyclerView);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView content = list.getChildAt(i).findViewById(R.id.content);
      if (content != null && content.getText().toString().startsWith("这个讲解很实用")) {
        mine = content;
      }
    }
    assertNotNull("the comment is listed: " + Launcher.texts(talent), mine);
    pause();
    tap(mine);
    await(() -> view(talent, R.id.copy_btn) != null);
    pause();
    tap(view(talent, R.id.copy_btn));
    Launcher.idle();
    assertEquals("已复制到剪切板", toastText());
    assertEquals("这个讲解很实用", String.valueOf(talent.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText()));
  }

  @Test
  public void talentLikeCountsOnceAfterTheClerkComesBack() throws Exception {
    Activity main = logIn();
    Activity web = webPage(main, "dzgh5/index.html");
    Object bridge = shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("client");
    bridge.getClass().getMethod("goTalentShowVideo", String.class).invoke(bridge, "");
    ActivityController<TalentActivity> feed = Robolectric.buildActivity(TalentActivity.class, next(web)).setup();
    Activity talent = feed.get();
    JsonObject first = data.getAsJsonObject("talent").getAsJsonArray("videos").get(0).getAsJsonObject();
    String author = talentUserName(first.get("user_id").getAsInt());
    await(() -> Launcher.texts(talent).contains(author));
    // the clerk leaves the feed for another app and comes back, then likes the first video once
    feed.pause().stop().restart().start().resume();
    Launcher.idle();
    SparkView like = talent.findViewById(R.id.like_view);
    assertEquals(first.get("thumbs_count").getAsString(), like.getDescriptionText().toString());
    tap(like);
    await(like::isEnabled);
    assertEquals("one like more", String.valueOf(first.get("thumbs_count").getAsInt() + 1),
        like.getDescriptionText().toString());
  }

  @Test
  public void talentMentionOpensTheMentionedClerksPage() throws Exception {
    // the first video tags a clerk by a Latin nickname (Java's \w on this host takes no Chinese letters, Android's does)
    StandIn.restart(StandIn.seedWith(seed -> seed.getAsJsonObject("talent").getAsJsonArray("videos").get(0)
        .getAsJsonObject().addProperty("content", "到店客户最常问的三个问题 <@k>Wang</@k>")));
    try {
      Activity main = logIn();
      Activity web = webPage(main, "dzgh5/index.html");
      Object bridge = shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("client");
      bridge.getClass().getMethod("goTalentShowVideo", String.class).invoke(bridge, "");
      Activity talent = Robolectric.buildActivity(TalentActivity.class, next(web)).setup().get();
      await(() -> shows(talent, "@Wang"));
      // the clerk taps the name tagged in the first video's text
      TextView text = talent.findViewById(R.id.desc_expand);
      Layout layout = text.getLayout();
      int at = text.getText().toString().indexOf("@Wang") + 2;
      float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
      float y = text.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(at)) - 1;
      text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
      text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
      Intent page = next(talent);
      assertNotNull("the tagged clerk's page opens", page);
      assertEquals(CloudSubActivity.class.getName(), page.getComponent().getClassName());
      assertTrue(page.getStringExtra("web_url"), page.getStringExtra("web_url").contains("personalId=30002"));
    } finally {
      StandIn.restart(StandIn.DATA);
    }
  }

  @Test
  public void problemTicketIsRectifiedWithAPhoto() throws Exception {
    JsonObject ticket = data.getAsJsonArray("problemTickets").get(0).getAsJsonObject();
    String opTime = ticket.get("opTime").getAsString();
    Activity tickets = Launcher.tile(logIn(), "问题工单整改", ProblemTicketActivity.class);
    // the month of the ticket, picked in the date dialog
    tickets.findViewById(R.id.date_btn).performClick();
    Launcher.idle();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateDate(Integer.parseInt(opTime.substring(0, 4)), Integer.parseInt(opTime.substring(4, 6)) - 1, 1);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    String title = ticket.get("phoneNo").getAsString() + "\t\t" + ticket.get("checkName").getAsString() + "\t\t"
        + ticket.get("opCode").getAsString();
    await(() -> Launcher.find(tickets, title) != null);
    assertNotNull("the ticket shows: " + Launcher.texts(tickets), Launcher.find(tickets, title));

    tickets.findViewById(R.id.item_rectification_btn).performClick();
    Intent intent = next(tickets);
    assertEquals(ProblemRectificationActivity.class.getName(), intent.getComponent().getClassName());
    Activity rectify = Robolectric.buildActivity(ProblemRectificationActivity.class, intent).setup().get();
    Launcher.idle();
    assertTrue(Launcher.texts(rectify).toString(), Launcher.texts(rectify).contains(ticket.get("comments").getAsString()));

    // no photo yet: refused
    pause();
    rectify.findViewById(R.id.submit_btn).performClick();
    assertEquals("提交订单需至少上传一张照片", toastText());

    // a photo from the gallery
    tap(rectify.findViewById(R.id.item_add));
    Launcher.idle();
    tap(Launcher.find(rectify, "从相册选择"));
    Intent gallery = next(rectify);
    assertNotNull("the gallery opens", gallery);
    Uri photo = Uri.parse("content://media/external/images/media/7");
    shadowOf(rectify.getContentResolver()).registerInputStream(photo,
        new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4}));
    shadowOf(rectify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
    Launcher.idle();

    assertEquals("the photo is added before the add button", 2,
        ((RecyclerView) rectify.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    Launcher.pause(2100); // the submit button takes one tap per 2 s (of the clock)
    rectify.findViewById(R.id.submit_btn).performClick();
    await(() -> Launcher.find(rectify, "提交整改成功！") != null);
    assertNotNull("the rectification is taken: " + Launcher.texts(rectify), Launcher.find(rectify, "提交整改成功！"));
    JsonObject held = held().getAsJsonObject("rectifications").getAsJsonObject(ticket.get("caseNo").getAsString());
    assertEquals(1, held.get("imageCount").getAsInt());
    assertTrue("the photos are kept", Files.size(dir.resolve("uploads").resolve(held.get("file").getAsString())) > 0);

    pause();
    tap(Launcher.find(rectify, "确定"));
    Launcher.idle();
    assertEquals(Activity.RESULT_OK, shadowOf(rectify).getResultCode());
    shadowOf(tickets).receiveResult(intent, Activity.RESULT_OK, null);
    View rectifyButton = tickets.findViewById(R.id.item_rectification_btn);
    await(() -> rectifyButton.getVisibility() == View.INVISIBLE);
    assertEquals("the ticket now shows as rectified", View.INVISIBLE, rectifyButton.getVisibility());
  }

  @Test
  public void scannedCodeReachesThePage() throws Exception {
    Activity main = logIn();
    Activity web = webPage(main, "dzgh5/index.html");
    WebView view = web.findViewById(R.id.web_view);
    Object bridge = shadowOf(view).getJavascriptInterface("client");
    bridge.getClass().getMethod("scanCode").invoke(bridge);
    Intent scan = next(web);
    assertNotNull("the scanner opens", scan);
    assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());

    // the scanner answers as ZXing's capture screen does
    shadowOf(web).receiveResult(scan, Activity.RESULT_OK,
        new Intent().putExtra("SCAN_RESULT", "https://m.example/pay?id=1'2").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    Launcher.idle();
    assertTrue(shadowOf(view).getLastEvaluatedJavascript(),
        shadowOf(view).getLastEvaluatedJavascript().equals("ScanCodeCallBack(\"https://m.example/pay?id=1'2\")"));

    bridge.getClass().getMethod("scanCode").invoke(bridge);
    shadowOf(web).receiveResult(next(web), Activity.RESULT_CANCELED, null);
    Launcher.idle();
    assertEquals("取消扫描", toastText());
  }

  @Test
  public void recordedVoiceReachesThePage() throws Exception {
    Activity main = logIn();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    Activity web = webPage(main, "dzgh5/index.html");
    WebView view = web.findViewById(R.id.web_view);
    Object bridge = shadowOf(view).getJavascriptInterface("client");
    bridge.getClass().getMethod("audioRecord").invoke(bridge);
    Launcher.idle();
    Intent record = next(web);
    assertEquals(VoiceRecorderActivity.class.getName(), record.getComponent().getClassName());
    Activity voice = Robolectric.buildActivity(VoiceRecorderActivity.class, record).setup().get();
    Launcher.idle();

    pause();
    voice.findViewById(R.id.toggle_recording_btn).performClick();
    Launcher.idle();
    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    while (start != null && start.getAction() != null) {
      start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
    assertNotNull("the recorder starts", start);
    ServiceController<RecorderService> recorder = Robolectric.buildService(RecorderService.class, start).create()
        .startCommand(0, 1);
    Launcher.idle();
    // the microphone: what it heard lands in the file the recorder was given
    Field output = RecorderService.class.getDeclaredField("outputFile");
    output.setAccessible(true);
    File file = (File) output.get(recorder.get());
    assertNotNull("the recorder records", file);
    byte[] clip = "ADTS-AAC voice clip".getBytes(StandardCharsets.UTF_8);
    Files.write(file.toPath(), clip);

    pause();
    voice.findViewById(R.id.toggle_recording_btn).performClick();
    recorder.destroy();
    Launcher.idle();
    assertEquals(View.VISIBLE, voice.findViewById(R.id.save_btn).getVisibility());
    pause();
    voice.findViewById(R.id.save_btn).performClick();
    await(() -> Launcher.find(voice, "上传成功！") != null);
    assertNotNull("the clip is uploaded: " + Launcher.texts(voice), Launcher.find(voice, "上传成功！"));
    pause();
    tap(Launcher.find(voice, "确定"));
    Launcher.idle();
    assertEquals(323, shadowOf(voice).getResultCode());
    String url = shadowOf(voice).getResultIntent().getStringExtra("extra");

    shadowOf(web).receiveResult(record, 323, shadowOf(voice).getResultIntent());
    Launcher.idle();
    assertTrue(shadowOf(view).getLastEvaluatedJavascript(),
        shadowOf(view).getLastEvaluatedJavascript().equals("audioRecordCallBack({\"url\":\"" + url + "\"})"));
    String name = url.substring(url.lastIndexOf('/') + 1);
    assertEquals("the server holds the clip", new String(clip, StandardCharsets.UTF_8),
        new String(Files.readAllBytes(dir.resolve("uploads").resolve(name)), StandardCharsets.UTF_8));
  }

  @Test
  public void posterIsSharedToQq() throws Exception {
    Activity main = logIn();
    // the poster the H5 page names, on the stand-in server
    BufferedImage image = new BufferedImage(300, 480, BufferedImage.TYPE_INT_RGB);
    Files.createDirectories(dir.resolve("uploads"));
    ImageIO.write(image, "png", dir.resolve("uploads").resolve("poster.png").toFile());
    installQq();

    // a page that lets the app share it, naming its poster; the clerk taps the top bar's share, then 生成海报
    // (a page whose poster list is empty gets the app's message)
    assertNull(posterOf(main, "[]"));
    Intent intent = posterOf(main, "[\"" + server.baseUrl() + "uploads/poster.png\"]");
    assertNotNull("the poster screen opens", intent);
    assertEquals(SharePosterActivity.class.getName(), intent.getComponent().getClassName());
    ShareDao share = intent.getParcelableExtra("share_params");
    assertEquals(server.baseUrl() + "uploads/poster.png", share.getPoster());
    assertTrue("the link is shortened: " + held().get("links"), held().getAsJsonObject("links").toString().contains("shareWay=3"));
    Activity poster = Robolectric.buildActivity(SharePosterActivity.class, intent).setup().get();
    String store = data.getAsJsonArray("stores").get(0).getAsJsonObject().get("name").getAsString();
    assertTrue(Launcher.texts(poster).toString(), shows(poster, "店名：" + store));
    File shots = poster.getExternalFilesDir(Environment.DIRECTORY_DCIM);
    await(() -> shots.list() != null && shots.list().length > 0);
    assertTrue("the poster is drawn for sharing", shots.list().length > 0);

    tap(Launcher.find(poster, "QQ"));
    Intent sent = next(poster);
    assertNotNull("the poster goes to QQ: " + toastText(), sent);
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("com.tencent.mobileqq", sent.getPackage());
    Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
    assertTrue(stream.toString(), stream.toString().startsWith("content://com.elnevel.sell.provider/"));
    assertTrue("the shared picture is the poster's", stream.getLastPathSegment().equals(shots.list()[0]));
  }

  @Test
  public void pageScreenshotIsSharedToQqAndSaved() throws Exception {
    Activity main = logIn();
    installQq();
    // the page asks the app to capture it; the app tells the page it is done and opens the share screen
    Activity web = webPage(main, "dzgh5/index.html");
    WebView view = web.findViewById(R.id.web_view);
    Object bridge = shadowOf(view).getJavascriptInterface("client");
    bridge.getClass().getMethod("webScreenshots", int.class, int.class).invoke(bridge, 360, 640);
    Intent intent = next(web);
    assertNotNull("the share screen opens: " + toastText(), intent);
    assertEquals("截图成功！", toastText());
    assertEquals("stopScreenshots()", shadowOf(view).getLastEvaluatedJavascript());
    assertEquals(ScreenshotShareActivity.class.getName(), intent.getComponent().getClassName());
    File shot = new File(intent.getStringExtra("extra"));
    BufferedImage captured = ImageIO.read(shot);
    assertEquals("the picture is the page's", view.getWidth(), captured.getWidth());
    Activity share = Robolectric.buildActivity(ScreenshotShareActivity.class, intent).setup().get();
    pause();

    tap(Launcher.find(share, share.getString(R.string.share_qq)));
    Intent sent = next(share);
    assertNotNull("the picture goes to QQ: " + toastText(), sent);
    assertEquals("com.tencent.mobileqq", sent.getPackage());
    Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
    assertTrue(stream.toString(), stream.toString().startsWith("content://com.elnevel.sell.provider/"));
    assertEquals("the shared picture is the screenshot", shot.getName(), stream.getLastPathSegment());
    pause();
    tap(Launcher.find(share, share.getString(R.string.share_save)));
    assertEquals("保存成功，请查看相册！", toastText());
  }

  private static void installQq() {
    PackageInfo qq = new PackageInfo();
    qq.packageName = "com.tencent.mobileqq";
    qq.applicationInfo = new ApplicationInfo();
    qq.applicationInfo.packageName = qq.packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
  }

  /** A page naming these posters (a JSON list) in its link: 生成海报 from its share menu; the screen it opens, or null. */
  private static Intent posterOf(Activity main, String posters) throws Exception {
    Activity web = webPage(main, "dzgh5/pkg.html?canAppShare=2&share_title=" + Uri.encode("5G畅享套餐")
        + "&share_desc=" + Uri.encode("月享100G流量") + "&share_poster_list=" + Uri.encode(posters));
    WebView page = web.findViewById(R.id.web_view);
    shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
    pause();
    tap(web.findViewById(R.id.more_btn));
    Launcher.tapText(web, "生成海报");
    Intent[] opened = new Intent[1];
    await(() -> (opened[0] = shadowOf(web).getNextStartedActivity()) != null || shows(web, "获取海报失败！"));
    assertTrue(Launcher.texts(web).toString(), opened[0] != null || shows(web, "获取海报失败！"));
    return opened[0];
  }

  @Test
  @Config(qualifiers = "w800dp-h1280dp") // a tablet
  public void tabletLookupAndDeviceUnbinding() throws Exception {
    JsonObject tablet = data.getAsJsonArray("tablets").get(0).getAsJsonObject();
    ShadowBuild.setModel(tablet.get("model").getAsString());
    Activity login = StandIn.loginScreen(null);
    pause();
    login.findViewById(R.id.more_btn).performClick();
    Launcher.idle();
    pause();
    tap(view(login, R.id.pad_btn));
    Intent lookup = next(login);
    assertNotNull("the tablet lookup opens", lookup);
    Activity pad = Robolectric.buildActivity(TabletAdaptationActivity.class, lookup).setup().get();
    await(() -> Launcher.texts(pad).contains("已适配"));
    assertTrue("this tablet is adapted: " + Launcher.texts(pad), Launcher.texts(pad).contains("已适配"));
    for (JsonElement item : data.getAsJsonArray("tablets")) {
      String name = item.getAsJsonObject().get("name").getAsString();
      await(() -> Launcher.texts(pad).contains(name));
      assertTrue(name + " listed: " + Launcher.texts(pad), Launcher.texts(pad).contains(name));
    }

    pause();
    login.findViewById(R.id.more_btn).performClick();
    Launcher.idle();
    pause();
    tap(view(login, R.id.unbind_btn));
    Intent unbindIntent = next(login);
    assertNotNull("the unbinding opens", unbindIntent);
    Activity unbind = Robolectric.buildActivity(UnBindActivity.class, unbindIntent).setup().get();
    Launcher.idle();
    String phone = data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("phone").getAsString();
    unbind.findViewById(R.id.code_btn).performClick();
    await(() -> "发送验证码成功".equals(toastText()));
    String code = held().getAsJsonObject("smsCodes").get(phone).getAsString();
    ((EditText) unbind.findViewById(R.id.code_edit)).setText(code);
    unbind.findViewById(R.id.unbind_btn).performClick();
    await(() -> Launcher.find(unbind, "设备解绑成功！") != null);
    assertNotNull("unbound: " + Launcher.texts(unbind), Launcher.find(unbind, "设备解绑成功！"));
    JsonObject held = held().getAsJsonArray("unbound").get(0).getAsJsonObject();
    assertEquals(phone, held.get("phone").getAsString());
  }

  @Test
  @Config(qualifiers = "w400dp-h1600dp") // the placeholder layout's inputs are tall
  public void storeInfoIsSavedWithLocationAndPhoto() throws Exception {
    Activity main = logIn();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    // the shop's position, as the phone's GPS reports it
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setLocationEnabled(true);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(30.5728);
    fix.setLongitude(104.0668);
    fix.setAccuracy(8f);
    fix.setTime(System.currentTimeMillis());
    shadowOf(lm).simulateLocation(fix);

    Activity store = Launcher.tile(main, "渠道信息采集", ChannelInfoActivity.class);
    await(() -> shows(store, "104.0668,30.5728"));
    assertTrue("the location shows: " + Launcher.texts(store), shows(store, "104.0668,30.5728"));
    // on the first fix the screen looks up the clerk's own store's photo under the wait box: the clerk waits for it
    // to close (one box serves every look-up, and the first answer closes it)
    await(() -> Launcher.dialog() == null);

    // the store name is searched: a name without match finds nothing; a part of a store's name lists it to pick
    InputView name = store.findViewById(R.id.input_name);
    name.setTextTxt("望江");
    pause();
    name.getActionView().performClick();
    await(() -> shows(store, "未查询到相关记录！"));
    assertTrue("nothing is found: " + Launcher.texts(store), shows(store, "未查询到相关记录！"));
    Launcher.confirm(store);
    name.setTextTxt("锦城");
    Launcher.pause(2100); // the search takes one tap per 2 s (of the clock)
    name.getActionView().performClick();
    await(() -> shows(store, "510100006"));
    assertTrue("the matching store is listed: " + Launcher.texts(store), shows(store, "锦城新店"));
    // the list asks for its next page under the wait box; the clerk picks when it closes
    await(() -> Launcher.dialog() == null);
    tap(Launcher.find(store, "锦城新店"));
    Launcher.idle();
    assertEquals("锦城新店", name.getInputView().getText().toString());
    // the pick looks the store's earlier photo up: the clerk waits for the server's answer (the wait box closes)
    await(() -> Launcher.dialog() == null);

    // a lone decimal point is no floor area: refused the same way, and the submit button still answers after it
    ((InputView) store.findViewById(R.id.input_area)).setTextTxt(".");
    pause();
    store.findViewById(R.id.submit_btn).performClick();
    assertEquals("请输入有效的门店面积！", toastText());
    Launcher.pause(2100); // the submit button takes one tap per 2 s (of the clock)
    // a floor area under 2 m² is refused before anything is sent
    ((InputView) store.findViewById(R.id.input_area)).setTextTxt("1");
    pause();
    store.findViewById(R.id.submit_btn).performClick();
    assertEquals("请输入有效的门店面积！", toastText());
    ((InputView) store.findViewById(R.id.input_area)).setTextTxt("85");
    pause();
    tap(store.findViewById(R.id.store_image));
    Launcher.idle();
    tap(Launcher.find(store, "从相册选择"));
    Intent pick = next(store);
    assertNotNull("the gallery opens", pick);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
    Uri photo = Uri.parse("content://media/external/images/media/9");
    shadowOf(store.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
    shadowOf(store).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    await(() -> "上传成功".equals(toastText()));
    assertEquals("上传成功", toastText());
    // the uploaded photo is loaded back from the server and shown with its 删除
    await(() -> Launcher.shows(store, "删除"));
    assertTrue("the photo shows: " + toastText(), Launcher.shows(store, "删除"));

    Launcher.pause(2100); // the submit button takes one tap per 2 s (of the clock)
    store.findViewById(R.id.submit_btn).performClick();
    JsonObject[] saved = new JsonObject[1];
    await(() -> (saved[0] = savedStoreInfo()) != null);
    assertNotNull("the store info is saved: " + Launcher.texts(store) + ", " + toastText(), saved[0]);
    assertEquals("30.5728", saved[0].get("latitude").getAsString());
    assertEquals("104.0668", saved[0].get("longitude").getAsString());
    assertEquals(85, saved[0].get("square").getAsInt());
    String image = saved[0].get("img_url").getAsString();
    assertTrue("the photo is held: " + image, !image.isEmpty() && Files.size(dir.resolve(image)) > 0);
  }

  @Test
  public void supplementaryYdtVideoIsKeptForTheNumber() throws Exception {
    Activity main = logIn();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Activity ydt = Launcher.tile(main, "一点通视频补录", YdtActivity.class);
    await(() -> shows(ydt, "欢迎您回来"));
    assertTrue(Launcher.texts(ydt).toString(), shows(ydt, "欢迎您回来"));
    pause();
    tap(ydt.findViewById(R.id.go_spbl));
    Intent open = next(ydt);
    assertEquals(VideoSupplementActivity.class.getName(), open.getComponent().getClassName());
    Activity supplement = Robolectric.buildActivity(VideoSupplementActivity.class, open).setup().get();
    Launcher.idle();

    // a number the shop never opened: the server's answer shows, and nothing can be recorded for it
    InputView number = supplement.findViewById(R.id.input_phone);
    number.getInputView().setText("13900000999");
    pause();
    tap(number.findViewById(R.id.action_btn));
    await(() -> shows(supplement, "未查询到该号码的入网信息：13900000999"));
    assertTrue(Launcher.texts(supplement).toString(), shows(supplement, "未查询到该号码的入网信息：13900000999"));
    Launcher.confirm(supplement);
    supplement.findViewById(R.id.submit_btn).performClick();
    assertEquals("请输入手机号查询后再进行补录！", toastText());

    JsonObject account = data.getAsJsonObject("ydt").getAsJsonArray("accounts").get(0).getAsJsonObject();
    String phone = account.get("phoneNo").getAsString();
    number.getInputView().setText(phone);
    pause();
    tap(number.findViewById(R.id.action_btn));
    InputView name = supplement.findViewById(R.id.input_name);
    await(() -> name.isShown());
    assertEquals("the customer of the opening shows", account.get("custName").getAsString(), name.getInputView().getText().toString());
    assertEquals(account.get("createLogin").getAsString(),
        ((InputView) supplement.findViewById(R.id.input_emp_code)).getInputView().getText().toString());
    assertEquals(account.get("createTime").getAsString(), ((TextView) supplement.findViewById(R.id.date_btn)).getText().toString());

    Launcher.pause(2100); // the submit button takes one tap per 2 s (of the clock)
    supplement.findViewById(R.id.submit_btn).performClick();
    Intent record = next(supplement);
    assertEquals(CertificationVideoActivity.class.getName(), record.getComponent().getClassName());
    Activity video = Robolectric.buildActivity(CertificationVideoActivity.class, record).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertTrue("the text to read out: " + Launcher.texts(video), shows(video, "本人" + account.get("custName").getAsString()));

    tap(video.findViewById(R.id.taken_btn));
    for (int i = 0; i < 7; i++) {
      pause();
    }
    // the camera: what it filmed lands in the file the screen gave it, then it reports the clip taken
    Field output = CertificationVideoActivity.class.getDeclaredField("mVideoFile");
    output.setAccessible(true);
    File file = (File) output.get(video);
    byte[] clip = "MP4 customer video".getBytes(StandardCharsets.UTF_8);
    Files.write(file.toPath(), clip);
    Constructor<VideoResult.Stub> stubs = VideoResult.Stub.class.getDeclaredConstructor();
    stubs.setAccessible(true);
    VideoResult.Stub taken = stubs.newInstance();
    taken.file = file;
    taken.isSnapshot = true;
    CameraView camera = video.findViewById(R.id.camera_view);
    Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
    callbacks.setAccessible(true);
    Object dispatcher = callbacks.get(camera);
    Method dispatch = dispatcher.getClass().getMethod("dispatchOnVideoTaken", VideoResult.Stub.class);
    dispatch.setAccessible(true);
    dispatch.invoke(dispatcher, taken);
    Field player = CertificationVideoActivity.class.getDeclaredField("mExoPlayer");
    player.setAccessible(true);
    await(() -> {
      try {
        return player.get(video) != null;
      } catch (IllegalAccessException e) {
        return false;
      }
    });
    assertNotNull("the clip is played back for review", player.get(video));

    Launcher.pause(2100);
    video.findViewById(R.id.complete_btn).performClick();
    await(() -> Launcher.find(video, "一点通视频处理完成，请继续！") != null);
    assertNotNull("the video is uploaded: " + Launcher.texts(video), Launcher.find(video, "一点通视频处理完成，请继续！"));
    JsonObject held = held().getAsJsonObject("ydtVideos").getAsJsonObject(phone);
    assertTrue("held as a supplement", held.get("supplement").getAsBoolean());
    assertEquals("the server holds the clip", new String(clip, StandardCharsets.UTF_8),
        new String(Files.readAllBytes(dir.resolve("uploads").resolve(held.get("file").getAsString())), StandardCharsets.UTF_8));
  }

  @Test
  public void webLinkShareGoesThroughTheWeChatSdk() throws Exception {
    Activity main = logIn();
    Activity web = webPage(main, "dzgh5/index.html");
    WebView view = web.findViewById(R.id.web_view);
    Object bridge = shadowOf(view).getJavascriptInterface("client");
    String link = server.baseUrl() + "dzgh5/pkg.html?id=7#/detail";
    bridge.getClass().getMethod("shareToWeChat", String.class)
        .invoke(bridge, "{\"title\":\"5G畅享套餐\",\"desc\":\"月享100G流量\",\"url\":\"" + link + "\"}");
    Launcher.idle();
    String friend = web.getString(R.string.share_wx);
    await(() -> Launcher.find(web, friend) != null);
    assertNotNull("the share menu opens: " + Launcher.texts(web), Launcher.find(web, friend));

    pause();
    tap(Launcher.find(web, friend));
    // WeChat's SDK hands the share to the WeChat app, which this phone does not have
    await(() -> "您未安装微信或版本过低".equals(toastText()));
    assertEquals("您未安装微信或版本过低", toastText());
    JsonObject[] counted = new JsonObject[1];
    await(() -> (counted[0] = recordOf("share/statistics/save")) != null);
    assertNotNull("the share is counted", counted[0]);
    assertEquals("link_amount", counted[0].get("businessType").getAsString());
    assertTrue("the link was shortened with its channel: " + held().get("links"),
        held().getAsJsonObject("links").toString().contains(link.replace("#/", "&shareBy=1#/")));
  }

  @Test
  public void pageFileInputGetsAPickedVideo() throws Exception {
    // the day's promotion image on the main screen leads to the talent show
    StandIn.restart(StandIn.seedWith(seed -> {
      JsonObject image = new JsonObject();
      image.addProperty("showType", 0);
      image.addProperty("jump_type", 5);
      JsonObject promotions = seed.getAsJsonObject("promotions");
      promotions.addProperty("isShow", "0");
      promotions.getAsJsonArray("homePromotionList").add(image);
    }));
    try {
      Activity main = logIn();
      Intent promotion = Launcher.started();
      while (promotion != null && !MainQuestionActivity.class.getName().equals(promotion.getComponent().getClassName())) {
        promotion = Launcher.started();
      }
      assertNotNull("the day's promotion shows after login", promotion);
      // the phone's gallery holds four videos
      ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
      for (int i = 0; i < 4; i++) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip" + i + ".mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
      }
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
          Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
      Activity web = webPage(main, "dzgh5/index.html");
      WebView view = web.findViewById(R.id.web_view);

      // the clerk taps the page's <input type="file" accept="video/*">; the page answers the app's look at its inputs
      Uri[][] given = new Uri[1][];
      WebChromeClient.FileChooserParams videoInput = new WebChromeClient.FileChooserParams() {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"video/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
      };
      shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> given[0] = uris, videoInput);
      shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("[{\"id\":\"clip\",\"type\":\"file\"}]");
      Intent pickIntent = next(web);
      assertNotNull("the picker opens", pickIntent);
      Activity pick = Robolectric.buildActivity(MediaPickActivity.class, pickIntent).setup().get();
      RecyclerView grid = pick.findViewById(com.lorritia.shared.R.id.recycler_view);
      await(() -> grid.getChildCount() > 1);
      assertEquals("the camera entry and the four videos", 5, grid.getAdapter().getItemCount());
      assertTrue("the videos show after the camera entry", grid.getChildCount() > 1);
      pause();
      tap(grid.getChildAt(2));
      await(pick::isFinishing);
      assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
      shadowOf(web).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
      Launcher.idle();
      assertNotNull("the page's input gets the video", given[0]);
      assertEquals(1, given[0].length);
      assertTrue(given[0][0].toString(), given[0][0].toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));

      // the talent show (达人秀), opened from the day's promotion image: a post takes one photo or one video, not both;
      // the page sets that mode, and the video picked reaches it
      Activity day = Robolectric.buildActivity(MainQuestionActivity.class, promotion).setup().get();
      await(() -> day.findViewById(R.id.image_view) != null);
      Launcher.idle();
      day.findViewById(R.id.image_view).performClick();
      Intent show = next(day);
      assertNotNull("the image opens the talent show", show);
      assertTrue(show.getStringExtra("web_url"), show.getStringExtra("web_url").contains("/talentShow"));
      Activity talent = Robolectric.buildActivity(XWebActivity.class, show).setup().get();
      Launcher.idle();
      WebView showView = talent.findViewById(R.id.web_view);
      Object bridge = shadowOf(showView).getJavascriptInterface("client");
      bridge.getClass().getMethod("setPickerMode", String.class, String.class).invoke(bridge, "post", "drx_create");
      Launcher.idle();
      given[0] = null;
      shadowOf(showView).getWebChromeClient().onShowFileChooser(showView, uris -> given[0] = uris, videoInput);
      shadowOf(showView).getLastEvaluatedJavascriptCallback()
          .onReceiveValue("[{\"id\":\"post\",\"fileMode\":\"drx_create\",\"maxImage\":\"1\",\"maxVideo\":\"1\"}]");
      Intent postIntent = next(talent);
      assertNotNull("the picker opens for the post", postIntent);
      Activity post = Robolectric.buildActivity(MediaPickActivity.class, postIntent).setup().get();
      RecyclerView postGrid = post.findViewById(com.lorritia.shared.R.id.recycler_view);
      await(() -> postGrid.getChildCount() > 1);
      pause();
      tap(postGrid.getChildAt(1));
      await(post::isFinishing);
      shadowOf(talent).receiveResult(postIntent, Activity.RESULT_OK, shadowOf(post).getResultIntent());
      Launcher.idle();
      assertNotNull("the post gets the video", given[0]);
      assertEquals(1, given[0].length);
    } finally {
      StandIn.restart(StandIn.DATA);
    }
  }

  @Test
  public void pageCameraInputIsAnsweredWhenNoCameraAppOpens() throws Exception {
    Activity main = logIn();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Activity web = webPage(main, "dzgh5/index.html");
    WebView view = web.findViewById(R.id.web_view);
    // the page marks its input as the camera's; this phone has no camera app
    Object bridge = shadowOf(view).getJavascriptInterface("client");
    bridge.getClass().getMethod("setPickerMode", String.class, String.class).invoke(bridge, "shot", "camera");
    Launcher.idle();
    for (String accept : new String[] {"image/*", "video/*"}) {
      boolean[] cancelled = new boolean[1];
      WebChromeClient.FileChooserParams cameraInput = new WebChromeClient.FileChooserParams() {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {accept}; }
        @Override public boolean isCaptureEnabled() { return true; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
      };
      shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> cancelled[0] = uris == null, cameraInput);
      shadowOf(view).getLastEvaluatedJavascriptCallback()
          .onReceiveValue("[{\"id\":\"shot\",\"fileMode\":\"camera\"}]");
      Launcher.idle();
      assertTrue("the page's " + accept + " input is answered as cancelled", cancelled[0]);
    }
  }

  @Test
  public void pageMicrophoneRequestIsDeniedWhenTheClerkRefuses() throws Exception {
    Activity main = logIn();
    Activity web = webPage(main, "dzgh5/index.html");
    WebView view = web.findViewById(R.id.web_view);
    // the page asks for the microphone; the clerk refuses the app the permission
    String[] answer = new String[1];
    shadowOf(view).getWebChromeClient().onPermissionRequest(pageAsks(answer, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
    Launcher.idle();
    for (android.app.Fragment asking : web.getFragmentManager().getFragments()) {
      asking.onRequestPermissionsResult(1025, new String[] {Manifest.permission.RECORD_AUDIO},
          new int[] {PackageManager.PERMISSION_DENIED});
    }
    Launcher.idle();
    assertEquals("the page is told no", "denied", answer[0]);
    // a resource the app does not know
    answer[0] = null;
    shadowOf(view).getWebChromeClient().onPermissionRequest(pageAsks(answer, "android.webkit.resource.UNKNOWN"));
    assertEquals("the page is told no", "denied", answer[0]);
  }

  @Test
  public void pagePromptGetsTheTypedText() throws Exception {
    Activity main = logIn();
    Activity web = webPage(main, "dzgh5/index.html");
    WebView view = web.findViewById(R.id.web_view);
    // the page's prompt asks for a count, offering 1; the clerk types 3 instead
    JsPromptResult result = new JsPromptResult(answered -> { });
    assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), "办理数量", "1", result));
    await(() -> Launcher.find(web, "1") instanceof EditText);
    assertTrue("the prompt offers the page's default: " + Launcher.texts(web), Launcher.find(web, "1") instanceof EditText);
    Launcher.find(web, "1").setText("3");
    Launcher.confirm(web);
    assertTrue("the prompt is confirmed", result.getResult());
    assertEquals("3", result.getStringResult());
  }

  /** A page's request for these resources; the answer notes "granted" or "denied". */
  private static PermissionRequest pageAsks(String[] answer, String... resources) {
    return new PermissionRequest() {
      @Override public Uri getOrigin() { return Uri.parse(server.baseUrl()); }
      @Override public String[] getResources() { return resources; }
      @Override public void grant(String[] granted) { answer[0] = "granted"; }
      @Override public void deny() { answer[0] = "denied"; }
    };
  }

  /** The body of the first request to this endpoint the server recorded, or null. */
  private static JsonObject recordOf(String endpoint) {
    try {
      for (JsonElement record : held().getAsJsonArray("records")) {
        if (record.getAsJsonObject().get("endpoint").getAsString().equals(endpoint)) {
          return record.getAsJsonObject().getAsJsonObject("body");
        }
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  /** The body of the store information the server was given, or null. */
  private static JsonObject savedStoreInfo() {
    try {
      for (JsonElement record : held().getAsJsonArray("records")) {
        if (record.getAsJsonObject().get("endpoint").getAsString().equals("orgGpsCollect/saveGpsInfo")) {
          return record.getAsJsonObject().getAsJsonObject("body");
        }
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }
}

package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevel.sell.ui.activitys.AboutActivity;
import com.elnevel.sell.ui.activitys.ChangePassActivity;
import com.elnevel.sell.ui.activitys.UpdateActivity;
import com.elnevel.sell.ui.modules.addlocation.AddGPSActivity;
import com.elnevel.sell.ui.modules.cloud.CloudActivity;
import com.elnevel.sell.ui.modules.empcode.EmpCodeRealnameActivity;
import com.elnevel.sell.ui.modules.login.FaceAutoActivity;
import com.elnevel.sell.ui.modules.login.FaceLoginActivity;
import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.login.NoClerkPerActivity;
import com.elnevel.sell.ui.modules.login.UserRealActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.main.question.MainQuestionActivity;
import com.elnevel.sell.ui.modules.pauserecover.PauseRecoverActivity;
import com.elnevel.sell.ui.modules.web.XWebActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorritia.core.data.dao.PromotionDao;
import com.lorritia.core.helper.BundleConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.ui.widget.input.InputView;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.prefs.SpHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.started;
import static com.elnevel.sell.Launcher.toastText;
import static com.elnevel.sell.StandIn.DATA;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.restart;
import static com.elnevel.sell.StandIn.seedWith;
import static com.elnevel.sell.StandIn.server;
import static com.elnevel.sell.StandIn.state;
import static com.elnevel.sell.StandIn.toLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clerk logs in with phone and password against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  private static final String REFUSAL = "账号或密码错误";
  private static final String EXPIRED = "登录到期失效或请确认工号是否已登录CRM系统！";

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
    Launcher.freshEventBus(); // an earlier test's screens would take this test's answers
  }

  /** Face login: with a camera allowed, the face screen opens on its login step. */
  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void faceLoginScreenOpens() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    Intent intent = new Intent(app, FaceAutoActivity.class).putExtra(BundleConstant.FACE_USER_NAME, "13800000001");
    Activity face = Robolectric.buildActivity(FaceAutoActivity.class, intent).setup().get();
    Launcher.idle();
    assertNotNull(String.valueOf(Launcher.texts(face)), Launcher.find(face, "请进行人脸登录"));
  }

  /** From the launcher through the privacy dialog and the guide to the login screen; types the clerk's phone and this password and taps login. */
  private static Activity logIn(String password) throws Exception {
    return logIn("13800000001", password);
  }

  private static Activity logIn(String phone, String password) throws Exception {
    return typeAndLogIn(Robolectric.buildActivity(LoginActivity.class, toLogin()).setup().get(), phone, password);
  }

  private static Activity typeAndLogIn(Activity login, String phone, String password) {
    ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
    ((EditText) login.findViewById(R.id.password_edit)).setText(password);
    ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
    Launcher.idle();
    login.findViewById(R.id.login_btn).performClick();
    return login;
  }

  /** On the main screen this intent opens: 我的 → 退出登录 → 确定; the login screen the app opens then. */
  private static Activity loggedOut(Intent main) throws Exception {
    ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).setup();
    Activity home = screen.get();
    ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
    Launcher.idle();
    home.findViewById(R.id.exit_login_btn).performClick();
    Launcher.confirm(home);
    // the logout's answer finishes the main screen (finishAffinity) and opens the login screen
    await(home::isFinishing);
    assertTrue("logging out goes on: " + Launcher.texts(home), home.isFinishing());
    // Android destroys the finished screen, and its requests still out go with it; those the server answered after
    // the logout (the session had ended) each opened the login screen too
    screen.pause().stop().destroy();
    Intent login = null;
    for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; login = started) {
      assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
    assertNotNull("logging out opens the login screen", login);
    return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
  }

  private static boolean refusalShows(Activity login) {
    return Launcher.texts(login).stream().anyMatch(text -> text.startsWith(REFUSAL));
  }

  @Test
  public void clerkLogsInAndReachesTheMainScreen() throws Exception {
    Activity login = logIn("Dzg@123456");
    Intent main = next(login);
    assertNotNull("the login goes on: " + Launcher.texts(login), main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  /** A phone number copied with spaces and pasted into the phone field lands once, without the spaces, and logs in. */
  @Test
  public void aPastedPhoneNumberLandsOnceAndLogsIn() throws Exception {
    Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin()).setup().get();
    EditText phone = login.findViewById(R.id.phone_edit);
    phone.setText(null);
    ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("phone", "138 0000 0001"));
    phone.requestFocus();
    phone.onTextContextMenuItem(android.R.id.paste);
    assertEquals("13800000001", phone.getText().toString());

    ((EditText) login.findViewById(R.id.password_edit)).setText("Dzg@123456");
    ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
    login.findViewById(R.id.login_btn).performClick();
    Intent main = next(login);
    assertNotNull("the login goes on: " + Launcher.texts(login), main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  @Test
  public void wrongPasswordShowsTheServersMessage() throws Exception {
    Activity login = logIn("Wrong@123456");
    await(() -> refusalShows(login));
    assertTrue("the server's refusal shows: " + Launcher.texts(login), refusalShows(login));
  }

  /** The sessions the server holds now. */
  private static JsonObject sessions() throws Exception {
    if (!Files.exists(state)) return new JsonObject();
    return held().getAsJsonObject("tokens");
  }

  /** What the server recorded of the requests it had no own handler for. */
  private static JsonArray records() throws Exception {
    if (!Files.exists(state)) return new JsonArray();
    return held().getAsJsonArray("records");
  }

  @Test
  public void loginRefusesAnEmptyFieldBeforeAskingTheServer() throws Exception {
    int before = sessions().size();
    Activity login = logIn("");
    assertEquals("请输入密码", toastText());

    ((EditText) login.findViewById(R.id.phone_edit)).setText("");
    ((EditText) login.findViewById(R.id.password_edit)).setText("Dzg@123456");
    login.findViewById(R.id.login_btn).performClick();
    assertEquals("请输入有效的手机号码", toastText());

    ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000001");
    ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(false);
    login.findViewById(R.id.login_btn).performClick();
    assertEquals("请先阅读并同意用户协议和隐私政策", toastText());

    assertNull("the login stays on its screen", next(login));
    assertEquals("the server issued no session", before, sessions().size());
  }

  @Test
  public void aSessionTheServerNoLongerHoldsGoesBackToLogin() throws Exception {
    Intent main = next(logIn("Dzg@123456"));
    assertNotNull("the login goes on", main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    restart(DATA);

    Robolectric.buildActivity(MainActivity.class, main).setup();
    Intent next = started();
    while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
      next = started();
    }
    assertNotNull("the main screen's request with the old session goes back to login", next);
    assertEquals(EXPIRED, toastText());
  }

  @Test
  public void idleClerkMustLogInAgain() throws Exception {
    restart(seedWith(seed -> {
      JsonObject idle = new JsonObject();
      idle.addProperty("code", "USER_ACTIVE_SWITCH");
      idle.addProperty("value", "30");
      seed.getAsJsonArray("systemConfigList").add(idle);
    }));
    try {
      Intent intent = next(logIn("Dzg@123456"));
      assertNotNull("the login goes on", intent);
      Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
      Launcher.idle();
      assertTrue("the server holds the session", sessions().size() > 0);
      while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        // what the main screen opened on its own
      }

      // the clerk last touched the app 31 minutes ago and taps now
      Constants.setActivityStartedTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31));
      long now = SystemClock.uptimeMillis();
      MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0);
      main.getWindow().getCallback().dispatchTouchEvent(up);
      Intent again = started();
      assertNotNull("the idle clerk goes back to login", again);
      assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
      await(() -> toastText() != null);
      assertEquals("由于您长时间【31分钟】未操作大掌柜，需重新登录！", toastText());
      for (int i = 0; i < 100 && sessions().size() > 0; i++) {
        Thread.sleep(50);
      }
      assertEquals("the app logged the session out", 0, sessions().size());
    } finally {
      restart(DATA);
    }
  }

  @Test
  public void theLoginAnswerDecidesTheFirstScreen() throws Exception {
    restart(seedWith(seed -> {
      JsonArray clerks = seed.getAsJsonArray("clerks");
      JsonObject unreal = clerks.get(0).getAsJsonObject().deepCopy();
      unreal.addProperty("id", "10002");
      unreal.addProperty("phone", "13800000002");
      unreal.addProperty("empCode", "EMP10002");
      unreal.addProperty("realStatus", "N");
      clerks.add(unreal);
      JsonObject newStore = clerks.get(0).getAsJsonObject().deepCopy();
      newStore.addProperty("id", "10003");
      newStore.addProperty("phone", "13800000003");
      newStore.addProperty("empCode", "EMP10003");
      newStore.addProperty("storeId", "1002");
      clerks.add(newStore);
      JsonObject store = seed.getAsJsonArray("stores").get(0).getAsJsonObject().deepCopy();
      store.addProperty("id", "1002");
      store.addProperty("numCode", "510100002");
      store.remove("masterId");
      store.remove("latitude");
      store.remove("longitude");
      seed.getAsJsonArray("stores").add(store);
    }));
    try {
      // a clerk whose employee code has no real name goes to the real-name gate
      Activity login = logIn("13800000002", "Dzg@123456");
      Intent gate = next(login);
      assertNotNull("the login goes on: " + Launcher.texts(login), gate);
      assertEquals(NoClerkPerActivity.class.getName(), gate.getComponent().getClassName());
      Activity noClerk = Robolectric.buildActivity(NoClerkPerActivity.class, gate).setup().get();
      assertTrue("the gate says why: " + Launcher.texts(noClerk),
          Launcher.texts(noClerk).contains("您的工号未实名，\n需要实名后才能使用大掌柜！"));
      Launcher.find(noClerk, "去实名").performClick();
      Intent real = next(noClerk);
      assertNotNull("the gate leads to the real-name check", real);
      assertEquals(UserRealActivity.class.getName(), real.getComponent().getClassName());
      // the clerk's ID card and portrait real-name the code: the main screen, and the next login goes there too
      JsonObject card = StandIn.data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
      Readers.cardOnTheBluetoothReader(card.get("name").getAsString(), null, card.get("id").getAsString(), Manifest.permission.CAMERA);
      Activity realName = Robolectric.buildActivity(UserRealActivity.class, real).setup().get();
      Launcher.idle();
      realName.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
      Frames.portraitPasses(next(Readers.readOnTheBluetoothReader(realName)), StandIn.dir, "clerk");
      Launcher.pause(1000);
      realName.findViewById(R.id.submit_btn).performClick();
      await(() -> Launcher.shows(realName, "工号实名成功"));
      Launcher.confirm(realName);
      Intent home = next(realName);
      assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
      Intent again = next(typeAndLogIn(loggedOut(home), "13800000002", "Dzg@123456"));
      assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());

      // after logging out, a clerk whose store has no location is asked to capture it first
      login = typeAndLogIn(loggedOut(again), "13800000003", "Dzg@123456");
      String ask = "门店位置尚未采集，请先采集门店位置";
      Activity screen = login;
      await(() -> Launcher.texts(screen).contains(ask));
      assertTrue("the login asks for the store's location: " + Launcher.texts(login), Launcher.texts(login).contains(ask));
      TextView confirm = Launcher.find(login, "确定");
      assertNotNull("the question can be confirmed: " + Launcher.texts(login), confirm);
      confirm.performClick();
      Intent gps = next(login);
      assertNotNull("the location capture opens", gps);
      assertEquals(AddGPSActivity.class.getName(), gps.getComponent().getClassName());
      assertEquals(1002L, gps.getLongExtra("id", 0L));
      assertEquals("the logouts ended the earlier sessions", 1, sessions().size());
    } finally {
      restart(DATA);
    }
  }

  @Test
  public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
    // 我的's 版本更新 opens 关于我们, which checks the version the app has against the server's
    Intent loggedIn = next(logIn("Dzg@123456"));
    assertNotNull("the login goes on", loggedIn);
    Activity main = Robolectric.buildActivity(MainActivity.class, loggedIn).setup().get();
    ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
    Launcher.idle();
    Launcher.idle();
    main.findViewById(R.id.update_btn).performClick();
    Intent opened = next(main);
    assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
    Activity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
    Launcher.idle();
    about.findViewById(R.id.check_btn).performClick();
    await(() -> "当前已是最新版本".equals(toastText()));
    assertEquals("当前已是最新版本", toastText());

    String apk = server.baseUrl() + "uploads/dzg-9010914.apk";
    restart(seedWith(seed -> {
      JsonObject update = seed.getAsJsonObject("update");
      update.addProperty("version", 9010914);
      update.addProperty("appName", "大掌柜8.2.1");
      update.addProperty("description", "<p>新增号卡办理</p>");
      update.addProperty("fileName", "dzg-9010914.apk");
      update.addProperty("downloadPath", apk);
    }));
    try {
      byte[] bytes = "PK stand-in apk".getBytes(StandardCharsets.UTF_8);
      Files.createDirectories(state.getParent().resolve("uploads"));
      Files.write(state.getParent().resolve("uploads").resolve("dzg-9010914.apk"), bytes);
      about.findViewById(R.id.check_btn).performClick();
      String ask = "大掌柜已发布新版本【大掌柜8.2.1】，是否立即升级？";
      Activity screen = about;
      await(() -> Launcher.texts(screen).contains(ask));
      assertTrue("the newer version is offered: " + Launcher.texts(about), Launcher.texts(about).contains(ask));
      Launcher.find(about, "确定").performClick();
      Intent intent = next(about);
      assertNotNull("the update opens", intent);
      assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());

      Activity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
      List<String> texts = Launcher.texts(update);
      assertTrue("the update shows both versions and what is new: " + texts,
          texts.contains("当前版本：8.2.0.0913\n最新版本：大掌柜8.2.1")
          && texts.stream().anyMatch(text -> text.trim().equals("新增号卡办理")));
      shadowOf(update.getPackageManager()).setCanRequestPackageInstalls(true);
      Launcher.idle();
      update.findViewById(R.id.update_btn).performClick();
      Intent install = next(update);
      assertNotNull("the downloaded package is handed to the installer: " + toastText(), install);
      assertEquals(Intent.ACTION_VIEW, install.getAction());
      assertEquals("application/vnd.android.package-archive", install.getType());
      File file = new File(update.getExternalCacheDir(), "apk/dzg-9010914.apk");
      assertTrue("the package is what the server holds", Arrays.equals(bytes, Files.readAllBytes(file.toPath())));
    } finally {
      restart(DATA);
    }
  }

  @Test
  public void theDailyQuestionIsAnsweredAndTheAnswerSaved() throws Exception {
    restart(seedWith(seed -> {
      JsonObject question = new JsonObject();
      question.addProperty("id", "P301");
      question.addProperty("showType", 1);
      question.addProperty("question_question_type", 1);
      question.addProperty("question_main_content", "为客户办理入网前须先核验什么？");
      question.addProperty("question_sub_content", "居民身份证#%#银行卡#%#工作证");
      question.addProperty("question_standard_answer", "A");
      question.addProperty("question_analysis", "入网须实名，核验居民身份证");
      question.addProperty("question_id", 301);
      question.addProperty("daily_exam_id", 88);
      JsonObject promotions = seed.getAsJsonObject("promotions");
      promotions.addProperty("isShow", "0");
      promotions.getAsJsonArray("homePromotionList").add(question);
    }));
    try {
      Intent intent = next(logIn("Dzg@123456"));
      assertNotNull("the login goes on", intent);
      Robolectric.buildActivity(MainActivity.class, intent).setup();
      Intent next = started();
      while (next != null && !MainQuestionActivity.class.getName().equals(next.getComponent().getClassName())) {
        next = started();
      }
      assertNotNull("the day's question shows after login", next);
      Activity questions = Robolectric.buildActivity(MainQuestionActivity.class, next).setup().get();
      await(() -> Launcher.find(questions, "A\t居民身份证") != null);
      assertTrue("the question shows: " + Launcher.texts(questions),
          Launcher.texts(questions).contains("为客户办理入网前须先核验什么？"));
      View option = Launcher.find(questions, "A\t居民身份证");
      assertNotNull("the options show: " + Launcher.texts(questions), option);
      while (!option.isClickable()) {
        option = (View) option.getParent();
      }
      option.performClick();
      Launcher.idle();
      Launcher.idle();
      questions.findViewById(R.id.submit_btn).performClick();
      await(() -> Launcher.texts(questions).contains("恭喜，该题回答正确！"));
      assertTrue("the answer is judged: " + Launcher.texts(questions),
          Launcher.texts(questions).contains("恭喜，该题回答正确！"));

      JsonObject saved = null;
      for (int i = 0; i < 100 && saved == null; i++) {
        Thread.sleep(50);
        for (JsonElement record : records()) {
          if ("promotion/saveDailyExam".equals(record.getAsJsonObject().get("endpoint").getAsString())) {
            saved = record.getAsJsonObject().getAsJsonObject("body");
          }
        }
      }
      assertNotNull("the server holds the answer", saved);
      assertEquals("A", saved.get("member_answer").getAsString());
      assertEquals(88, saved.get("daily_exam_id").getAsInt());
      assertEquals(301, saved.get("question_id").getAsInt());
    } finally {
      restart(DATA);
    }
  }

  @Test
  public void aMultiChoiceQuestionWithEveryOptionUncheckedIsNotSubmitted() throws Exception {
    restart(seedWith(seed -> {
      JsonObject question = new JsonObject();
      question.addProperty("id", "P302");
      question.addProperty("showType", 1);
      question.addProperty("question_question_type", 2);
      question.addProperty("question_main_content", "入网时可用的证件有哪些？");
      question.addProperty("question_sub_content", "居民身份证#%#护照#%#工作证");
      question.addProperty("question_standard_answer", "AB");
      question.addProperty("question_id", 302);
      question.addProperty("daily_exam_id", 89);
      JsonObject promotions = seed.getAsJsonObject("promotions");
      promotions.addProperty("isShow", "0");
      promotions.getAsJsonArray("homePromotionList").add(question);
    }));
    try {
      Intent intent = next(logIn("Dzg@123456"));
      assertNotNull("the login goes on", intent);
      Robolectric.buildActivity(MainActivity.class, intent).setup();
      Intent next = started();
      while (next != null && !MainQuestionActivity.class.getName().equals(next.getComponent().getClassName())) {
        next = started();
      }
      assertNotNull("the day's question shows after login", next);
      Activity questions = Robolectric.buildActivity(MainQuestionActivity.class, next).setup().get();
      await(() -> Launcher.find(questions, "A\t居民身份证") != null);
      assertNotNull("the options show: " + Launcher.texts(questions), Launcher.find(questions, "A\t居民身份证"));
      for (int tap = 0; tap < 2; tap++) { // checked, then unchecked again
        View row = Launcher.find(questions, "A\t居民身份证");
        while (!row.isClickable()) {
          row = (View) row.getParent();
        }
        row.performClick();
        Launcher.idle();
        Launcher.idle();
      }
      questions.findViewById(R.id.submit_btn).performClick();
      Launcher.idle();
      assertEquals("with nothing checked the answer is not taken: " + Launcher.texts(questions), "请选择后再答题！", toastText());
      assertTrue("nothing is judged: " + Launcher.texts(questions),
          Launcher.texts(questions).stream().noneMatch(text -> text.contains("该题回答")));
    } finally {
      restart(DATA);
    }
  }

  @Test
  public void aModulesQuestionnaireOpensOnlyUntilTheClerkHasAnsweredIt() throws Exception {
    restart(seedWith(seed -> {
      JsonObject promotions = seed.getAsJsonObject("promotions");
      promotions.addProperty("isShow", "0");
      // 复机 asks questionnaire 31, which the clerk has answered (the seed's questionnaires); 工号实名 asks 32
      for (String[] module : new String[][] {{"204", "31"}, {"201", "32"}}) {
        JsonObject promotion = new JsonObject();
        promotion.addProperty("module_id", module[0]);
        promotion.addProperty("jump_type", 1);
        promotion.addProperty("questionnaire_id", module[1]);
        promotion.addProperty("frequent", "1"); // each time the module opens
        promotions.getAsJsonArray("promotionList").add(promotion);
      }
      JsonObject image = new JsonObject(); // the day's image promotion asks questionnaire 32 too
      image.addProperty("showType", 0);
      image.addProperty("jump_type", 1);
      image.addProperty("questionnaire_id", "32");
      promotions.getAsJsonArray("homePromotionList").add(image);
    }));
    try {
      Activity main = StandIn.logIn();
      Intent shown = started();
      while (shown != null && !MainQuestionActivity.class.getName().equals(shown.getComponent().getClassName())) {
        shown = started();
      }
      assertNotNull("the day's promotions show after login", shown);
      Activity day = Robolectric.buildActivity(MainQuestionActivity.class, shown).setup().get();
      await(() -> day.findViewById(R.id.image_view) != null);
      Launcher.idle();
      day.findViewById(R.id.image_view).performClick();
      Intent imagePage = next(day);
      assertNotNull("tapping the image opens the questionnaire not yet answered", imagePage);
      assertEquals(XWebActivity.class.getName(), imagePage.getComponent().getClassName());
      assertTrue(imagePage.getStringExtra("web_url"), imagePage.getStringExtra("web_url").contains("/EvaluationQuestionnaire?questionnaireId=32"));
      day.finish();

      // the main screen keeps the modules' promotions the server answered, for its mode
      await(() -> !SpHelper.getList("promotion2_list" + DzgGlobal.get().getLinkageMode(), PromotionDao.PromotionList.class).isEmpty());

      Activity answered = Launcher.tile(main, "复机", PauseRecoverActivity.class);
      await(() -> Launcher.find(answered, "查询中...") == null); // the server has told whether it is answered
      assertNull("an answered questionnaire does not open", shadowOf(answered).getNextStartedActivity());

      Intent page = next(Launcher.tile(main, "工号实名", EmpCodeRealnameActivity.class));
      assertNotNull("the questionnaire not yet answered opens", page);
      assertEquals(XWebActivity.class.getName(), page.getComponent().getClassName());
      assertTrue(page.getStringExtra("web_url"), page.getStringExtra("web_url").contains("/EvaluationQuestionnaire?questionnaireId=32"));
    } finally {
      restart(DATA);
    }
  }

  @Test
  public void theClerkChangesThePasswordAndLogsInWithTheNewOne() throws Exception {
    restart(DATA);
    try {
      Intent intent = next(logIn("Dzg@123456"));
      assertNotNull("the login goes on", intent);
      Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
      ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
      Launcher.idle();
      Launcher.idle();
      main.findViewById(R.id.psd_btn).performClick();
      Intent change = next(main);
      assertNotNull("修改密码 opens", change);
      assertEquals(ChangePassActivity.class.getName(), change.getComponent().getClassName());

      Activity pass = Robolectric.buildActivity(ChangePassActivity.class, change).setup().get();
      ((InputView) pass.findViewById(R.id.oldpass_edit)).setTextTxt("Old@123456");
      ((InputView) pass.findViewById(R.id.newpass_edit)).setTextTxt("Dzg@654321");
      ((InputView) pass.findViewById(R.id.re_newpass_edit)).setTextTxt("Dzg@654321");
      Launcher.idle();
      pass.findViewById(R.id.complete_btn).performClick();
      await(() -> Launcher.texts(pass).stream().anyMatch(text -> text.startsWith("原密码错误")));
      assertTrue("a wrong old password is refused: " + Launcher.texts(pass),
          Launcher.texts(pass).stream().anyMatch(text -> text.startsWith("原密码错误")));

      ((InputView) pass.findViewById(R.id.oldpass_edit)).setTextTxt("Dzg@123456");
      Launcher.pause(2100); // the button takes one tap in two seconds
      Launcher.idle();
      pass.findViewById(R.id.complete_btn).performClick();
      Intent login = next(pass);
      assertNotNull("the change goes on: " + Launcher.texts(pass), login);
      assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
      await(() -> toastText() != null);
      assertEquals("修改密码成功，请重新登录", toastText());

      Activity again = typeAndLogIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "13800000001", "Dzg@123456");
      await(() -> Launcher.texts(again).stream().anyMatch(text -> text.startsWith(REFUSAL)));
      assertTrue("the old password no longer logs in: " + Launcher.texts(again),
          Launcher.texts(again).stream().anyMatch(text -> text.startsWith(REFUSAL)));
      Activity fresh = typeAndLogIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "13800000001", "Dzg@654321");
      Intent home = next(fresh);
      assertNotNull("the new password logs in: " + Launcher.texts(fresh), home);
      assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    } finally {
      restart(DATA);
    }
  }

  /** The clerk opens the app again, with location allowed and on. */
  private static Activity startAgain() throws Exception {
    // the location managers the app keeps for its process belong to an earlier test's application
    for (String manager : new String[]{"AMapLocation", "BaiduLocation"}) {
      Field instance = Class.forName("com.lorritia.core.provider.location." + manager).getDeclaredField("sINSTANCE");
      instance.setAccessible(true);
      instance.set(null, null);
    }
    locatedAt(30.5702, 104.0647);
    return Launcher.start().get();
  }

  /** Location allowed and on; the phone's fix is this point. */
  private static void locatedAt(double latitude, double longitude) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(locations).setLocationEnabled(true);
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(latitude);
    here.setLongitude(longitude);
    here.setTime(System.currentTimeMillis());
    shadowOf(locations).simulateLocation(here);
  }

  private static boolean shows(Activity screen, String text) {
    return Launcher.texts(screen).stream().anyMatch(shown -> shown.startsWith(text));
  }

  @Test
  public void smsCodeLoginTakesOnlyTheCodeSent() throws Exception {
    Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin()).setup().get();
    ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000001");
    ((EditText) login.findViewById(R.id.password_edit)).setText("Dzg@123456");
    login.findViewById(R.id.sms_code_btn).performClick();
    await(() -> "验证码已发送".equals(toastText()));
    assertEquals("验证码已发送", toastText());
    String code = held().getAsJsonObject("smsCodes").get("13800000001").getAsString();

    String wrong = code.equals("000000") ? "111111" : "000000";
    ((EditText) login.findViewById(R.id.sms_code_edit)).setText(wrong);
    typeAndLogIn(login, "13800000001", "Dzg@123456");
    await(() -> shows(login, "验证码错误"));
    assertTrue("a wrong code is refused: " + Launcher.texts(login), shows(login, "验证码错误"));
    assertNull(shadowOf(login).getNextStartedActivity());

    ((EditText) login.findViewById(R.id.sms_code_edit)).setText(code);
    Intent main = next(typeAndLogIn(login, "13800000001", "Dzg@123456"));
    assertNotNull("the code sent logs in: " + Launcher.texts(login), main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  /** A frame the camera takes upright (690x920): the clerk's face-like oval, or another person's (other colours). */
  private static java.nio.file.Path portrait(String name, boolean clerk) throws Exception {
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(690, 920, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = image.createGraphics();
    g.setColor(clerk ? new java.awt.Color(235, 230, 220) : new java.awt.Color(40, 40, 60));
    g.fillRect(0, 0, 690, 920);
    g.setColor(clerk ? new java.awt.Color(120, 90, 70) : new java.awt.Color(230, 200, 180));
    g.fillOval(245, 235, 200, 260);
    g.dispose();
    java.nio.file.Path file = StandIn.dir.resolve(name + ".jpg");
    javax.imageio.ImageIO.write(image, "jpg", file.toFile());
    return file;
  }

  /** Confirms the shown dialog whose text starts so (the camera's own error dialog may lie over it); false if none. */
  private static boolean confirmShown(String text) {
    for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
      View root = dialog.getWindow().getDecorView();
      if (dialog.isShowing() && Launcher.find(root, "确定") != null && textStarting(root, text)) {
        Launcher.tap(Launcher.find(root, "确定"));
        Launcher.idle();
        return true;
      }
    }
    return false;
  }

  /** The view of a shown dialog (another dialog may lie over it, or one shown and gone after it); null if none. */
  private static View shownView(int id) {
    for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
      View view = dialog.isShowing() ? dialog.findViewById(id) : null;
      if (view != null) return view;
    }
    return null;
  }

  private static boolean textStarting(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return true;
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        if (textStarting(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  /**
   * Face login: refused before the clerk's face is registered; registered from the login screen's menu, another
   * person's face is then refused and the clerk's logs in. (3:4 frames of 690x920: the screen sends their face crop
   * unscaled, so its pixels reach the server under the tests' graphics.)
   */
  @Test
  public void clerkRegistersTheFaceThenLogsInWithIt() throws Exception {
    Launcher.freshLocationManagers();
    locatedAt(30.5702, 104.0647);
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    java.nio.file.Path frame = portrait("clerk", true);
    Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin()).setup().get();
    ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000001");
    login.findViewById(R.id.switch_btn).performClick();
    ((CheckBox) login.findViewById(R.id.face_protocol_check)).setChecked(true);
    login.findViewById(R.id.face_login_btn).performClick();
    Intent unregistered = next(login);
    assertNotNull("人脸登录 opens: " + Launcher.texts(login), unregistered);
    Activity first = Robolectric.buildActivity(FaceLoginActivity.class, unregistered).setup().get();
    Launcher.idle();
    Frames.shoot(first.findViewById(R.id.camera_view), frame);
    await(() -> confirmShown("人脸识别：未采集人像"));
    assertNull("a face not registered is refused", shadowOf(first).getNextStartedActivity());

    login.findViewById(R.id.more_btn).performClick();
    await(() -> shownView(R.id.face_btn) != null);
    assertNotNull("更多 shows 人像采集", shownView(R.id.face_btn));
    shownView(R.id.face_btn).performClick();
    Intent register = next(login);
    assertNotNull("人像采集 opens: " + Launcher.texts(login), register);
    assertEquals(FaceLoginActivity.class.getName(), register.getComponent().getClassName());
    Activity face = Robolectric.buildActivity(FaceLoginActivity.class, register).setup().get();
    Launcher.idle();
    Frames.shoot(face.findViewById(R.id.camera_view), frame);
    await(() -> confirmShown("人像采集成功,即将再次采集人像"));
    assertTrue("the server holds the face", held().getAsJsonObject("faces").has("EMP10001"));

    Frames.shoot(face.findViewById(R.id.camera_view), portrait("other", false));
    await(() -> confirmShown("人脸识别：人脸比对不通过"));
    assertNull("another person's face is refused", shadowOf(face).getNextStartedActivity());
    Frames.shoot(face.findViewById(R.id.camera_view), frame);
    Intent main = next(face);
    assertNotNull("the clerk's face logs in: " + Launcher.texts(face), main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  @Test
  public void aCloudClerkReachesTheCloudPlatform() throws Exception {
    Intent cloud = next(logIn("13800000004", "Dzg@123456"));
    assertNotNull("the cloud clerk's login goes on", cloud);
    assertEquals(CloudActivity.class.getName(), cloud.getComponent().getClassName());
    Activity platform = Robolectric.buildActivity(CloudActivity.class, cloud).setup().get();
    assertTrue("the cloud platform shows the clerk's cloud login: " + Launcher.texts(platform),
        Launcher.texts(platform).contains("李云店 - YUN10004"));
  }

  @Test
  public void aPartnerReachesThePartnerPage() throws Exception {
    Intent partner = next(logIn("13800000005", "Dzg@123456"));
    assertNotNull("the partner's login goes on", partner);
    assertEquals(XWebActivity.class.getName(), partner.getComponent().getClassName());
    assertEquals(server.baseUrl() + "dzgh5/partner/index.html?channel=HZ0005&return=0", partner.getStringExtra("web_url"));
  }

  @Test
  public void theStoresLocationIsSavedAndTheNextLoginPassesTheGate() throws Exception {
    java.nio.file.Path places = StandIn.dir.resolve("places.json");
    String address = "四川省成都市锦江区红星路二段88号";
    Files.write(places, ("[{\"latitude\":30.6601,\"longitude\":104.0823,\"province\":\"四川省\",\"city\":\"成都市\","
        + "\"district\":\"锦江区\",\"street\":\"红星路二段\",\"address\":\"" + address + "\"}]").getBytes(StandardCharsets.UTF_8));
    System.setProperty("stub.places.file", places.toString());
    try {
      Launcher.freshLocationManagers();
      locatedAt(30.6603, 104.0821);
      Activity login = logIn("13800000006", "Dzg@123456");
      await(() -> Launcher.find(login, "确定") != null);
      Launcher.confirm(login);
      Intent gps = next(login);
      assertNotNull("the location capture opens: " + Launcher.texts(login), gps);
      Activity capture = Robolectric.buildActivity(AddGPSActivity.class, gps).setup().get();
      Launcher.idle();
      capture.findViewById(R.id.location_btn).performClick();
      TextView shown = capture.findViewById(R.id.search_edit);
      await(() -> address.contentEquals(shown.getText()));
      assertEquals("the place's address shows", address, shown.getText().toString());
      Launcher.idle();
      capture.findViewById(R.id.save_btn).performClick();
      await(() -> shows(capture, "门店位置采集成功"));
      assertTrue("the location is saved: " + Launcher.texts(capture), shows(capture, "门店位置采集成功"));
      assertEquals(address, held().getAsJsonObject("storeLocations").getAsJsonObject("S1002").get("address").getAsString());

      Launcher.confirm(capture);
      Intent main = next(typeAndLogIn(loggedOut(next(capture)), "13800000006", "Dzg@123456"));
      assertNotNull("the next login goes on", main);
      assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    } finally {
      System.clearProperty("stub.places.file");
    }
  }

  @Test
  public void theNextStartLogsTheClerkInWithItsSession() throws Exception {
    restart(DATA);
    assertNotNull("the login goes on", next(logIn("Dzg@123456")));
    Set<String> first = new HashSet<>(sessions().keySet());
    assertEquals(1, first.size());

    Activity splash = startAgain();
    Intent home = next(splash);
    assertNotNull("the app logs in by itself: " + Launcher.texts(splash), home);
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    Set<String> now = sessions().keySet();
    assertEquals("the server swapped the session for a new one", 1, now.size());
    assertFalse("the session is a new one", first.containsAll(now));
  }

  @Test
  public void aForcedUpdateAtStartCannotBeLeft() throws Exception {
    restart(seedWith(seed -> {
      JsonObject update = seed.getAsJsonObject("update");
      update.addProperty("version", 9010914);
      update.addProperty("appName", "大掌柜8.2.1");
      update.addProperty("description", "<p>安全更新</p>");
      update.addProperty("isForceUpdate", 1);
    }));
    try {
      assertNotNull("the login goes on", next(logIn("Dzg@123456")));
      Activity splash = startAgain();
      String ask = "大掌柜已发布新版本【大掌柜8.2.1】，请尽快升级";
      await(() -> Launcher.texts(splash).contains(ask));
      assertTrue("the start offers the update: " + Launcher.texts(splash), Launcher.texts(splash).contains(ask));
      assertNull("a forced update cannot be put off", Launcher.find(splash, "取消"));
      Launcher.find(splash, "确定").performClick();
      Intent intent = next(splash);
      assertNotNull("the update opens", intent);
      assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());

      Activity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
      update.onBackPressed();
      Launcher.idle();
      assertTrue("the update cannot be left: " + Launcher.texts(update),
          Launcher.texts(update).contains("当前版本为强制升级版本，需升级版本后才能继续使用大掌柜"));
      assertFalse("the update stays", update.isFinishing());
    } finally {
      restart(DATA);
    }
  }
}

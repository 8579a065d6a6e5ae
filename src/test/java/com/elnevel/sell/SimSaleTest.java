package com.elnevel.sell;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.ui.modules.draftbox.DraftBoxActivity;
import com.elnevel.sell.ui.modules.oao.OAOActivity;
import com.elnevel.sell.ui.modules.opencard.OpenCardActivity;
import com.elnevel.sell.ui.modules.opencard.campus.OpenCardStoreActivity;
import com.elnevel.sell.ui.modules.opencard.store.SearchBroadbandAddressActivity;
import com.elnevel.sell.ui.modules.opencard.store.StoreOpenCardActivity;
import com.elnevel.sell.ui.modules.opencard.store.StorePaymentActivity;
import com.elnevel.sell.ui.modules.preselection.PreSelectionActivity;
import com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity;
import com.elnevel.sell.ui.modules.simcard.good.GoodNumberTypeActivity;
import com.elnevel.sell.ui.modules.simcard.good.GoodPhonePoolActivity;
import com.elnevel.sell.ui.modules.simcard.merge.EnterNetworkActivity;
import com.elnevel.sell.ui.modules.simcard.pay.GoodNumberPayActivity;
import com.elnevel.sell.ui.modules.simcard.pay.SelfWriteSimPayActivity;
import com.elnevel.sell.ui.modules.simcard.multiple.MultipleActivity;
import com.elnevel.sell.ui.modules.simcard.multiple.MultipleRealnameCardActivity;
import com.elnevel.sell.ui.modules.simcard.pay.OaoSimPayActivity;
import com.elnevel.sell.ui.modules.simcard.pay.PhysicalCardPayActivity;
import com.elnevel.sell.ui.modules.simcard.physicalcard.PhysicalCardActivity;
import com.elnevel.sell.ui.modules.simcard.physicalcard.PhysicalCardPhonePoolActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.provider.hardware.realname.ui.NfcActivity;
import com.obmemex.model.VerifiedExtra;
import com.google.gson.JsonElement;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static com.elnevel.sell.Frames.picture;
import static com.elnevel.sell.Frames.shoot;
import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.confirm;
import static com.elnevel.sell.Launcher.next;
import static com.elnevel.sell.Launcher.started;
import static com.elnevel.sell.Launcher.tap;
import static com.elnevel.sell.Launcher.tapText;
import static com.elnevel.sell.Launcher.toastText;
import static com.elnevel.sell.StandIn.data;
import static com.elnevel.sell.StandIn.held;
import static com.elnevel.sell.StandIn.logIn;
import static com.elnevel.sell.StandIn.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SIM sales: 选号入网 from the card choice through the number pool, the server's packages, the
 * card read, portrait, signature and SIM write to an unpaid order; a sale left after the read kept as a
 * draft and resumed from the draft box; store open card with broadband from its draft through the read,
 * address, signature and commit; campus open card checking a ready-made card and reading the customer's
 * card on an NFC terminal; an OAO order handed on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a common phone screen: the whole first page of numbers shows
public class SimSaleTest {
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
    Launcher.freshLocationManagers();
    Launcher.freshEventBus();
    Launcher.freshAnimationClock();
  }

  /** The package screen the number goes on to, with the server's first package chosen. */
  private static Activity firstPackage(Intent pkgs) throws Exception {
    Activity choose = Robolectric.buildActivity(ChoosePkgsActivity.class, pkgs).setup().get();
    tapText(choose, data.getAsJsonArray("packages").get(0).getAsJsonObject().get("package_name").getAsString());
    Launcher.pause(2000);
    choose.findViewById(R.id.select_btn).performClick();
    return choose;
  }

  /** Logs in and opens 选号入网: the card choice (ready-made or blank card to write). */
  private static Activity physicalCard() throws Exception {
    Activity main = logIn("1", true);
    await(() -> Launcher.find(main, "选号入网") != null);
    TextView module = Launcher.find(main, "选号入网");
    assertNotNull("the module shows: " + Launcher.texts(main), module);
    tap(module);
    Intent started = next(main);
    assertNotNull("the module opens a screen: " + Launcher.texts(main), started);
    assertEquals(PhysicalCardActivity.class.getName(), started.getComponent().getClassName());
    Activity physical = Robolectric.buildActivity(PhysicalCardActivity.class, started).setup().get();
    Launcher.idle();
    return physical;
  }

  /** Logs in, opens 选号入网, goes on with the write-card choice and waits for the server's numbers. */
  private static Activity phonePool() throws Exception {
    Activity physical = physicalCard();
    physical.findViewById(R.id.execute_btn).performClick();
    Intent pool = next(physical);
    assertNotNull("the write-card choice goes on: " + Launcher.texts(physical), pool);
    assertEquals(PhysicalCardPhonePoolActivity.class.getName(), pool.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(PhysicalCardPhonePoolActivity.class, pool).setup().get();
    String first = data.getAsJsonArray("numbers").get(0).getAsJsonObject().get("PHONE_NO").getAsString();
    await(() -> Launcher.find(activity, first) != null);
    return activity;
  }

  /** The number's row in the pool, scrolling the list down as a person does until it shows; null if none. */
  private static TextView number(Activity pool, String phone) {
    return number(pool.getWindow().getDecorView(), phone);
  }

  /** The number's row in the pool under this view, as number(Activity, String) finds it. */
  private static TextView number(View pool, String phone) {
    TextView found = Launcher.find(pool, phone);
    for (int id : new int[]{R.id.recycler_view, R.id.recycler_occupied}) { // the free numbers, the clerk's held ones
      RecyclerView list = pool.findViewById(id);
      for (int i = 0; found == null && list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
        list.scrollToPosition(i);
        Launcher.idle();
        found = Launcher.find(pool, phone);
      }
    }
    return found;
  }

  /** Taps the number in the pool and goes on; the intent of the package choice the reservation opens. */
  private static Intent reserve(Activity pool, String phone) throws InterruptedException {
    tap(number(pool, phone));
    Launcher.idle();
    pool.findViewById(R.id.select_btn).performClick();
    Intent pkgs = next(pool);
    assertNotNull("the reserved number goes on: " + Launcher.texts(pool), pkgs);
    assertEquals(ChoosePkgsActivity.class.getName(), pkgs.getComponent().getClassName());
    return pkgs;
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void poolShowsTheServersNumbersAndAFreeOneGoesOnToPackages() throws Exception {
    Activity pool = phonePool();
    for (JsonElement number : data.getAsJsonArray("numbers")) {
      String phone = number.getAsJsonObject().get("PHONE_NO").getAsString();
      // the clerk's held numbers come in their own answer, after the free ones
      await(() -> number(pool, phone) != null);
      assertNotNull("number " + phone + " shows: " + Launcher.texts(pool), number(pool, phone));
    }

    String free = data.getAsJsonArray("numbers").get(0).getAsJsonObject().get("PHONE_NO").getAsString();
    Activity pkgs = Robolectric.buildActivity(ChoosePkgsActivity.class, reserve(pool, free)).setup().get();
    // each tab lists its type's packages: 流量套餐 only the data package
    String data4 = "流量王套餐38元";
    await(() -> Launcher.find(pkgs, "畅享套餐58元") != null);
    assertEquals(null, Launcher.find(pkgs, data4));
    ((com.google.android.material.tabs.TabLayout) pkgs.findViewById(R.id.tabs)).getTabAt(3).select();
    await(() -> Launcher.find(pkgs, data4) != null);
    assertNotNull("the data package shows: " + Launcher.texts(pkgs), Launcher.find(pkgs, data4));
    assertEquals("only the data package: " + Launcher.texts(pkgs), null, Launcher.find(pkgs, "畅享套餐58元"));

    // a plain package of a later tab goes on to the customer's own real name; one of the 青春卡 tab to the student form
    com.google.android.material.tabs.TabLayout tabs = pkgs.findViewById(R.id.tabs);
    tabs.getTabAt(4).select();
    Activity plain = goOn(pkgs, "畅享套餐58元");
    assertNotNull("the plain read: " + Launcher.texts(plain), Launcher.find(plain, "实名认证"));
    assertEquals(null, Launcher.find(plain, "家长身份证"));
    assertEquals("青春卡套餐", tabs.getTabAt(1).getText().toString());
    tabs.getTabAt(1).select();
    Activity student = goOn(pkgs, "青春卡29元");
    assertNotNull("the student form: " + Launcher.texts(student), Launcher.find(student, "家长身份证"));
  }

  /** Taps the package on the shown tab and goes on; the payment screen it opens. */
  private static Activity goOn(Activity pkgs, String name) throws Exception {
    View page = shownPage(pkgs);
    await(() -> Launcher.find(page, name) != null);
    tap(Launcher.find(page, name));
    Launcher.pause(2000);
    page.findViewById(R.id.select_btn).performClick();
    Activity payment = Robolectric.buildActivity(PhysicalCardPayActivity.class, opened(pkgs, PhysicalCardPayActivity.class)).setup().get();
    Launcher.idle();
    return payment;
  }

  /** The page the screen's pager shows (tab pages stay laid out beside it). */
  private static View shownPage(Activity screen) throws InterruptedException {
    androidx.viewpager2.widget.ViewPager2 pager = screen.findViewById(R.id.view_pager);
    View[] page = new View[1];
    await(() -> (page[0] = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem())) != null);
    assertNotNull("the page shows: " + Launcher.texts(screen), page[0]);
    return page[0];
  }

  /** The screen this one goes on to, of this class. */
  private static Intent opened(Activity screen, Class<? extends Activity> next) throws InterruptedException {
    Intent intent = next(screen);
    assertNotNull(next.getSimpleName() + " opens: " + Launcher.texts(screen), intent);
    assertEquals(next.getName(), intent.getComponent().getClassName());
    return intent;
  }

  @Test
  public void theCardIsEitherReadyMadeWithItsNumberOrBlank() throws Exception {
    Activity physical = physicalCard();
    CompoundButton ready = physical.findViewById(R.id.no_write_radio);
    CompoundButton blank = physical.findViewById(R.id.write_radio);
    ready.performClick();
    Launcher.idle();
    assertEquals("a ready-made card asks for its number", View.VISIBLE, physical.findViewById(R.id.sim_input).getVisibility());
    Launcher.pause(1000);
    physical.findViewById(R.id.execute_btn).performClick();
    Launcher.idle();
    assertTrue("the number is asked for: " + Launcher.texts(physical), Launcher.texts(physical).contains("请输入有效的白卡卡号"));
    assertEquals(null, shadowOf(physical).getNextStartedActivity());
    Launcher.dialog().dismiss();

    blank.performClick();
    Launcher.idle();
    assertTrue(blank.isChecked());
    assertTrue("one choice only", !ready.isChecked());
    assertEquals(View.GONE, physical.findViewById(R.id.sim_input).getVisibility());
    Launcher.pause(1000);
    physical.findViewById(R.id.execute_btn).performClick();
    Intent pool = next(physical);
    assertNotNull("a blank card goes on to the numbers: " + Launcher.texts(physical), pool);
    assertEquals(PhysicalCardPhonePoolActivity.class.getName(), pool.getComponent().getClassName());
  }

  /** From the start to the payment screen of the first package on the number; its fee and pay mode shown. */
  private static Activity payment(String free) throws Exception {
    return payment(phonePool(), free);
  }

  /** From the number pool to the payment screen of the first package on the number. */
  private static Activity payment(Activity pool, String free) throws Exception {
    await(() -> number(pool, free) != null);
    Activity pkgs = Robolectric.buildActivity(ChoosePkgsActivity.class, reserve(pool, free)).setup().get();
    JsonObject pkg = data.getAsJsonArray("packages").get(0).getAsJsonObject();
    String name = pkg.get("package_name").getAsString();
    await(() -> Launcher.find(pkgs, name) != null);
    for (JsonElement hot : data.getAsJsonArray("packages")) {
      String hotName = hot.getAsJsonObject().get("package_name").getAsString();
      if (!data.getAsJsonObject("simSale").getAsJsonObject("hotPackages").getAsJsonArray("1").contains(hot.getAsJsonObject().get("business_code"))) continue;
      assertNotNull("package " + hotName + " shows: " + Launcher.texts(pkgs), Launcher.find(pkgs, hotName));
    }

    tap(Launcher.find(pkgs, name));
    Launcher.idle();
    assertTrue("the choice shows: " + Launcher.texts(pkgs), Launcher.texts(pkgs).contains("已选：" + name));
    pkgs.findViewById(R.id.select_btn).performClick();
    Intent pay = next(pkgs);
    assertNotNull("the package goes on: " + Launcher.texts(pkgs), pay);
    assertEquals(PhysicalCardPayActivity.class.getName(), pay.getComponent().getClassName());

    Activity payment = Robolectric.buildActivity(PhysicalCardPayActivity.class, pay).setup().get();
    String fee = String.format(java.util.Locale.ROOT, "￥%.2f", pkg.get("pre_fee").getAsDouble());
    await(() -> Launcher.find(payment, fee) != null && Launcher.find(payment, "扫码支付") != null);
    assertNotNull("the package's fee shows: " + Launcher.texts(payment), Launcher.find(payment, fee));
    assertNotNull("the server's pay mode shows: " + Launcher.texts(payment), Launcher.find(payment, "扫码支付"));
    assertTrue("number and package show: " + Launcher.texts(payment),
        Launcher.texts(payment).contains("号码：" + free + "\n套餐：" + name));
    return payment;
  }

  /** Opens 办理中订单 from the "me" tab; the draft box once it lists the row. */
  private static Activity draftBox(Activity main, String row) throws Exception {
    ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
    await(() -> main.findViewById(R.id.blz_btn) != null);
    Launcher.idle();
    main.findViewById(R.id.blz_btn).performClick();
    Intent box = next(main);
    assertNotNull("the draft box opens", box);
    return listed(box, row);
  }

  /** The draft box its intent opens, once it lists the row. */
  private static Activity listed(Intent box, String row) throws InterruptedException {
    assertEquals(DraftBoxActivity.class.getName(), box.getComponent().getClassName());
    Activity drafts = Robolectric.buildActivity(DraftBoxActivity.class, box).setup().get();
    await(() -> {
      if (Launcher.find(drafts, row) != null) return true;
      RecyclerView list = drafts.findViewById(R.id.recycler_view);
      list.scrollBy(0, list.getHeight()); // earlier sales' drafts fill the screen: the clerk scrolls on
      return false;
    });
    assertNotNull("the draft is listed: " + Launcher.texts(drafts), Launcher.find(drafts, row));
    return drafts;
  }

  /** Taps 继续办理 in the draft's row; the screen the draft resumes in. */
  private static Intent resume(Activity drafts, String row) throws InterruptedException {
    View item = Launcher.find(drafts, row);
    while (!(item.getParent() instanceof RecyclerView)) {
      item = (View) item.getParent();
    }
    item.findViewById(R.id.item_action).performClick();
    Intent resumed = next(drafts);
    assertNotNull("the draft resumes: " + Launcher.texts(drafts), resumed);
    return resumed;
  }

  @Test
  public void anOaoOrderHandedOnByItsPageOpensTheSaleWithItsActivity() throws Exception {
    Activity main = logIn("1", true);
    JsonObject clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject();
    JsonObject pkg = data.getAsJsonArray("packages").get(0).getAsJsonObject();
    String phone = data.getAsJsonArray("numbers").get(6).getAsJsonObject().get("PHONE_NO").getAsString();
    // an H5 page in the app's web container hands the OAO page on (jumpOAOWeb on its "client" bridge)
    Class<? extends Activity> container = com.elnevel.sell.ui.modules.web.XWebActivity.class;
    Activity web = Robolectric.buildActivity(container, new Intent(main, container)
        .putExtra("web_url", server.baseUrl() + "dzgh5/index.html").putExtra("module_id", "")).setup().get();
    Object page = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("client");
    page.getClass().getMethod("jumpOAOWeb", String.class).invoke(page, server.baseUrl() + "h5/oao.html");
    Intent open = next(web);
    assertNotNull("the bridge opens a screen", open);
    assertEquals(OAOActivity.class.getName(), open.getComponent().getClassName());
    Activity oao = Robolectric.buildActivity(OAOActivity.class, open).setup().get();

    // the OAO page hands the order to the app through its "client" bridge
    JsonObject order = new JsonObject();
    order.addProperty("package_name", pkg.get("package_name").getAsString());
    order.addProperty("business_code", pkg.get("business_code").getAsString());
    order.addProperty("touchId", "A3");
    order.addProperty("handle_number", phone);
    order.addProperty("serial_number", "OAO202612150001");
    order.addProperty("staff_phone", clerk.get("phone").getAsString());
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    order.addProperty("identification_number", card.get("id").getAsString());
    order.addProperty("scOrderId", "SC202612150001");
    Object client = shadowOf((android.webkit.WebView) oao.findViewById(R.id.web_view)).getJavascriptInterface("client");
    java.lang.reflect.Method cardOpening = client.getClass().getMethod("cardOpening", String.class);
    cardOpening.setAccessible(true);
    // an order for another clerk is not taken on
    JsonObject others = order.deepCopy();
    others.addProperty("staff_phone", "13900000000");
    cardOpening.invoke(client, others.toString());
    Launcher.idle();
    String refused = "办理人员号码 13900000000 和大掌柜登录号码 " + clerk.get("phone").getAsString() + " 不一致，无法办理，请联系OAO处理！";
    assertTrue("another clerk's order is refused: " + Launcher.texts(oao), Launcher.texts(oao).contains(refused));
    assertEquals(null, shadowOf(oao).getNextStartedActivity());
    Launcher.dialog().dismiss();

    cardOpening.invoke(client, order.toString());
    Launcher.idle();

    Intent pay = next(oao);
    assertNotNull("the order goes on: " + Launcher.texts(oao), pay);
    assertEquals(OaoSimPayActivity.class.getName(), pay.getComponent().getClassName());
    Activity sale = Robolectric.buildActivity(OaoSimPayActivity.class, pay).setup().get();
    JsonObject activity = data.getAsJsonObject("oao").getAsJsonObject("activities").getAsJsonObject(pkg.get("business_code").getAsString());
    String shown = "号码：" + phone + "\n套餐：" + pkg.get("package_name").getAsString() + "\n营销活动："
        + activity.get("activity_name").getAsString() + "（" + activity.get("activity_code").getAsString() + "）";
    await(() -> Launcher.texts(sale).contains(shown));
    assertTrue("the sale shows the order and its activity: " + Launcher.texts(sale), Launcher.texts(sale).contains(shown));
    // an A3 order is a group card's
    assertTrue("the OAO sale's title shows: " + Launcher.texts(sale), Launcher.texts(sale).contains("OAO集团号卡-办理"));
    boolean synced = false;
    for (JsonElement record : held().getAsJsonArray("records")) {
      JsonObject r = record.getAsJsonObject();
      synced |= r.get("endpoint").getAsString().equals("CmccBussServer/Dzg/collect")
          && r.getAsJsonObject("body").get("serialNumber").getAsString().equals(phone);
    }
    assertTrue("the server was told the clerk took the order on", synced);

    // the customer's card, a blank card written: the order is taken and goes on to its first top-up
    try {
      readAndWrite(sale, card, "22000000000000000604", sale.findViewById(R.id.sim_view).findViewById(R.id.go_btn));
      confirm(sale);
      await(() -> Launcher.shows(sale, "办理成功，点击【确定】后即可进行首充办理！"));
      confirm(sale);
    } finally {
      System.clearProperty("stub.idcard.file");
      System.clearProperty("stub.simcard.file");
    }
    Intent topUp = next(sale);
    assertNotNull("the first top-up follows: " + Launcher.texts(sale), topUp);
    assertEquals(com.elnevel.sell.ui.modules.oao.OAOResultActivity.class.getName(), topUp.getComponent().getClassName());
    Activity result = Robolectric.buildActivity(com.elnevel.sell.ui.modules.oao.OAOResultActivity.class, topUp).setup().get();
    android.widget.ImageView qr = result.findViewById(R.id.qr_image);
    await(() -> qr.getDrawable() != null);
    JsonObject kept = orderOf(phone);
    assertNotNull("the server holds the order", kept);
    assertEquals("the order waits for its first top-up", "SC202612150001", kept.get("oaoOrderId").getAsString());
    assertEquals("unpaid", kept.get("status").getAsString());
  }

  @Test
  public void campusOpenCardChecksTheCardsSimReadsTheCustomerAndPutsTheCardInTheCart() throws Exception {
    Activity main = logIn("1", true);
    await(() -> Launcher.find(main, "校园开卡") != null);
    tap(Launcher.find(main, "校园开卡"));
    Intent started = next(main);
    assertNotNull("the module opens a screen: " + Launcher.texts(main), started);
    assertEquals(OpenCardActivity.class.getName(), started.getComponent().getClassName());
    Activity campus = Robolectric.buildActivity(OpenCardActivity.class, started).setup().get();
    String tab = data.getAsJsonObject("secondModules").getAsJsonArray("104").get(0).getAsJsonObject().get("name").getAsString();
    await(() -> Launcher.find(campus, tab) != null);
    assertNotNull("the server's campus module shows: " + Launcher.texts(campus), Launcher.find(campus, tab));

    Map.Entry<String, JsonElement> card = data.getAsJsonObject("newCards").entrySet().iterator().next();
    String sim = card.getValue().getAsJsonObject().get("SIM_NO").getAsString();
    ((InputView) campus.findViewById(R.id.input_phone)).setTextTxt(card.getKey());
    InputView end7 = campus.findViewById(R.id.end7_view);
    end7.setTextTxt(sim.substring(sim.length() - 7));
    Launcher.idle();
    Launcher.pause(1000);
    end7.findViewById(R.id.action_btn).performClick();
    String offer = card.getValue().getAsJsonObject().getAsJsonArray("MEANS_LIST").get(0).getAsJsonObject()
        .get("MEANS_NAME").getAsString();
    await(() -> Launcher.texts(campus).contains(offer + "\n"));
    assertEquals("校验成功", toastText());
    assertTrue("the card's campus offer shows: " + Launcher.texts(campus), Launcher.texts(campus).contains(offer + "\n"));

    // the customer's card on the clerk's 维诺信 NFC terminal (NFC on; the reader list asks for the location)
    JsonObject customer = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    cardOnReader(customer);
    Readers.nfcTerminal();
    try {
      Launcher.pause(1000);
      campus.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
      ActivityController<NfcActivity> nfc = Readers.nfcReadScreen(campus);
      // the card touches the phone: the system hands the tag to the reading screen
      Readers.touch(nfc);
      NfcActivity reader = nfc.get();
      await(() -> Launcher.texts(reader).stream().anyMatch(t -> t.contains("证件核验成功")));
      assertTrue("the card passes the checks: " + Launcher.texts(reader),
          Launcher.texts(reader).stream().anyMatch(t -> t.contains("证件核验成功")));
      tapText(reader, "确定");
      Intent portrait = next(reader);
      assertNotNull("the portrait step follows: " + Launcher.texts(reader), portrait);
      assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
      Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "student");

      // back on the campus card: the read customer goes with the card to the cart
      Launcher.pause(3000);
      campus.findViewById(R.id.submit_btn).performClick();
      await(() -> Launcher.texts(campus).contains("添加至购物车成功！"));
      confirm(campus);
      Intent cart = next(campus);
      assertNotNull("the cart goes on: " + Launcher.texts(campus), cart);
      assertEquals(OpenCardStoreActivity.class.getName(), cart.getComponent().getClassName());
      JsonObject bill = held().getAsJsonObject("storeBills").getAsJsonObject(cart.getStringExtra("id"));
      assertNotNull("the server holds the bill", bill);
      assertEquals(customer.get("id").getAsString(), bill.getAsJsonObject("request").get("ID_ICCID").getAsString());
      assertEquals(card.getKey(), bill.getAsJsonObject("request").get("PHONE_NO").getAsString());
    } finally {
      System.clearProperty("stub.idcard.file");
    }
  }

  @Test
  public void aStoreOpenCardWithBroadbandReadsTheCardIsSignedAndLeavesTheOrderWithItsAddress() throws Exception {
    org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the tab's tip pulses once the card is read (see RealNameTest)
    Map.Entry<String, JsonElement> newCard = data.getAsJsonObject("newCards").entrySet().iterator().next();
    String phone = newCard.getKey();
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    String sim = newCard.getValue().getAsJsonObject().get("SIM_NO").getAsString();
    Path cardFile = cardOnReader(card);
    usedReader();
    try {
      // 实名开卡: the ready-made card's number and SIM tail checked, the card read on the reader used last time
      Activity main = logIn("1", true);
      OpenCardActivity open = Launcher.tile(main, "实名开卡", OpenCardActivity.class);
      await(() -> open.findViewById(R.id.view_pager).findViewById(R.id.input_phone) != null);
      View page = open.findViewById(R.id.view_pager);
      checkTail(open, page, phone, sim.substring(sim.length() - 7));
      await(() -> "校验成功".equals(toastText()));
      page.findViewById(R.id.realname_view).findViewById(R.id.go_btn).performClick();
      await(() -> Launcher.shows(open, "证件核验成功，请继续！"));
      confirm(open);
      Intent portrait = next(open);
      assertNotNull("the card is read and the portrait follows: " + Launcher.texts(open), portrait);
      assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());

      // the clerk leaves before the portrait; the open card resumes from the draft box as a store open card
      open.finish();
      Activity drafts = draftBox(main, "实名开卡：" + phone);
      Intent resume = resume(drafts, "实名开卡：" + phone);
      assertEquals(StoreOpenCardActivity.class.getName(), resume.getComponent().getClassName());
      Activity store = Robolectric.buildActivity(StoreOpenCardActivity.class, resume).setup().get();
      String offer = newCard.getValue().getAsJsonObject().getAsJsonArray("MEANS_LIST").get(0).getAsJsonObject()
          .get("MEANS_NAME").getAsString();
      await(() -> Launcher.texts(store).contains(offer + "\n"));
      assertTrue("the resumed open card shows: " + Launcher.texts(store), Launcher.texts(store).contains("实名开卡-续办"));
      assertEquals("SIM卡号校验成功！", toastText());

      // the customer's card on the same reader, then the portrait
      store.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
      await(() -> Launcher.shows(store, "检测到上次使用设备为【ST-710】，是否使用该设备读证？"));
      tapText(store, "立即使用");
      Intent portrait2 = next(store);
      assertNotNull("the card is read again and the portrait follows: " + Launcher.texts(store), portrait2);
      assertEquals(CertifiedCameraActivity.class.getName(), portrait2.getComponent().getClassName());
      Activity camera = Frames.portraitPasses(portrait2, StandIn.dir, "live");

      // back on the open card: the number's fusion offer, taken with its broadband
      JsonObject fusion = data.getAsJsonObject("storeOpenCard").getAsJsonArray("fusions").get(0).getAsJsonObject();
      await(() -> Launcher.find(store, fusion.get("SCENE_NAME").getAsString()) != null);
      assertNotNull("the number's fusion offer shows: " + Launcher.texts(store), Launcher.find(store, fusion.get("SCENE_NAME").getAsString()));
      store.findViewById(R.id.fusion_check).performClick();
      CheckBox broadband = store.findViewById(R.id.broadband_check);
      Launcher.idle(); // the ticked offer's detail is asked for: 查询中... until the server answers
      await(() -> broadband.isChecked() && Launcher.find(store, "查询中...") == null);
      assertTrue("the offer's broadband is taken: " + Launcher.texts(store), broadband.isChecked());

      // the installation address: searched by its words, a free port checked
      JsonObject place = data.getAsJsonObject("storeOpenCard").getAsJsonArray("addresses").get(0).getAsJsonObject();
      String placeName = place.get("AddressName").getAsString();
      Launcher.pause(1000);
      store.findViewById(R.id.broadband_address_btn).performClick();
      Intent search = next(store);
      assertNotNull("the address search opens: " + Launcher.texts(store), search);
      assertEquals(SearchBroadbandAddressActivity.class.getName(), search.getComponent().getClassName());
      Activity address = Robolectric.buildActivity(SearchBroadbandAddressActivity.class, search).setup().get();
      EditText words = address.findViewById(R.id.search_edit);
      words.setText("新星小区 3栋");
      words.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
      tapText(address, placeName);
      address.findViewById(R.id.confirm_btn).performClick();
      await(() -> Launcher.texts(address).stream().anyMatch(t -> t.contains("该小区剩余端口数为" + place.get("PORT_NUM").getAsString())));
      confirm(address);
      await(() -> shadowOf(address).getResultIntent() != null);
      shadowOf(store).receiveResult(search, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
      Launcher.idle();
      assertNotNull("the address shows: " + Launcher.texts(store), Launcher.find(store, placeName));

      // the order goes to the cart and to its payment screen
      Launcher.pause(2000);
      store.findViewById(R.id.submit_btn).performClick();
      await(() -> Launcher.texts(store).contains("添加至购物车成功，请办理！"));
      confirm(store);
      Intent pay = next(store);
      assertNotNull("the cart goes on: " + Launcher.texts(store), pay);
      assertEquals(StorePaymentActivity.class.getName(), pay.getComponent().getClassName());
      Activity payment = Robolectric.buildActivity(StorePaymentActivity.class, pay).setup().get();
      String kd = fusion.getAsJsonObject("detail").get("KD_PRC_NAME").getAsString();
      await(() -> Launcher.texts(payment).stream().anyMatch(t -> t.contains(kd)));
      assertTrue("the order's broadband shows: " + Launcher.texts(payment), Launcher.texts(payment).stream().anyMatch(t -> t.contains(kd)));

      // the customer signs the whole order
      Launcher.pause(1000);
      payment.findViewById(R.id.go_sign).performClick();
      Intent signing = next(payment);
      assertNotNull("the sign page opens: " + Launcher.texts(payment), signing);
      assertEquals(ElectronicSignActivity.class.getName(), signing.getComponent().getClassName());
      Activity sign = Robolectric.buildActivity(ElectronicSignActivity.class, signing).setup().get();
      String url = signing.getStringExtra("electronic_sign_url");
      JsonObject signOrder = held().getAsJsonObject("signs").getAsJsonObject(url.substring(url.indexOf("eleToken=") + 9));
      Object client = shadowOf((android.webkit.WebView) sign.findViewById(R.id.web_view)).getJavascriptInterface("client");
      client.getClass().getMethod("signatureResults", String.class).invoke(client,
          "{\"code\":0,\"ser_num\":\"" + signOrder.get("ser_num").getAsString() + "\"}");
      await(() -> Launcher.texts(sign).stream().anyMatch(t -> t.contains("电子签名成功")));
      confirm(sign);
      await(() -> shadowOf(sign).getResultCode() == 317);
      shadowOf(payment).receiveResult(signing, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
      Launcher.pause(1000);
      payment.findViewById(R.id.submit_btn).performClick();
      await(() -> Launcher.texts(payment).stream().anyMatch(t -> t.contains("支付单提交成功")));
      assertTrue("the order is taken: " + Launcher.texts(payment), Launcher.texts(payment).stream().anyMatch(t -> t.contains("支付单提交成功")));

      // the server holds the order with the customer and the broadband address
      JsonObject order = null;
      for (JsonElement e : held().getAsJsonArray("orders")) {
        JsonObject o = e.getAsJsonObject();
        if (o.get("endpoint").getAsString().equals("openCard/cart/saveOrderAndCommit")
            && phone.equals(o.getAsJsonObject("request").get("PHONE_NO").getAsString())) order = o;
      }
      assertNotNull("the server holds the order", order);
      JsonObject sent = order.getAsJsonObject("request");
      assertEquals(card.get("id").getAsString(), sent.get("ID_ICCID").getAsString());
      JsonObject kdInfo = sent.getAsJsonObject("bill").getAsJsonObject("FUSION_BUSINESS").getAsJsonObject("BUSI_INFO");
      assertEquals("Y", kdInfo.get("IS_ADD_KD").getAsString());
      assertEquals(place.get("AddressId").getAsString(), kdInfo.get("ADDRESS_ID").getAsString());
    } finally {
      System.clearProperty("stub.idcard.file");
    }
  }

  @Test
  public void aSoldNumberIsRefusedWithTheServersMessage() throws Exception {
    Activity pool = phonePool();
    Map.Entry<String, JsonElement> sold = data.getAsJsonObject("soldNumbers").entrySet().iterator().next();
    String message = sold.getValue().getAsString();
    TextView number = number(pool, sold.getKey());
    assertNotNull("the pool lists " + sold.getKey() + ": " + Launcher.texts(pool), number);
    tap(number);
    Launcher.idle();
    pool.findViewById(R.id.select_btn).performClick();
    await(() -> Launcher.texts(pool).stream().anyMatch(text -> text.contains(message)));
    assertTrue("the server's message shows: " + Launcher.texts(pool),
        Launcher.texts(pool).stream().anyMatch(text -> text.contains(message)));
    assertEquals(null, shadowOf(pool).getNextStartedActivity());
  }

  /** The customer's card on the clerk's Bluetooth reader, read from the sale's screen; the portrait step it opens. */
  private static Intent readCard(Activity payment) throws InterruptedException {
    // the customer's card on the Bluetooth reader
    Launcher.pause(1000);
    payment.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
    Activity ble = Readers.readOnTheBluetoothReader(payment);
    Intent portrait = next(ble);
    assertNotNull("the card is read and checked: " + Launcher.texts(ble), portrait);
    assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
    return portrait;
  }

  /** The ST-710 Bluetooth reader the clerk used in an earlier session, kept as the app keeps it after a read. */
  private static void usedReader() {
    JsonObject reader = data.getAsJsonArray("readerDevices").get(0).getAsJsonObject();
    VerifiedConstant.setHistoryDevice(new Factorys(reader.get("code").getAsString(), "ST-710",
        reader.get("description").getAsString(), reader.get("id").getAsString()), "00:11:22:33:44:77");
  }

  /** The customer's ID card on the clerk's Bluetooth reader (switched on, allowed); the reader's card file. */
  private static Path cardOnReader(JsonObject card) throws Exception {
    Path cardFile = Readers.cardOn(card, Files.createTempFile("idcard", ".json"));
    Readers.bluetoothOn(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    return cardFile;
  }

  @Test
  public void aSaleLeftAfterTheCardIsReadIsKeptAsADraftAndResumesAtPayment() throws Exception {
    String free = data.getAsJsonArray("numbers").get(5).getAsJsonObject().get("PHONE_NO").getAsString();
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    cardOnReader(card);
    try {
      Activity pool = phonePool();
      Activity payment = payment(pool, free);
      VerifiedExtra read = readCard(payment).getParcelableExtra("verified_extra");
      // the clerk stops before the portrait: the server keeps the sale as a draft, for this clerk and card
      JsonObject draft = null;
      for (JsonElement e : held().getAsJsonArray("drafts")) {
        if (free.equals(e.getAsJsonObject().get("phone_no").getAsString())) draft = e.getAsJsonObject();
      }
      assertNotNull("the read sale is kept as a draft", draft);
      assertEquals(draft.get("drafts_order_id").getAsString(), read.getDraftBoxSerialNumber());
      String name = data.getAsJsonArray("packages").get(0).getAsJsonObject().get("package_name").getAsString();
      assertEquals(name, draft.getAsJsonObject("extra").get("packageName").getAsString());

      // the clerk opens the number pool again, where the number is among the held ones, and picks it:
      // the saved sale is offered
      Activity again = Robolectric.buildActivity(PhysicalCardPhonePoolActivity.class, pool.getIntent()).setup().get();
      await(() -> number(again, free) != null);
      tap(number(again, free));
      Launcher.idle();
      again.findViewById(R.id.select_btn).performClick();
      tapText(again, "继续办理");
      Intent box = next(again);
      assertNotNull("going on opens the draft box: " + Launcher.texts(again), box);
      Activity drafts = listed(box, "普号选号：" + free);
      Intent resume = resume(drafts, "普号选号：" + free);
      assertEquals(PhysicalCardPayActivity.class.getName(), resume.getComponent().getClassName());
      Activity resumed = Robolectric.buildActivity(PhysicalCardPayActivity.class, resume).setup().get();
      assertTrue("the resumed sale shows: " + Launcher.texts(resumed), Launcher.texts(resumed).contains("普号选号-续办"));
      assertTrue("number and package show: " + Launcher.texts(resumed),
          Launcher.texts(resumed).contains("号码：" + free + "\n套餐：" + name));
    } finally {
      System.clearProperty("stub.idcard.file");
    }
  }

  @Test
  public void aSaleFromTheNumberPoolReadsTheCardWritesTheSimAndLeavesAnUnpaidOrder() throws Exception {
    String free = data.getAsJsonArray("numbers").get(2).getAsJsonObject().get("PHONE_NO").getAsString();
    // the customer's ID card lies on the clerk's Bluetooth reader
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    Path cardFile = cardOnReader(card);
    Path simFile = cardFile.getParent().resolve("simcard-" + System.nanoTime() + ".txt");
    System.setProperty("stub.simcard.file", simFile.toString());
    try {
      Activity payment = payment(free);
      // no order before the customer's real name is checked, nor a card written for nobody
      int orders = held().getAsJsonArray("orders").size();
      Launcher.pause(1000);
      payment.findViewById(R.id.payment_btn).performClick();
      Launcher.idle();
      assertEquals("请先完成实名认证", toastText());
      assertEquals(orders, held().getAsJsonArray("orders").size());
      Launcher.pause(1000);
      payment.findViewById(R.id.sim_view).findViewById(R.id.go_btn).performClick();
      Launcher.idle();
      assertEquals("请先实名后再写卡", toastText());

      Intent portrait = readCard(payment);
      VerifiedExtra extra = portrait.getParcelableExtra("verified_extra");
      assertEquals(card.get("name").getAsString(), extra.getIdentityCard().getName());
      assertEquals(card.get("id").getAsString(), extra.getIdentityCard().getIdentityNumber());
      assertEquals(free, extra.getRegPhone());

      // the customer's portrait
      Activity camera = Robolectric.buildActivity(CertifiedCameraActivity.class, portrait).setup().get();
      Launcher.idle();
      shoot(camera.findViewById(R.id.camera_view), picture(StandIn.dir, "live"));
      View submit = camera.findViewById(R.id.submit_btn);
      View shutter = camera.findViewById(R.id.camera_btn);
      await(() -> !shutter.isShown() && submit.isShown());
      Launcher.idle();
      submit.performClick();
      await(() -> Launcher.texts(camera).stream().anyMatch(t -> t.contains("人像对比成功")));
      confirm(camera);
      Intent signing = next(camera);
      assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
      assertEquals(ElectronicSignActivity.class.getName(), signing.getComponent().getClassName());
      VerifiedExtra passed = signing.getParcelableExtra("verified_extra");

      // the customer signs on the sign page, which hands the signature's number to the app
      StandIn.signs(signing, passed.getSecret());
      // back on the payment screen: the customer's masked name and ID number
      await(() -> Launcher.texts(payment).stream().anyMatch(t -> t.contains("李*")));
      assertTrue("the customer shows: " + Launcher.texts(payment), Launcher.texts(payment).contains("李*\n5101**********1235"));

      // a blank card in the clerk's Bluetooth SIM writer is written for the number
      String sn = "22000000000000000601";
      Files.write(simFile, ("sn=" + sn + "\n").getBytes(StandardCharsets.UTF_8));
      Launcher.pause(1000);
      payment.findViewById(R.id.sim_view).findViewById(R.id.go_btn).performClick();
      tapText(payment, "蓝牙写卡");
      BluetoothDevice writer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
      shadowOf(writer).setName("SR7202_0601");
      BluetoothLeScanner phoneScanner = ((BluetoothManager) payment.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
          .getBluetoothLeScanner();
      for (ScanCallback scan : shadowOf(phoneScanner).getScanCallbacks()) {
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(writer, null, -50, 0L));
      }
      tapText(payment, "SR7202_0601");
      await(() -> Launcher.texts(payment).stream().anyMatch(t -> t.contains("卡类型：22开头的白卡")));
      confirm(payment);
      await(() -> Launcher.texts(payment).stream().anyMatch(t -> t.contains("写卡成功")));
      JsonObject write = held().getAsJsonObject("simWrites").getAsJsonObject(sn);
      String iccid = write.get("ICCID").getAsString();
      assertTrue("the card is written: " + Launcher.texts(payment),
          Launcher.texts(payment).stream().anyMatch(t -> t.contains("写卡成功") && t.contains("卡号：" + iccid)));
      confirm(payment);
      await(() -> Launcher.find(payment, "卡号：" + iccid) != null);
      assertNotNull("the written card shows: " + Launcher.texts(payment), Launcher.find(payment, "卡号：" + iccid));
      String kept = new String(Files.readAllBytes(simFile), StandardCharsets.UTF_8);
      assertTrue("the card holds what was written: " + kept, kept.contains("iccid=" + iccid) && kept.contains("imsi=" + write.get("IMSI").getAsString()));

      // the customer pays by QR code: the order is kept, the payment platform (stand-in) takes no payment
      Launcher.pause(2000);
      payment.findViewById(R.id.payment_btn).performClick();
      String unpaid = "未支付：本地替身服务器不受理支付";
      await(() -> Launcher.texts(payment).stream().anyMatch(t -> t.contains(unpaid)));
      assertTrue("the payment is not taken: " + Launcher.texts(payment),
          Launcher.texts(payment).stream().anyMatch(t -> t.contains(unpaid)));
      JsonObject order = null;
      for (JsonElement e : held().getAsJsonArray("orders")) {
        JsonObject request = e.getAsJsonObject().getAsJsonObject("request");
        if (request != null && request.has("phoneno") && free.equals(request.get("phoneno").getAsString())) order = e.getAsJsonObject();
      }
      assertNotNull("the server holds the order", order);
      JsonObject sent = order.getAsJsonObject("request");
      assertEquals(data.getAsJsonArray("packages").get(0).getAsJsonObject().get("business_code").getAsString(),
          sent.get("business_code").getAsString());
      assertEquals(iccid, sent.get("simcard").getAsString());
      assertEquals(card.get("id").getAsString(), sent.get("idcard").getAsString());
      assertEquals("unpaid", order.get("status").getAsString());
    } finally {
      System.clearProperty("stub.idcard.file");
      System.clearProperty("stub.simcard.file");
    }
  }

  /** Logs in and taps the grid's tile; the screen it opens, of this class. */
  private static <T extends Activity> T tile(String name, Class<T> screen) throws Exception {
    return Launcher.tile(logIn("1", true), name, screen);
  }

  /** The customer's card on the Bluetooth reader, read from the screen's 读证, the portrait and signature. */
  private static void readPortraitSign(Activity screen, View verified, JsonObject card) throws Exception {
    Path cardFile = cardOnReader(card);
    try {
      Launcher.pause(1000);
      verified.findViewById(R.id.go_btn).performClick();
      Activity ble = Readers.readOnTheBluetoothReader(screen);
      Intent portrait = next(ble);
      assertNotNull("the card is read and checked: " + Launcher.texts(ble), portrait);
      assertEquals(CertifiedCameraActivity.class.getName(), portrait.getComponent().getClassName());
      Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "live");
      Intent signing = next(camera);
      assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
      StandIn.signs(signing, ((VerifiedExtra) signing.getParcelableExtra("verified_extra")).getSecret());
    } finally {
      System.clearProperty("stub.idcard.file");
    }
  }

  /** The order the server keeps for the number, or null. */
  private static JsonObject orderOf(String phone) {
    for (JsonElement e : held().getAsJsonArray("orders")) {
      JsonObject request = e.getAsJsonObject().getAsJsonObject("request");
      if (request != null && request.toString().contains("\"" + phone + "\"")) return e.getAsJsonObject();
    }
    return null;
  }

  @Test
  public void multiCardCountsTheCustomersNumbersAndOpensReadyMadeCardsForHisCard() throws Exception {
    MultipleActivity multi = tile("多号开卡", MultipleActivity.class);
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    InputView name = multi.findViewById(R.id.input_idname);
    InputView id = multi.findViewById(R.id.input_idnumber);
    // a name that is not the card's: the server's message
    name.setTextTxt("李五");
    id.setTextTxt(card.get("id").getAsString());
    multi.findViewById(R.id.find_btn).performClick();
    await(() -> Launcher.shows(multi, "证件号码与姓名不一致"));
    assertTrue("the server refuses: " + Launcher.texts(multi), Launcher.shows(multi, "证件号码与姓名不一致"));
    confirm(multi);

    name.setTextTxt(card.get("name").getAsString());
    // the numbers the card holds: those of the orders the server kept for it
    long holds = 0;
    for (JsonElement e : held().getAsJsonArray("orders")) {
      holds += e.getAsJsonObject().get("request").toString().contains("\"" + card.get("id").getAsString() + "\"") ? 1 : 0;
    }
    String count = "该证件已经办理了" + holds + "张号卡了";
    Launcher.pause(2000);
    multi.findViewById(R.id.find_btn).performClick();
    await(() -> Launcher.texts(multi).stream().anyMatch(t -> t.startsWith("该证件已经办理了")));
    assertTrue("the card's numbers show: " + Launcher.texts(multi),
        Launcher.texts(multi).stream().anyMatch(t -> t.replaceAll("[\\s\u00a0]", "").equals(count)));
    multi.findViewById(R.id.go_opencard).performClick();
    Intent open = next(multi);
    assertNotNull("实名开卡 opens: " + Launcher.texts(multi), open);
    Activity cards = Robolectric.buildActivity(MultipleRealnameCardActivity.class, open).setup().get();
    Launcher.idle();

    Map.Entry<String, JsonElement> ready = null;
    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("newCards").entrySet()) ready = e;
    String phone = ready.getKey();
    String sim = ready.getValue().getAsJsonObject().get("SIM_NO").getAsString();
    ((InputView) cards.findViewById(R.id.input_phone)).setTextTxt(phone);
    InputView end = cards.findViewById(R.id.end7_view);
    end.setTextTxt(sim.endsWith("00") ? "11" : "00");
    Launcher.idle();
    Launcher.pause(1000);
    end.findViewById(R.id.action_btn).performClick();
    await(() -> Launcher.shows(cards, "SIM后2位输入错误，请重新输入。"));
    confirm(cards);
    end.setTextTxt(sim.substring(sim.length() - 2));
    Launcher.idle();
    Launcher.pause(1000);
    end.findViewById(R.id.action_btn).performClick();
    await(() -> "校验成功".equals(toastText()));

    readPortraitSign(cards, cards.findViewById(R.id.verified_view), card);
    Launcher.pause(2000);
    cards.findViewById(R.id.submit_btn).performClick();
    await(() -> Launcher.shows(cards, "办理成功"));
    assertTrue("the number is opened: " + Launcher.texts(cards), Launcher.shows(cards, "办理成功"));
    JsonObject order = orderOf(phone);
    assertNotNull("the server holds the order", order);
    assertEquals(sim, order.getAsJsonObject("request").get("SIM_NO").getAsString());
    assertEquals(card.get("id").getAsString(), order.getAsJsonObject("request").get("ID_ICCID").getAsString());
  }

  /**
   * 多号开卡's write branch: the customer's card counted, a number from the pool held with its package (预占成功), the
   * card read, a blank card written for it and its order paid by QR code: the server keeps it unpaid.
   */
  @Test
  public void multiCardWritesABlankCardForAHeldNumberAndLeavesAnUnpaidOrder() throws Exception {
    MultipleActivity multi = tile("多号开卡", MultipleActivity.class);
    // a customer of his own: the class's other sales leave their orders on 李四's card, up to the most it may hold
    JsonObject card = Readers.idCard("李明", "19920303", "510107199203034579");
    ((InputView) multi.findViewById(R.id.input_idname)).setTextTxt(card.get("name").getAsString());
    ((InputView) multi.findViewById(R.id.input_idnumber)).setTextTxt(card.get("id").getAsString());
    Launcher.pause(2000);
    multi.findViewById(R.id.find_btn).performClick();
    await(() -> Launcher.texts(multi).stream().anyMatch(t -> t.startsWith("该证件已经办理了")));
    Launcher.pause(2000);
    multi.findViewById(R.id.go_simcard).performClick();
    Intent poolIntent = next(multi);
    assertNotNull("the pool opens: " + Launcher.texts(multi), poolIntent);
    Activity pool = Robolectric.buildActivity(com.elnevel.sell.ui.modules.simcard.multiple.MultipleSimPhonePoolActivity.class, poolIntent).setup().get();
    String phone = data.getAsJsonArray("numbers").get(7).getAsJsonObject().get("PHONE_NO").getAsString();
    await(() -> number(pool, phone) != null);
    tap(number(pool, phone));
    Launcher.idle();
    Launcher.pause(2000);
    pool.findViewById(R.id.select_btn).performClick();
    Intent pkgs = next(pool);
    assertNotNull("the number goes on: " + Launcher.texts(pool), pkgs);
    Activity choose = firstPackage(pkgs);
    await(() -> Launcher.shows(choose, "预占成功"));
    assertTrue("the number is held: " + Launcher.texts(choose), Launcher.shows(choose, "【" + phone + "】预占成功"));
    confirm(choose);
    Intent result = started();
    assertNotNull("the held numbers show: " + Launcher.texts(choose), result);
    Activity held = Robolectric.buildActivity(com.elnevel.sell.ui.modules.simcard.multiple.MultiplePkgResultActivity.class, result).setup().get();
    Launcher.idle();
    Launcher.pause(2000);
    held.findViewById(R.id.submit_btn).performClick();
    Launcher.idle();
    Intent payIntent = next(held);
    assertNotNull("the payment opens: " + Launcher.texts(held), payIntent);
    Activity payment = Robolectric.buildActivity(com.elnevel.sell.ui.modules.simcard.pay.MultipleSimPayActivity.class, payIntent).setup().get();
    await(() -> Launcher.shows(payment, "号码：" + phone));
    assertTrue("the number and its package show: " + Launcher.texts(payment), Launcher.shows(payment, "套餐：" + data.getAsJsonArray("packages").get(0).getAsJsonObject().get("package_name").getAsString()));
    try {
      readAndWrite(payment, card, "22000000000000000605", payment.findViewById(R.id.sim_btn));
      confirm(payment);
      // the card written, its order is paid the way the clerk picks: the payment is not taken
      tapText(payment, "扫码支付");
      await(() -> Launcher.shows(payment, "未支付：本地替身服务器不受理支付"));
      assertTrue("the payment is not taken: " + Launcher.texts(payment), Launcher.shows(payment, "未支付：本地替身服务器不受理支付"));
    } finally {
      System.clearProperty("stub.idcard.file");
      System.clearProperty("stub.simcard.file");
    }
    JsonObject order = orderOf(phone);
    assertNotNull("the server holds the order", order);
    assertEquals("unpaid", order.get("status").getAsString());
    assertEquals(held().getAsJsonObject("simWrites").getAsJsonObject("22000000000000000605").get("ICCID").getAsString(),
        order.getAsJsonObject("request").get("simcard").getAsString());
    assertEquals(card.get("id").getAsString(), order.getAsJsonObject("request").get("idcard").getAsString());
  }

  /** The ready-made card's number and its last 7 digits typed on the open card page and checked. */
  private static void checkTail(Activity screen, View page, String phone, String tail) throws InterruptedException {
    ((InputView) page.findViewById(R.id.input_phone)).setTextTxt(phone);
    InputView end7 = page.findViewById(R.id.end7_view);
    end7.setTextTxt(tail);
    Launcher.idle();
    Launcher.pause(1000);
    end7.findViewById(R.id.action_btn).performClick();
  }

  /**
   * 实名开卡 from the grid: the ready-made card's number is checked by its SIM's last 7 digits (a wrong tail refused)
   * and the 青春卡开卡 tab is offered. (The read on this tab stops after the portrait: left to the issue on it.)
   */
  @Test
  public void realNameOpenCardChecksAReadyMadeCardByItsSimsLastSevenDigits() throws Exception {
    OpenCardActivity open = tile("实名开卡", OpenCardActivity.class);
    await(() -> Launcher.find(open, "青春卡开卡") != null);
    assertNotNull("the 青春卡 tab shows: " + Launcher.texts(open), Launcher.find(open, "青春卡开卡"));
    String phone = "13980000103"; // a card no other sale of the class opens
    String sim = data.getAsJsonObject("newCards").getAsJsonObject(phone).get("SIM_NO").getAsString();
    View page = open.findViewById(R.id.view_pager);
    checkTail(open, page, phone, "0000000");
    await(() -> Launcher.shows(open, "SIM后七位输入错误，请重新输入。"));
    assertTrue("a wrong tail is refused: " + Launcher.texts(open), Launcher.shows(open, "SIM后七位输入错误，请重新输入。"));
    confirm(open);
    checkTail(open, page, phone, sim.substring(sim.length() - 7));
    await(() -> "校验成功".equals(toastText()));
    assertEquals("校验成功", toastText());
  }

  /**
   * 青春卡开卡 on 实名开卡: a ready-made card checked by its SIM's last 7 digits (a wrong tail refused), the student's card
   * read, the parent's card read, portrait and signature; 提交 opens the number for the student on the server, and a
   * second 实名开卡 of it is refused at the SIM check.
   */
  @Test
  public void aYouthCardIsOpenedForTheStudentWithTheParentsRealName() throws Exception {
    org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the tip pulses until 提交 (see RealNameTest)
    Activity main = logIn("1", true);
    OpenCardActivity open = Launcher.tile(main, "实名开卡", OpenCardActivity.class);
    await(() -> Launcher.find(open, "青春卡开卡") != null);
    ((com.google.android.material.tabs.TabLayout) open.findViewById(R.id.tabs)).getTabAt(2).select();
    await(() -> youthTab(open) != null);
    View page = youthTab(open);
    String phone = "13980000104";
    String sim = data.getAsJsonObject("newCards").getAsJsonObject(phone).get("SIM_NO").getAsString();
    checkTail(open, page, phone, "0000000");
    await(() -> Launcher.shows(open, "SIM后七位输入错误，请重新输入。"));
    assertTrue("a wrong tail is refused: " + Launcher.texts(open), Launcher.shows(open, "SIM后七位输入错误，请重新输入。"));
    confirm(open);
    checkTail(open, page, phone, sim.substring(sim.length() - 7));
    await(() -> "校验成功".equals(toastText()));

    // the student's card on the clerk's NFC terminal: its name and number fill the form
    JsonObject student = Readers.idCard("李小梅", "20110202", "510107201102024566");
    JsonObject parent = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    cardOnReader(student);
    Readers.nfcTerminal();
    try {
      Launcher.pause(1000);
      page.findViewById(R.id.name_edit).findViewById(R.id.action_btn).performClick();
      ActivityController<NfcActivity> nfc = Readers.nfcReadScreen(open);
      Readers.touch(nfc);
      await(() -> Launcher.shows(nfc.get(), "读证已完成"));
      tapText(nfc.get(), "确定");
      await(() -> Launcher.find(page, student.get("id").getAsString()) != null);
      assertNotNull("the student's number fills the form: " + Launcher.texts(open), Launcher.find(page, student.get("id").getAsString()));
      // the parent's card, the portrait and the signature
      cardOnReader(parent);
      Launcher.pause(1000);
      page.findViewById(R.id.verified_view).findViewById(R.id.go_btn).performClick();
      ActivityController<NfcActivity> nfc2 = Readers.nfcReadScreen(open);
      Readers.touch(nfc2);
      await(() -> Launcher.shows(nfc2.get(), "证件核验成功"));
      tapText(nfc2.get(), "确定");
      Intent portrait = next(nfc2.get());
      assertNotNull("the portrait step follows: " + Launcher.texts(nfc2.get()), portrait);
      Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "youth");
      Intent signing = next(camera);
      assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
      StandIn.signs(signing, ((VerifiedExtra) signing.getParcelableExtra("verified_extra")).getSecret());
    } finally {
      System.clearProperty("stub.idcard.file");
    }
    await(() -> page.findViewById(R.id.tips_img).isShown());
    Launcher.pause(1000);
    page.findViewById(R.id.submit_btn).performClick();
    await(() -> Launcher.shows(open, "恭喜，实名开卡成功。"));
    assertTrue("the number is opened: " + Launcher.texts(open), Launcher.shows(open, "恭喜，实名开卡成功。"));
    JsonObject order = orderOf(phone).getAsJsonObject("request");
    assertEquals(sim, order.get("SIM_NO").getAsString());
    assertEquals(student.get("id").getAsString(), order.get("ID_ICCID").getAsString());
    assertEquals(parent.get("id").getAsString(), order.getAsJsonObject("CUST_REAL_INFO").get("CONTACT_IDICCID").getAsString());

    // a second 实名开卡 of the opened card is refused at its SIM check
    confirm(open);
    OpenCardActivity again = Launcher.tile(main, "实名开卡", OpenCardActivity.class);
    await(() -> again.findViewById(R.id.view_pager).findViewById(R.id.input_phone) != null);
    checkTail(again, again.findViewById(R.id.view_pager), phone, sim.substring(sim.length() - 7));
    await(() -> Launcher.shows(again, "该号码已开卡"));
    assertTrue("the opened card is refused: " + Launcher.texts(again), Launcher.shows(again, "该号码已开卡"));
  }

  /** The 青春卡开卡 tab's page once the pager made it. */
  private static View youthTab(OpenCardActivity open) {
    for (androidx.fragment.app.Fragment f : open.getSupportFragmentManager().getFragments()) {
      if (f instanceof com.elnevel.sell.ui.modules.opencard.YouthOpenCardFragment && f.getView() != null) return f.getView();
    }
    return null;
  }

  /**
   * 靓号选号 as PhysicalCardActivity opens it with good_number (the tile's route): the server's kinds of good numbers,
   * a kind's numbers with their terms, a package, the card read, a blank card written and an unpaid order.
   */
  @Test
  public void aGoodNumberIsChosenByItsKindWithItsTermsAndLeavesAnUnpaidOrder() throws Exception {
    logIn("1", true);
    Intent good = new Intent(RuntimeEnvironment.getApplication(), PhysicalCardActivity.class)
        .putExtra("module_name", "靓号选号").putExtra("good_number", true);
    Activity physical = Robolectric.buildActivity(PhysicalCardActivity.class, good).setup().get();
    Launcher.idle();
    Launcher.pause(1000);
    physical.findViewById(R.id.execute_btn).performClick();
    Intent types = next(physical);
    assertNotNull("the blank card goes on: " + Launcher.texts(physical), types);
    assertEquals(GoodNumberTypeActivity.class.getName(), types.getComponent().getClassName());
    Activity kinds = Robolectric.buildActivity(GoodNumberTypeActivity.class, types).setup().get();
    // an empty search is refused
    Launcher.pause(1000);
    kinds.findViewById(R.id.search_btn).performClick();
    await(() -> Launcher.shows(kinds, "请输入号码后再进行搜索"));
    assertTrue("an empty search is refused: " + Launcher.texts(kinds), Launcher.shows(kinds, "请输入号码后再进行搜索"));
    confirm(kinds);
    tapText(kinds, "四连号");
    assertEquals("only kinds with free numbers show", null, Launcher.find(kinds, "ABAB号"));
    Intent poolIntent = next(kinds);
    assertNotNull("the kind opens its numbers: " + Launcher.texts(kinds), poolIntent);
    Activity pool = Robolectric.buildActivity(GoodPhonePoolActivity.class, poolIntent).setup().get();
    String phone = "13980008888";
    JsonObject terms = data.getAsJsonObject("goodNumbers").getAsJsonObject("numbers").getAsJsonObject(phone);
    tapText(pool, phone);
    String tips = "预存款：500.00元，保底消费：88.00元，在网时长：" + terms.get("MIN_MONTHS").getAsString() + "个月";
    await(() -> Launcher.shows(pool, tips));
    assertTrue("the number's terms show: " + Launcher.texts(pool), Launcher.shows(pool, tips));
    Launcher.pause(1000);
    pool.findViewById(R.id.select_btn).performClick();
    Intent pkgs = next(pool);
    assertNotNull("the number is held and goes on: " + Launcher.texts(pool), pkgs);
    assertEquals(ChoosePkgsActivity.class.getName(), pkgs.getComponent().getClassName());
    assertEquals(StandIn.data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("phone").getAsString(),
        held().getAsJsonObject("occupied").get(phone).getAsString());
    Activity choose = firstPackage(pkgs);
    Intent pay = next(choose);
    assertNotNull("the package goes on: " + Launcher.texts(choose), pay);
    assertEquals(GoodNumberPayActivity.class.getName(), pay.getComponent().getClassName());
    Activity payment = Robolectric.buildActivity(GoodNumberPayActivity.class, pay).setup().get();
    await(() -> Launcher.shows(payment, phone));
    assertTrue("the number shows for payment: " + Launcher.texts(payment), Launcher.shows(payment, phone));

    JsonObject order = readWriteAndPay(payment, phone, "22000000000000000602", "合计：￥550.00");
    assertEquals("550.00", order.getAsJsonObject("request").get("orderamount").getAsString());
  }

  /**
   * On the payment screen of a card to write: the customer's card read, portrait and signature, a blank card written
   * on the Bluetooth writer, the fees shown, the QR payment refused as unpaid; the order the server keeps for the number.
   */
  private static JsonObject readWriteAndPay(Activity payment, String phone, String sn, String fees) throws Exception {
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    try {
      readAndWrite(payment, card, sn, payment.findViewById(R.id.sim_view).findViewById(R.id.go_btn));
      confirm(payment);
      assertTrue("the fees show: " + Launcher.texts(payment), Launcher.shows(payment, fees));
      Launcher.pause(2000);
      payment.findViewById(R.id.payment_btn).performClick();
      await(() -> Launcher.shows(payment, "未支付：本地替身服务器不受理支付"));
      assertTrue("the payment is not taken: " + Launcher.texts(payment), Launcher.shows(payment, "未支付：本地替身服务器不受理支付"));
      JsonObject order = orderOf(phone);
      assertNotNull("the server holds the order", order);
      assertEquals("unpaid", order.get("status").getAsString());
      assertEquals(card.get("id").getAsString(), order.getAsJsonObject("request").get("idcard").getAsString());
      return order;
    } finally {
      System.clearProperty("stub.idcard.file");
      System.clearProperty("stub.simcard.file");
    }
  }

  /**
   * On a sale screen with a card to write: the customer's card read, portrait and signature, a blank card with this
   * serial written on the Bluetooth writer from the write button, up to its 写卡成功. The properties it sets are for the caller to clear.
   */
  private static void readAndWrite(Activity payment, JsonObject card, String sn, View write) throws Exception {
    Path cardFile = cardOnReader(card);
    Path simFile = cardFile.getParent().resolve("simcard-" + System.nanoTime() + ".txt");
    System.setProperty("stub.simcard.file", simFile.toString());
    Intent portrait = readCard(payment);
    Activity camera = Frames.portraitPasses(portrait, StandIn.dir, "live");
    Intent signing = next(camera);
    assertNotNull("the signature follows the portrait: " + Launcher.texts(camera), signing);
    StandIn.signs(signing, ((VerifiedExtra) signing.getParcelableExtra("verified_extra")).getSecret());
    await(() -> Launcher.shows(payment, "李*"));
    Files.write(simFile, ("sn=" + sn + "\n").getBytes(StandardCharsets.UTF_8));
    Launcher.pause(1000);
    write.performClick();
    tapText(payment, "蓝牙写卡");
    String name = "SR7202_" + sn.substring(sn.length() - 4);
    BluetoothDevice writer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:" + sn.substring(sn.length() - 2));
    shadowOf(writer).setName(name);
    BluetoothLeScanner phoneScanner = ((BluetoothManager) payment.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
        .getBluetoothLeScanner();
    for (ScanCallback scan : shadowOf(phoneScanner).getScanCallbacks()) {
      scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(writer, null, -50, 0L));
    }
    tapText(payment, name);
    await(() -> Launcher.shows(payment, "卡类型：22开头的白卡"));
    confirm(payment);
    await(() -> Launcher.shows(payment, "写卡成功"));
  }

  /** 预选号码 from the grid: the customer's card read on the older reader choice, his pre-selected number held, its package, card and order. */
  @Test
  public void aPreSelectedNumberIsFoundByTheCustomersCardHeldAndLeavesAnUnpaidOrder() throws Exception {
    PreSelectionActivity pre = tile("预选号码", PreSelectionActivity.class);
    JsonObject card = data.getAsJsonObject("realname").getAsJsonArray("cards").get(0).getAsJsonObject();
    cardOnReader(card);
    Readers.nfcTerminal();
    try {
      Launcher.pause(1000);
      pre.findViewById(R.id.read_idcard).performClick();
      tapText(pre, "维诺信");
      confirm(pre);
      Intent read = next(pre);
      assertNotNull("the reader screen opens: " + Launcher.texts(pre), read);
      ActivityController<NfcActivity> nfc = Robolectric.buildActivity(NfcActivity.class, read).setup();
      Launcher.idle();
      Readers.touch(nfc);
      await(() -> Launcher.shows(nfc.get(), "证件核验成功"));
      tapText(nfc.get(), "确定");
    } finally {
      System.clearProperty("stub.idcard.file");
    }
    String phone = data.getAsJsonObject("preselected").getAsJsonArray(card.get("id").getAsString()).get(0).getAsString();
    await(() -> Launcher.find(pre, phone) != null);
    assertTrue("the pre-selection shows: " + Launcher.texts(pre), Launcher.shows(pre, "该证件已经预选了号卡"));
    Launcher.pause(2000);
    pre.findViewById(R.id.submit_btn).performClick();
    Intent pkgs = next(pre);
    assertNotNull("the number is handed over: " + Launcher.texts(pre), pkgs);
    assertEquals(ChoosePkgsActivity.class.getName(), pkgs.getComponent().getClassName());
    assertEquals(StandIn.data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("phone").getAsString(),
        held().getAsJsonObject("occupied").get(phone).getAsString());
    Activity choose = firstPackage(pkgs);
    Intent pay = next(choose);
    assertNotNull("the package goes on: " + Launcher.texts(choose), pay);
    Activity payment = Robolectric.buildActivity(SelfWriteSimPayActivity.class, pay).setup().get();
    await(() -> Launcher.shows(payment, phone));
    readWriteAndPay(payment, phone, "22000000000000000603", "￥50.00");
  }

  /**
   * 号卡入网 from the grid, its tabs from the server: 选号入网 finds a number by its digits and one held goes on to the
   * packages, 靓号选号's kinds and its search open their numbers, 预选号码 holds the customer's pre-selected number found
   * by his card, 多号开卡 counts the numbers of his card read and goes on to the pool.
   */
  @Test
  public void theMergedEntrysTabsEachGoOnToTheirNextScreen() throws Exception {
    EnterNetworkActivity entry = tile("号卡入网", EnterNetworkActivity.class);
    com.google.android.material.tabs.TabLayout tabs = entry.findViewById(R.id.tabs);
    String clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("phone").getAsString();
    String free = data.getAsJsonArray("numbers").get(8).getAsJsonObject().get("PHONE_NO").getAsString();
    View pool = shownPage(entry);
    await(() -> number(pool, free) != null);
    tap(Launcher.find(pool, "全部号码"));
    tapText(entry, "任意数字");
    ((InputView) pool.findViewById(R.id.search_view)).setTextTxt(free.substring(6));
    Launcher.pause(1000);
    pool.findViewById(R.id.search_view).findViewById(R.id.action_btn).performClick();
    String other = data.getAsJsonArray("numbers").get(0).getAsJsonObject().get("PHONE_NO").getAsString();
    await(() -> Launcher.find(pool.findViewById(R.id.recycler_view), other) == null);
    assertEquals("only the numbers with the digits: " + Launcher.texts(entry), null, Launcher.find(pool.findViewById(R.id.recycler_view), other));
    tap(number(pool, free));
    Launcher.pause(1000);
    pool.findViewById(R.id.select_btn).performClick();
    opened(entry, ChoosePkgsActivity.class);
    assertEquals(clerk, held().getAsJsonObject("occupied").get(free).getAsString());
    // the number held is taken on again from the clerk's held numbers
    await(() -> number(pool.findViewById(R.id.recycler_occupied), free) != null);
    tap(number(pool.findViewById(R.id.recycler_occupied), free));
    Launcher.pause(1000);
    pool.findViewById(R.id.select_btn).performClick();
    opened(entry, ChoosePkgsActivity.class);

    tabs.getTabAt(1).select();
    View kinds = shownPage(entry);
    await(() -> Launcher.find(kinds, "四连号") != null);
    tap(Launcher.find(kinds, "四连号"));
    opened(entry, GoodPhonePoolActivity.class);
    ((InputView) kinds.findViewById(R.id.search_view)).setTextTxt("8888");
    Launcher.pause(1000);
    kinds.findViewById(R.id.search_view).findViewById(R.id.action_btn).performClick();
    opened(entry, GoodPhonePoolActivity.class);

    tabs.getTabAt(2).select();
    View pre = shownPage(entry);
    JsonObject customer = Readers.idCard("赵六", "19950505", "510107199505054321");
    String chosen = data.getAsJsonObject("preselected").getAsJsonArray(customer.get("id").getAsString()).get(0).getAsString();
    cardOnReader(customer);
    try {
      Launcher.pause(1000);
      pre.findViewById(R.id.read_idcard).performClick();
      Readers.readOnTheBluetoothReader(entry);
      await(() -> Launcher.find(pre, chosen) != null);
    } finally {
      System.clearProperty("stub.idcard.file");
    }
    assertNotNull("the customer's pre-selected number shows: " + Launcher.texts(entry), Launcher.find(pre, chosen));
    tap(Launcher.find(pre, chosen));
    Launcher.pause(2000);
    pre.findViewById(R.id.submit_btn).performClick();
    opened(entry, ChoosePkgsActivity.class);
    assertEquals(clerk, held().getAsJsonObject("occupied").get(chosen).getAsString());

    tabs.getTabAt(3).select();
    View multi = shownPage(entry);
    cardOnReader(customer);
    try {
      Launcher.pause(1000);
      multi.findViewById(R.id.input_idname).findViewById(R.id.action_btn).performClick();
      tapText(entry, "立即使用"); // the reader used last reads the card at once
      await(() -> Launcher.find(multi, customer.get("id").getAsString()) != null);
    } finally {
      System.clearProperty("stub.idcard.file");
    }
    Launcher.pause(2000);
    multi.findViewById(R.id.find_btn).performClick();
    await(() -> Launcher.shows(entry, "该证件已经办理了"));
    Launcher.pause(2000);
    multi.findViewById(R.id.go_simcard).performClick();
    opened(entry, com.elnevel.sell.ui.modules.simcard.multiple.MultipleSimPhonePoolActivity.class);
  }
}

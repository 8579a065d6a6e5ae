/*
 * Screen that waits for push alerts asking the user to record a real-name video for a phone
 * number, and opens the recording screen with the data from the alert. onCreate wires the buttons
 * and, when UserPrefs.isInvalid() returns true, fetches any pending alert, registers with the push
 * agent and syncs the device token; otherwise it finishes at once. An alert goes handlerMessage →
 * confirm dialog → handlerCertifiedVideo, which checks the fields and picks a business code →
 * goCertifiedVideo, which builds the extras. videoSupplement, createTime and empCode are set along
 * that path and read when the extras are built. Failed push registration or token sync offers a
 * retry or a logout.
 */
package com.elnevel.sell.ui.modules.ydt;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.ActivityYdtBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MobHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.hardware.realname.ui.CertificationVideoActivity;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.model.BusinessExtra;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class YdtActivity extends BaseFrameActivity {
	/**
	 * Read from the "module_id" extra; when empty, the close button and back press offer a logout
	 * instead of just closing the screen.
	 */
	@State
	String mModuleId;

	/**
	 * Taken from UserPrefs in onCreate and sent with the device token in savePushToken.
	 */
	@State
	String mUserName;
	/**
	 * Confirm text built in handlerMessage; its wording differs for a supplementary recording.
	 */
	@State
	String tipsMessage;
	/**
	 * True when the alert body's processingType is "1"; it also decides whether empCode and
	 * createTime are passed to the recording screen.
	 */
	@State
	boolean videoSupplement; // 是否为视频补录

	// 仅视频补录时需要
	@State
	String createTime;
	/**
	 * The alert's bossAcct value, set only on the supplementary path.
	 */
	@State
	String empCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// toEmpty turns a missing extra into an empty string, so the later isEmpty checks cover
		// both cases.
		mModuleId = InputHelper.toEmpty(getIntent().getStringExtra("module_id"));
		ActivityYdtBinding binding = ActivityYdtBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// titleBarMarginTop pushes the close button below the transparent status bar, since the
		// layout is drawn full screen.
		ImmersionBar.with(this).transparentBar().transparentNavigationBar().statusBarDarkFont(false).navigationBarDarkIcon(false).fullScreen(true).titleBarMarginTop(binding.closeBtn).init();

		MobHelper.login(this);
		mUserName = UserPrefs.getUsername();
		binding.loginDate.setText(DateHelper.getNow("MM-dd EEEE"));
		// throttleFirst handles only the first click in each 2-second window, so repeated taps
		// don't stack dialogs or requests. AutoDispose ends the subscription at ON_DESTROY.
		RxView.clicks(binding.closeBtn).throttleFirst(2, TimeUnit.SECONDS).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> {
			if (InputHelper.isEmpty(mModuleId)) {
				showAlertDialog("将返回到大掌柜登录页面，是否继续？", this::doLogout, null);
			} else {
				supportFinishAfterTransition();
			}
		});
		RxView.clicks(binding.goYdt).throttleFirst(2, TimeUnit.SECONDS).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> getYdtUrl());
		RxView.clicks(binding.goWzh).throttleFirst(2, TimeUnit.SECONDS).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> getWzhUrl());
		// showError is true only for this manual refresh, so automatic fetches fail silently.
		RxView.clicks(binding.getPush).throttleFirst(2, TimeUnit.SECONDS).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> getPushData(true));
		RxView.clicks(binding.goSpbl).throttleFirst(2, TimeUnit.SECONDS).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(unit -> {
			ActivityHelper.go(this, VideoSupplementActivity.class);
		});

		// The greeting, the alert fetch and the push registration run only when isInvalid returns
		// true; otherwise the screen finishes right away.
		if (UserPrefs.isInvalid()) {
			getPushData(false);
			String name = InputHelper.nameDesensitization(UserPrefs.getName()) + "  欢迎您回来";
			binding.userText.setText(name);
			regPush();
			// The push agent's handler is replaced again in onDestroy, so this handler only works
			// while the screen is alive.
			PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
				@Override
				public void dealWithCustomMessage(Context context, UMessage uMessage) {
					Timber.d("dealWithCustomMessage2:  %s", JsonHelper.toJson(uMessage));
					// A message with an empty custom payload is ignored. Otherwise the re-fetch is
					// posted to uiHandler, so it and its dialogs start from that handler's thread
					// rather than the push callback's thread.
					if (uMessage == null || InputHelper.isEmpty(uMessage.custom)) return;
					uiHandler.post(() -> getPushData(false));
				}
			});
		} else {
			supportFinishAfterTransition();
		}
	}

	/**
	 * Debuggable builds parse a fixed message in place of a network call. Otherwise the alert is
	 * fetched by the user's employee code on the io scheduler and delivered on the main thread.
	 * Only the "extras" object of the response body reaches handlerMessage.
	 */
	private void getPushData(boolean showError) {
		if (AppHelper.isDebuggable()) {
			String json = "{\n" +
					"\t\"ALERT_TYPE\": \"12\",\n" +
					"\t\"origin\": \"1\",\n" +
					"\t\"body\": \"F1AD78AA7C3274BC245E3E264EB6B14E82710E5862D3090FB7872FD3CF99188C1BF02073900F9F9E02EFD0D65E6A5DEF3FB6217950320B8B6091004EE289007484DB43212C5EDA11784176EEF2992E95EE6B9099F6ADEF6451A7224B8C3D652D5E83F5C3D8EB51D76CF787F58B30A6838496F4885C381414E629C1906B47924F0900400C31458C7F52BA3332E347E820840465596C45B46A556534508A53BA09EA4EFECE0069C80E919980E63F02B2BA7E1E490E1B5A761A3C7CE6E4D33F8D5C59528C0D467C2EF5DB4649BF19E26ABC717030720FB894D800AFB28BEDF53091046B9111E1E4BE169200FA2972924FD26473622EDC6795B8DE6F9A7EE71FD9A67572026139E13CAD8DC7DBE398CACB3C70FFA35ADB6FC1DC73C7E555B3A733D6A7BA4304718A6F96553A2DEDD269EB3C56AE4E87534465AB8BD4F1BFF3C30F84D7B4C3966DF3DCB58B3646E04084698C67E471D2CB9E3176542133A64BA1005792E5C28FD7B3E32F064FABAD1332C52116620B3471A246DA61F78764983E4F661FC60B7A1EB0A924E00197920C33AC80C6D18AFF19B17C867FD533E55A7271BA92EB9C71E38473AC03AAA2A47BAFB7A266DAA61783879D17C459EA1835B9BD44F5AEF28D8E015CE8682C1A1571DE066AF316E3F1BEFA6701\"\n" +
					"}";
			handlerMessage(JsonHelper.parse(json).getAsJsonObject());
		} else {
			showWaitDialog();
			RestProvider.getNormalApiService().getYdtPushData(UserPrefs.getEmpCode()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
				@Override
				public void successfully(DzgResponse<JsonObject> response) {
					dismissWaitDialog();
					handlerMessage(JsonHelper.getJsonObject(response.getBody(), "extras"));
				}

				@Override
				public void failed(Throwable e) {
					dismissWaitDialog();
					// A failure shows a dialog only when the user asked for the refresh; the wait
					// dialog is dismissed either way.
					if (showError) {
						showErrorDialog(e);
					}
				}
			});
		}
	}

	/**
	 * Only ALERT_TYPE "12" is handled; anything else is just logged. The body string is decrypted
	 * with DESCrypt.decodeEmpCode and parsed as a JSON object, and debuggable builds then swap
	 * that object for a fixed one.
	 */
	private void handlerMessage(JsonObject message) {
		String alertType = JsonHelper.getString(message, "ALERT_TYPE");
		if (InputHelper.equals("12", alertType)) {
			String body = JsonHelper.getString(message, "body");
			JsonObject bodyJson = JsonHelper.parse(DESCrypt.decodeEmpCode(body)).getAsJsonObject();
			if (AppHelper.isDebuggable()) {
				bodyJson = JsonHelper.parse("{\n" +
						"\t\"portraitId\": \"20231017150142537259926\",\n" +
						"\t\"agreementPeriod\": \"\",\n" +
						"\t\"custNo\": \"110101199001010000\",\n" +
						"\t\"bizType\": \"WZH_DYNAMIC_ALIVE_VEDIO\",\n" +
						"\t\"beautifulNo\": \"Y|N\",\n" +
						"\t\"agentNo\": \"\",\n" +
						"\t\"agentName\": \"张三\",\n" +
						"\t\"faceBase64\": \"\",\n" +
						"\t\"accessToken\": \"ACCESS_TOKEN_PLACEHOLDER\",\n" +
						"\t\"custName\": \"张三\",\n" +
						"\t\"faceNo\": \"20231017145821265118733\",\n" +
						"\t\"phoneNo\": \"13800000000|13900000000\",\n" +
						"\t\"lowConsumptionAmount\": \"\",\n" +
						"\t\"opName\": \"e6b01eb2c00062a0a1a1230a6758fbdc722848e67bdcfe720d7e3c8f8a88a2b8\",\n" +
						"\t\"opTime\": \"20231017150142\",\n" +
						"\t\"bossAcct\": \"emp000001\",\n" +
						"\t\"opCode\": \"4584|4584\"\n" +
						"}").getAsJsonObject();
			}
			Timber.e("bodyJson:  %s", bodyJson);
			String phoneNo = JsonHelper.getString(bodyJson, "phoneNo");
			// A processingType of "1" marks a supplementary recording; any other value, including
			// a missing one, means a first recording.
			videoSupplement = InputHelper.equals("1", JsonHelper.getString(bodyJson, "processingType"));
			tipsMessage = "您有号码为" + phoneNo + "的一点通视频需录制，是否立即录制？";
			if (videoSupplement) {
				tipsMessage = "您有号码为" + phoneNo + "的一点通视频需补录，是否立即录制？";
			}
			// An effectively final copy is needed because bodyJson is reassigned above and so
			// cannot be captured by the lambda.
			JsonObject pushBody = bodyJson;
			// Confirming runs handlerCertifiedVideo with this body; the cancel button has no
			// action.
			showAlertDialog(tipsMessage, videoSupplement ? "补录" : "录制", () -> handlerCertifiedVideo(pushBody), "取消", null);
		} else {
			Timber.e("不支持的ALERT_TYPE");
		}
	}

	/**
	 * Checks the alert body, then picks the business code. An opCode of J616 first queries the
	 * entry time and uses SMBDJ. A beautifulNo of Y needs an agreement period and a
	 * low-consumption amount and uses YLHM. Anything else uses HDBKXHXK; for example, opCode 4584
	 * with beautifulNo N falls through to HDBKXHXK.
	 */
	private void handlerCertifiedVideo(JsonObject bodyJson) {
		// Recomputed from this body because another alert may have run handlerMessage and
		// overwritten the shared flag while the dialog was open.
		videoSupplement = InputHelper.equals("1", JsonHelper.getString(bodyJson, "processingType"));
		String phoneNo = JsonHelper.getString(bodyJson, "phoneNo");
		String custName = JsonHelper.getString(bodyJson, "custName");
		String custNo = JsonHelper.getString(bodyJson, "custNo");
		String portraitId = JsonHelper.getString(bodyJson, "portraitId");
		String faceNo = JsonHelper.getString(bodyJson, "faceNo");
		// The name, ID and phone checks come before the portrait checks, so the first missing
		// group decides the message.
		if (InputHelper.isEmpty(phoneNo) || InputHelper.isEmpty(custNo) || InputHelper.isEmpty(custName)) {
			showAlertDialog("姓名或证件号或入网号码为空，无法录制视频！");
		} else if (InputHelper.isEmpty(portraitId) || InputHelper.isEmpty(faceNo)) {
			showAlertDialog("人像流水为空，无法录制视频！");
		} else {
			if (videoSupplement) { // 视频补录还需要补录时间和补录工号
				String opTime = JsonHelper.getString(bodyJson, "opTime");
				// Reformats a 14-digit yyyyMMddHHmmss opTime into dash- and colon-separated form;
				// an empty result is caught just below.
				createTime = DateHelper.formatDate("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", opTime);
				empCode = JsonHelper.getString(bodyJson, "bossAcct"); // 工号
				// Both values must be non-empty before leaving, because goCertifiedVideo reads
				// these fields for the supplementary extras.
				if (InputHelper.isEmpty(createTime) || InputHelper.isEmpty(empCode)) {
					showAlertDialog("补录时间或补录工号为空，无法补录视频！");
					return;
				}
			}
			// Compared as a whole string, ignoring case, so a value such as "4584|4584" never
			// matches.
			if (InputHelper.equalsIgnoreCase("J616", JsonHelper.getString(bodyJson, "opCode"))) {
				showWaitDialog();
				// 查询入网时间
				JsonObject request = new JsonObject();
				request.addProperty("PHONE_NO", phoneNo);
				RestProvider.getNormalApiService().queryCustInfoByPhoneNo(RestConstant.parseJson(request))
						.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
						.subscribe(new ResponseSingle<DzgResponse<JsonObject>>(false) {
							@Override
							public void successfully(DzgResponse<JsonObject> response) {
								dismissWaitDialog();
								// The createTime field of the response becomes the phone
								// registration time passed to goCertifiedVideo.
								String opTime = JsonHelper.getString(response.getBody(), "createTime");// 返回为空时 需提示
								if (InputHelper.isEmpty(opTime)) {
									showAlertDialog("J616入网时间无效！" + opTime);
								} else {
									goCertifiedVideo(bodyJson, portraitId, faceNo, opTime, DzgConstant.BUSINESS_CODE_SMBDJ);
								}
							}

							@Override
							public void failed(Throwable e) {
								dismissWaitDialog();
								showAlertDialog(e.getMessage());
							}
						});
			} else if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(bodyJson, "beautifulNo"))) { // 办理靓号
				String agreementPeriod = JsonHelper.getString(bodyJson, "agreementPeriod");
				String lowConsumptionAmount = JsonHelper.getString(bodyJson, "lowConsumptionAmount"); // 低消金额
				if (InputHelper.isEmpty(agreementPeriod) || InputHelper.isEmpty(lowConsumptionAmount)) {
					showAlertDialog("缺少靓号必要参数，无法发起录制！");
					return;
				}
				// The non-J616 paths pass an empty registration time.
				goCertifiedVideo(bodyJson, portraitId, faceNo, "", DzgConstant.BUSINESS_CODE_YLHM);
			} else {
				goCertifiedVideo(bodyJson, portraitId, faceNo, "", DzgConstant.BUSINESS_CODE_HDBKXHXK);
			}
		}
	}


	/**
	 * Builds the verification and business extras from the alert body and starts
	 * CertificationVideoActivity. It reads the shared videoSupplement, empCode and createTime
	 * fields, so handlerCertifiedVideo must set them first.
	 */
	private void goCertifiedVideo(JsonObject bodyJson, String portraitId, String faceNo, String opTime, String businessCode) {
		String phoneNo = JsonHelper.getString(bodyJson, "phoneNo");
		String custName = JsonHelper.getString(bodyJson, "custName");
		String custNo = JsonHelper.getString(bodyJson, "custNo");
		String faceBase64 = JsonHelper.getString(bodyJson, "faceBase64");
		VerifiedExtra verifiedExtra = new VerifiedExtra();
		BusinessExtra businessExtra = new BusinessExtra();
		verifiedExtra.setIdentityCard(new IdentityCard(custName, custNo));
		verifiedExtra.setRegPhone(phoneNo);
		verifiedExtra.setVerifiedMode(VerifiedMode.SKIP_ELECTRONIC_SIGN);
		// Starts empty; the agent check below always sets the final tariff code.
		verifiedExtra.setTariffCode("");

		businessExtra.setAgreementPeriod(JsonHelper.getString(bodyJson, "agreementPeriod"));
		businessExtra.setLowConsumptionAmount(JsonHelper.getString(bodyJson, "lowConsumptionAmount")); // 低消金额

		String agentNo = JsonHelper.getString(bodyJson, "agentNo");
		String agentName = JsonHelper.getString(bodyJson, "agentName");

		Timber.d("hasAgentName=%s", !InputHelper.isEmpty(agentName));

		// With no agent name, no agent number, or an agent number equal to the customer number,
		// the caller's code is kept. Otherwise the agent's name goes into studentName and
		// HDBKQCKXK replaces whichever code was chosen. For example, agentNo "" keeps YLHM.
		if (InputHelper.isEmpty(agentName) || InputHelper.isEmpty(agentNo) || InputHelper.equals(agentNo, custNo)) {
			verifiedExtra.setTariffCode(businessCode);
			businessExtra.setStudentName("");
		} else {
			businessExtra.setStudentName(agentName);
			verifiedExtra.setTariffCode(DzgConstant.BUSINESS_CODE_HDBKQCKXK);
		}
		businessExtra.setPhoneRegTime(opTime);
		verifiedExtra.setSecret("");
		businessExtra.setUseSmallPer("");
		verifiedExtra.setPortraitAccept(faceNo);
		verifiedExtra.setDraftBoxSerialNumber("");
		verifiedExtra.setBusinessExtra(businessExtra);
		Bundler bundler = Bundler.start()
				.put("verified_extra", verifiedExtra)
				.put("face_id", faceBase64)
				.put("portrait_id", portraitId)
				.put("emp_code", videoSupplement ? empCode : "")
				.put("create_date", videoSupplement ? createTime : "");
		// Both ydt_ flags are added to the same bundle before end() builds the extras.
		ActivityHelper.go(this, CertificationVideoActivity.class, bundler
				.put("ydt_record_video", true)
				.put("ydt_video_supplement", videoSupplement)
				.end());
	}

	// 向U-Push注册设备
	private void regPush() {
		// This dialog is not dismissed on success; savePushToken shows its own and dismisses it
		// when the sync finishes.
		showWaitDialog("注册中...");
		PushAgent.getInstance(this).register(new UPushRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				// 注册成功会返回deviceToken deviceToken是推送消息的唯一标志
				Timber.i("deviceToken --> %s", deviceToken);
				// The push callbacks post their work to uiHandler before touching dialogs or
				// starting requests.
				uiHandler.post(() -> {
					savePushToken(deviceToken);
				});
			}

			@Override
			public void onFailure(String s, String s1) {
				Timber.e("register failure：--> " + "code:" + s + ",desc:" + s1);
				uiHandler.post(() -> {
					dismissWaitDialog();
					// Retry calls regPush again with no limit; giving up logs the user out.
					showAlertDialog("推送注册失败，是否立即重试？放弃将退出登录！", YdtActivity.this::regPush, "放弃", YdtActivity.this::doLogout);
				});
			}
		});
	}

	/**
	 * Sends the user name and device token. A failure offers a retry with the same token, or a
	 * logout.
	 */
	private void savePushToken(String deviceToken) {
		showWaitDialog("同步中...");
		JsonObject params = new JsonObject();
		params.addProperty("userName", mUserName);
		params.addProperty("deviceToken", deviceToken);
		RestProvider.getNormalApiService().savePushToken(RestConstant.parseJson(params))
				.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new ResponseSingle<ApiResponse>(false) {
					@Override
					public void successfully(ApiResponse response) {
						dismissWaitDialog();
					}

					@Override
					public void failed(Throwable e) {
						dismissWaitDialog();
						showAlertDialog(e.getMessage() + "是否重试？放弃将退出登录！", () -> savePushToken(deviceToken), "放弃", YdtActivity.this::doLogout);
					}
				});
	}

	/**
	 * With no module id, it shows the logout prompt and returns false; otherwise it returns true.
	 * The caller decides what each value does.
	 */
	@Override
	public boolean handleBackPress() {
		if (InputHelper.isEmpty(mModuleId)) {
			showAlertDialog("将返回到大掌柜登录页面，是否继续？", this::doLogout, null);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Success and failure both go to the login screen and finish every activity in the task
	 * affinity, so a failed logout call still leaves the screen. from(this) with no event ends the
	 * call at the lifecycle event that matches the current state.
	 */
	private void doLogout() {
		showWaitDialog();
		RestProvider.getNormalApiService().logOut()
				.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(new ResponseSingle<ApiResponse>(false) {
					@Override
					public void successfully(ApiResponse response) {
						dismissWaitDialog();
						com.elnevel.sell.ui.base.ActivityHelper.goLogin(mActivity);
						ActivityCompat.finishAffinity(YdtActivity.this);
					}

					@Override
					public void failed(Throwable e) {
						dismissWaitDialog();
						com.elnevel.sell.ui.base.ActivityHelper.goLogin(mActivity);
						ActivityCompat.finishAffinity(YdtActivity.this);
					}
				});
	}

	/**
	 * The web address is frontServiceUrl + "?params=" + params; for example, /page with params abc
	 * gives /page?params=abc.
	 */
	private void getYdtUrl() {
		RestConstant.generateRestBusinessString();
		showWaitDialog();
		RestProvider.getQueryApiService().getBzUrl(UserPrefs.getEmpCode())
				.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
					@Override
					public void successfully(DzgResponse<JsonObject> response) {
						dismissWaitDialog();
						JsonObject body = response.getBody();
						String frontServiceUrl = JsonHelper.getString(body, "frontServiceUrl");
						String params = JsonHelper.getString(body, "params");
						com.elnevel.sell.ui.base.ActivityHelper.goWeb(YdtActivity.this, frontServiceUrl + "?params=" + params);
					}

					@Override
					public void failed(Throwable e) {
						dismissWaitDialog();
						showAlertDialog(e.getMessage());
					}
				});
	}

	/**
	 * Posts the employee code as JSON and opens the returned "url" field in the web screen.
	 */
	private void getWzhUrl() {
		RestConstant.generateRestBusinessString();
		showWaitDialog();
		JsonObject request = new JsonObject();
		request.addProperty("empCode", UserPrefs.getEmpCode());
		RestProvider.getNormalApiService().getWzhUrl(RestConstant.parseJson(request))
				.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
					@Override
					public void successfully(DzgResponse<JsonObject> response) {
						dismissWaitDialog();
						JsonObject body = response.getBody();
						com.elnevel.sell.ui.base.ActivityHelper.goWeb(YdtActivity.this, JsonHelper.getString(body, "url"));
					}

					@Override
					public void failed(Throwable e) {
						dismissWaitDialog();
						showAlertDialog(e.getMessage());
					}
				});
	}

	@Override
	protected void onDestroy() {
		// A fresh default handler replaces the one set in onCreate, whose anonymous class holds
		// this activity, so pushes that arrive after destruction no longer reach it.
		PushAgent.getInstance(getApplicationContext()).setMessageHandler(new UmengMessageHandler());
		super.onDestroy();
	}
}

/*
 * Runs the app's startup sequence. After a short delay it asks the server which base URL to use
 * and stores it with Hawk, then shows three guide pages on first launch or goes straight on.
 * Unless the device model starts with "WPOS", it checks for an update before trying automatic
 * sign-in from stored credentials. A forced update hands off to UpdateActivity, and the choice on
 * an optional update is remembered per version. A successful sign-in saves the user, sets push
 * tags, may show a stored splash image with a countdown, then opens MainActivity; most missing
 * data or failures finish this screen and open SignInActivity.
 */
package com.elnevel.sell.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Update;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.lorritia.core.helper.DESCrypt;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.TimerUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.reactivestreams.Subscription;

import timber.log.Timber;

public class EntranceActivity extends RxAppCompatActivity {

	/**
	 * Guide pages keyed by position 0 to 2, filled only on first launch; GuidePageAdapter reads
	 * from this same array, so keys must stay contiguous from 0.
	 */
	private SparseArray<View> mPageViews = new SparseArray<>();

	/**
	 * Set when the user picks update in the optional-update dialog, so onResume restarts automatic
	 * sign-in once the user returns from UpdateActivity.
	 */
	private boolean isSkipAutoSignIn = false;

	/**
	 * True only when the server's "imeis" element contains this device's ID; only then is the
	 * server's "ctrl" value used to pick the base URL.
	 */
	private boolean isWhetherItMeets = false;

	/**
	 * Created in initialization(); checkUpdate and onSignIn use it, so they must only run after
	 * initialization().
	 */
	private DataManager mDataManager;

	@BindView(R.id.guide_pages)
	ViewPager mGuidePages;
	@BindView(R.id.skip_btn)
	AppCompatButton mSkipBtn;

	/**
	 * Starts as the production URL; init() may overwrite it and stores the result under
	 * DYNAMIC_BASE_URL.
	 */
	private String mDynamicBaseUrl = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The translucent status bar flag needs API 19 or later.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Set before setContentView so the launch image is visible while the layout and the
		// control request load.
		getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.en_0));

		setTheme(R.style.SupportScreens);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance);
		ButterKnife.bind(this);

		mDynamicBaseUrl = "https://api.example/app/";

		// Posting defers init() to the UI thread after this call returns, once the views are
		// bound.
		mSkipBtn.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}, 20);
	}

	private void init() {
		// The request is unsubscribed on DESTROY, so these callbacks never touch a destroyed
		// screen.
		new DataManager(true).vctrl().compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new SubscriberCallBack<JsonObject>() {
					@Override
					public void onSuccess(JsonObject jsonObject) {
						String imei = DzgUtils.getUniquePsuedoID(getApplicationContext(), false);
						Timber.e("====imei：" + imei);
						JsonElement imeisJson = jsonObject.get("imeis");
						Timber.e("====imeisJson：" + imeisJson);
						// The element is serialized back to JSON text and matched by substring,
						// e.g. ["abc","xyz"] contains "abc", so a device with ID abc qualifies.
						if (!imeisJson.isJsonNull()) {
							String imeis = new Gson().toJson(imeisJson);
							// 多终端编号时
							isWhetherItMeets = imeis.contains(imei);
						} else {
							// 不为多终端时
							isWhetherItMeets = false;
						}
						Timber.e("====isWhetherItMeets：" + isWhetherItMeets);
						if (isWhetherItMeets) {
							String ctrl = jsonObject.get("ctrl").getAsString();
							Timber.e("====ctrl：" + ctrl);

							// "0" and any unrecognised value select the production URL, "1" the
							// pretest path and "2" the test host; the raw ctrl is also stored.
							if (TextUtils.equals("0", ctrl)) {
								mDynamicBaseUrl = "https://api.example/app/";
							} else if (TextUtils.equals("1", ctrl)) {
								mDynamicBaseUrl = "https://api.example/pretest_app/";
							} else if (TextUtils.equals("2", ctrl)) {
								mDynamicBaseUrl = "https://test-api.example/app/";
							} else {
								mDynamicBaseUrl = "https://api.example/app/";
							}
							Hawk.put("DYNAMIC_BASE_URL_CTRL", ctrl);

						} else {
							mDynamicBaseUrl = "https://api.example/app/";
						}
						Timber.e("====mDynamicBaseUrl：" + mDynamicBaseUrl);
						// Stored before initialization() runs, which is where mDataManager is
						// created.
						Hawk.put("DYNAMIC_BASE_URL", mDynamicBaseUrl);

						mSkipBtn.postDelayed(new Runnable() {
							@Override
							public void run() {
								initialization();
							}
						}, 50);
					}

					@Override
					public void onFailure(Throwable t) {
						// A failed control request counts as a non-matching device and stores the
						// production URL, so startup still continues.
						isWhetherItMeets = false;
						Hawk.put("DYNAMIC_BASE_URL", "https://api.example/app/");

						mSkipBtn.postDelayed(new Runnable() {
							@Override
							public void run() {
								initialization();
							}
						}, 100);
						Timber.e(t);
					}

					@Override
					public void onCompleted() {

					}
				});
	}

	/**
	 * Routes by the server's answer: status 1 with force flag 1 opens UpdateActivity and finishes;
	 * status 1 otherwise may show the optional dialog; any other status or null data goes on to
	 * initLogin.
	 */
	private void checkUpdate() {
		Map<String, Object> params = new ArrayMap<>();
		params.put("type", 2);
		params.put("version", 2230);
		params.put("sysflage", 1);
		mDataManager.onCheckVersion(params).subscribe(new SubscriberCallBack<CommonResponse<Update>>() {
			@Override
			public void onSuccess(CommonResponse<Update> updateCommonResponse) {
				Update update = updateCommonResponse.getData();
				if (update != null) {
					if (update.getStatus() == 1) {
						if (update.getIsForceUpdate() == 1) {
							Intent intent = new Intent(EntranceActivity.this, UpdateActivity.class);
							intent.putExtra(UpdateActivity.UPDATE, update);
							startActivity(intent);
							supportFinishAfterTransition();
						} else {
							// An ignore choice applies to one version: if the server offers
							// version 6 while 5 was ignored, IS_SKIP_UPDATE is reset to false and
							// the dialog shows again.
							int skipVersion = Hawk.get("IS_SKIP_UPDATE_VERSION", 0);
							if (skipVersion != update.getVersion()) {
								Hawk.put("IS_SKIP_UPDATE", false);
								Hawk.put("IS_SKIP_UPDATE_VERSION", update.getVersion());
							}
							if (!Hawk.get("IS_SKIP_UPDATE", false)) {

								// Not cancelable, so the user must pick one of the two buttons;
								// each path leads back to sign-in.
								new AlertDialog.Builder(EntranceActivity.this)
										.setCancelable(false)
										.setTitle(update.getAppName())
										.setMessage(update.getDescription())
										.setNegativeButton("更新", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent intent = new Intent(EntranceActivity.this, UpdateActivity.class);
												intent.putExtra(UpdateActivity.UPDATE, update);
												startActivity(intent);
												Hawk.put("IS_SKIP_UPDATE", false);
												Hawk.put("IS_SKIP_UPDATE_VERSION", update.getVersion());
												// Sign-in is not started here; onResume runs
												// initLogin when the user comes back from
												// UpdateActivity.
												isSkipAutoSignIn = true;
											}
										}).setNeutralButton("忽略", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Hawk.put("IS_SKIP_UPDATE", true);
										Hawk.put("IS_SKIP_UPDATE_VERSION", update.getVersion());
										initLogin();
									}
								}).show();
							} else {
								initLogin();
							}
						}
					} else {
						initLogin();
					}
				} else {
					initLogin();
				}
			}

			@Override
			public void onFailure(Throwable e) {
				// The three network errors get specific messages, others include the exception
				// message; confirming the dialog finishes the activity.
				String msg;
				if (e instanceof UnknownHostException) {
					msg = "请确认网络连接正常后再使用大掌柜！";
				} else if (e instanceof SocketTimeoutException) {
					msg = "网络响应超时，请稍后再试！";
				} else if (e instanceof ConnectException) {
					msg = "网络链接失败，请检查网络连接！";
				} else {
					msg = "初始化接口失败，请稍后重试！" + e.getMessage();
				}
				showAlertDialog(msg, true);
				Timber.e(e);
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// The flag stays set, so every later resume repeats automatic sign-in.
		if (isSkipAutoSignIn) {
			initLogin();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Reads the file whose path is stored under SPLASH_IMG fully into memory in 2 KB chunks and
	 * decodes it as the window background; an empty path or missing file leaves the background
	 * unchanged.
	 */
	private void setBackgroundDrawable() throws IOException {
		String path = Hawk.get("SPLASH_IMG", "");

		if (DzgUtils.isNotNullOrEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();

				byte[] bytes = new byte[1024 * 2];
				InputStream inputStream = new FileInputStream(file);
				try {
					int length;
					while ((length = inputStream.read(bytes)) != -1) {
						outStream.write(bytes, 0, length);
					}
				} finally {
					// Closed in finally so a read error still releases the file; the IOException
					// then reaches the caller.
					inputStream.close();
				}
				byte[] data = outStream.toByteArray();

				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

				getWindow().setBackgroundDrawable(bitmapDrawable);
			}
		}
	}

	private void initialization() {
		mDataManager = new DataManager();

		// IS_FIRST defaults to true and is cleared at once, so the guide shows only once even if
		// the user leaves mid-guide.
		if (Hawk.get("IS_FIRST", true)) {
			mGuidePages.setVisibility(View.VISIBLE);
			Hawk.put("IS_FIRST", false);

			View view1 = new View(this);
			view1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			view1.setBackgroundResource(R.mipmap.en_1);
			mPageViews.put(0, view1);

			View view2 = new View(this);
			view2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			view2.setBackgroundResource(R.mipmap.en_2);
			mPageViews.put(1, view2);

			View view3 = new View(this);
			view3.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			view3.setBackgroundResource(R.mipmap.en_3);
			mPageViews.put(2, view3);

			// Only the last page continues startup; tapping it hides the pager and runs the same
			// branch as a later launch.
			view3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mGuidePages.setVisibility(View.GONE);
					if (Build.MODEL.toUpperCase().startsWith("WPOS")) {
						initLogin();
					} else {
						checkUpdate();
					}
				}
			});
			mGuidePages.setAdapter(new GuidePageAdapter(mPageViews));
			// After 1.5 seconds the pager moves to the second page on its own.
			mGuidePages.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGuidePages.setCurrentItem(1);
				}
			}, 1500);
		} else {
			mGuidePages.setVisibility(View.GONE);

			if (Build.MODEL.toUpperCase().startsWith("WPOS")) {
				initLogin();
			} else {
				checkUpdate();
			}
		}
	}

	/**
	 * Stored credentials are "uname#upass#", split on '#': "u1#p1#" yields u1 then p1.
	 */
	private void initLogin() {
		if (UserUtils.isSignin()) {
			//"uname#upass" + "#"
			StringTokenizer tokenizer = new StringTokenizer(Hawk.get(UserUtils.DZG_USER_AUTH, ""), "#");
			String uname = tokenizer.nextToken();
			String upass = tokenizer.nextToken();

			String code = Hawk.get(UserUtils.DZG_SIGN_CODE, "");

			// All three values are needed; otherwise the user goes to the manual sign-in screen.
			if (DzgUtils.isNotNullOrEmpty(uname) && DzgUtils.isNotNullOrEmpty(upass) && DzgUtils.isNotNullOrEmpty(code)) {
				try {
					// Exceptions from onSignIn, such as from password encoding, are only logged
					// and the screen stays open.
					onSignIn(uname, upass, code);
				} catch (Exception e) {
					Timber.e(e);
				}
			} else {
				supportFinishAfterTransition();
				JumpUtils.openActivity(mGuidePages, SignInActivity.class);
			}
		} else {
			supportFinishAfterTransition();
			JumpUtils.openActivity(mGuidePages, SignInActivity.class);
		}
	}

	/**
	 * The password is sent encoded with DESCrypt and upper-cased; the device string joins brand,
	 * model, release, SDK and the pseudo ID.
	 */
	private void onSignIn(final String uname, final String upass, final String code) throws Exception {
		String uniquePsuedoID = DzgUtils.getUniquePsuedoID(this, false);
		String deviceInfo = Build.BRAND + " " + Build.MODEL + " " + "Android" + Build.VERSION.RELEASE + " API" + Build.VERSION.SDK + " " + uniquePsuedoID;

		Map<String, Object> params = new ArrayMap<>();
		params.put("username", uname);
		params.put("password", DESCrypt.encode(upass).toUpperCase());
		params.put("signcode", code);
		params.put("ptag", 1);
		params.put("signDevice", deviceInfo);
		params.put("imei", uniquePsuedoID);

		mDataManager.onSignin(params).compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new SubscriberCallBack<CommonResponse<JsonObject>>(true) {
					@Override
					public void onSuccess(CommonResponse<JsonObject> jsonObjectCommonResponse) {
						// Reset on every response, success or not.
						Hawk.put("IS_CONTINUE", false);

						TCAgent.onEvent(getApplicationContext(), "SignIn Next： " + uname + " " +
								Build.BRAND + " " + Build.MODEL + " " + "Android" + Build.VERSION.RELEASE + " API" + Build.VERSION.SDK, uname + "");

						if (jsonObjectCommonResponse.isSuccess()) {
							JsonObject data = jsonObjectCommonResponse.getData();

							onNextSign(data, uname, upass, code, jsonObjectCommonResponse);
						} else {
							// A server-side rejection clears the signed-in flag, so the next
							// launch goes to manual sign-in.
							UserUtils.setSignin(false);

							supportFinishAfterTransition();
							JumpUtils.openActivity(mGuidePages, SignInActivity.class);
						}
					}

					@Override
					public void onFailure(Throwable t) {
						TCAgent.onEvent(getApplicationContext(), "SignIn Error： " + uname + " " +
								Build.BRAND + " " + Build.MODEL + " " + "Android" + Build.VERSION.RELEASE + " API" + Build.VERSION.SDK, "" + t.getMessage());

						supportFinishAfterTransition();
						JumpUtils.openActivity(mGuidePages, SignInActivity.class);

						UserUtils.setSignin(false);
						Timber.e(t);
					}

					@Override
					public void onCompleted() {

					}
				});
	}

	/**
	 * isTokenNull is true when "token" is present; both "token" and "CmccParam" must exist to
	 * continue.
	 */
	private void onNextSign(JsonObject data, String uname, String upass, String code, CommonResponse<JsonObject> userCommonResponse) {
		boolean isTokenNull = data.has("token");
		if (isTokenNull) {
			boolean isCmccParam = data.has("CmccParam");

			if (isCmccParam) {
				boolean isShow = Hawk.get("IS_SHOW_SPLASH_IMG", false);
				if (isShow) {
					try {
						setBackgroundDrawable();
					} catch (IOException e) {
						Timber.e(e);
					} finally {
						// In finally, so setupSign runs with isShowSplash true even when loading
						// the image fails.
						setupSign(data, code, userCommonResponse, uname, upass, true);
					}
				} else {
					setupSign(data, code, userCommonResponse, uname, upass, false);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Cmcc数据为空，登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
				UserUtils.setSignin(false);

				supportFinishAfterTransition();
				JumpUtils.openActivity(mGuidePages, SignInActivity.class);
			}
		} else {
			UserUtils.setSignin(false);

			supportFinishAfterTransition();
			JumpUtils.openActivity(mGuidePages, SignInActivity.class);
		}
	}

	private void setupSign(@NonNull JsonObject data, @NonNull String code, CommonResponse<JsonObject> userCommonResponse, String uname, String upass, boolean isShowSplash) {
		if (data.isJsonNull() || !data.isJsonObject()) {
			showAlertDialog(userCommonResponse.getCodeMsg());
			return;
		}
		String token = data.get("token").getAsString();

		if (DzgUtils.isNotNullOrEmpty(token)) {
			// The sign code is saved only once a non-empty token arrives.
			Hawk.put(UserUtils.DZG_SIGN_CODE, code);

			Set<String> set = new HashSet<>();
			set.add(uname);
			// Push tags and alias are both the user name, with sequence 1.
			JPushInterface.setTags(this, 1, set);
			JPushInterface.setAlias(this, 1, uname);

			UserUtils.save(userCommonResponse, uname, upass);

			if (isShowSplash) {
				// The skip listener is installed when the countdown is subscribed; isSkip stops
				// the completion handler from opening MainActivity a second time.
				TimerUtils.onCountDown(3).doOnSubscribe(new Consumer<Subscription>() {
							@Override
							public void accept(@io.reactivex.annotations.NonNull Subscription subscription) throws Exception {
								mSkipBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										isSkip = true;
										supportFinishAfterTransition();
										JumpUtils.openActivity(mGuidePages, MainActivity.class);
									}
								});
							}
						}).compose(bindUntilEvent(ActivityEvent.DESTROY))
						.subscribe(new SubscriberCallBack<Integer>() {
							@Override
							public void onSuccess(Integer integer) {
								mSkipBtn.setVisibility(View.VISIBLE);
								// Each tick shows the remaining count, e.g. "3 跳过".
								mSkipBtn.setText(integer + " 跳过");
							}

							@Override
							public void onFailure(Throwable t) {
								Timber.e(t);
							}

							@Override
							public void onCompleted() {
								mSkipBtn.setVisibility(View.VISIBLE);
								mSkipBtn.setText("跳过");
								// isSkip is also set in onDestroy, so a completion after
								// destruction does not navigate.
								if (!isSkip) {
									supportFinishAfterTransition();
									JumpUtils.openActivity(mGuidePages, MainActivity.class);
								}
							}
						});
			} else {
				supportFinishAfterTransition();
				JumpUtils.openActivity(mGuidePages, MainActivity.class);
			}
		} else {
			showAlertDialog("Token为空，登录失败，请稍后再试。");
		}
	}

	public void showAlertDialog(@NonNull CharSequence message) {
		showAlertDialog(message, null, false);
	}

	public void showAlertDialog(@NonNull CharSequence message, boolean isFinish) {
		showAlertDialog(message, null, isFinish);
	}

	/**
	 * On confirm, isFinish takes precedence over classz; classz is started as a new task that
	 * clears the back stack; with neither, the dialog only dismisses.
	 */
	public void showAlertDialog(@NonNull CharSequence message, Class<?> classz, boolean isFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();
		if (!dialog.isShowing()) {
			builder.setMessage(message + "");
			builder.setCancelable(false);
			builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (isFinish) {
						supportFinishAfterTransition();
					} else if (classz != null) {
						Intent intent = new Intent(EntranceActivity.this, classz);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}
			});
			builder.show();
		}
	}

	/**
	 * Shared by the skip button, countdown completion and onDestroy.
	 */
	private boolean isSkip = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isSkip = true;
	}

	/**
	 * Serves the pre-built views, returning each view itself as the page key, so isViewFromObject
	 * compares identity.
	 */
	private class GuidePageAdapter extends PagerAdapter {

		SparseArray<View> mViews;

		GuidePageAdapter(SparseArray<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes by position from the same array that instantiateItem added from.
			container.removeView(mViews.get(position));
		}
	}

}

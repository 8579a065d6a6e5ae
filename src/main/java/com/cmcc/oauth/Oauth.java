package com.cmcc.oauth;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renletro.crypto.CipherUtil;
import com.cmcc.oauth.http.OauthConfig;
import com.cmcc.oauth.http.OauthTask;
import com.cmcc.oauth.utils.PreferenceStore;

/**
 * 集成认证接口
 * 
 * 
 *
 */
public class Oauth {

	/**
	 * Shared by every overload below and overwritten on each call, so the last init decides which
	 * context and callback later requests use.
	 */
	private static Context context;
	private static OauthCallback oauthCallback;
	/**
	 * Replaced by every request, so it only ever refers to the task started most recently.
	 */
	private static OauthTask task;

	/**
	 * 注册该接口<br>
	 * 
	 * @param context 上下文
	 * @param appId 注册应用的appId
	 * @param appKey 注册应用的appKey
	 * @param oauthCallback 认证状态回调
	 */
	public static void init(Context context, String appId, String appKey, OauthCallback oauthCallback) {
		// With a null context nothing is stored, so appId, appKey and the callback keep their
		// earlier values.
		if (context == null) {
			return;
		}

		Oauth.context = context;
		OauthConfig.appId = appId;
		OauthConfig.appKey = appKey;
		Oauth.oauthCallback = oauthCallback;

		// Both requests start at once and task ends up holding the second. The version below is
		// saved before either one finishes.
		register(context);
		getNewToken(context);
		PreferenceStore.put("version", 1);
	}
	/**
	 * 注册该接口<br>
	 * 
	 * @param context 上下文
	 * @param appId 注册应用的appId
	 * @param appKey 注册应用的appKey
	 * @param uid 用户id
	 * @param type 0:正式； 1：预生产；2：测试
	 * @param oauthCallback 认证状态回调
	 */
	public static void init(Context context, String appId, String appKey,String uid,int type,
			OauthCallback oauthCallback) {
		// The URL is chosen before the null check, so a null context still switches the
		// environment. Any other type keeps the previous URL.
		switch (type){
			case 0://生产

				OauthConfig.baseUrl="https://gateway.example:20010/gfms/front/hn/";
				break;
			case 1://预生产
				OauthConfig.baseUrl="https://gateway.example:20010/gfmsgray/front/hn/";
				break;
			case 2://测试
				OauthConfig.baseUrl="http://203.0.113.10:34965/gfms/front/hn/";
				break;
			default:
				break;
		}
		if (context == null) {
			return;
		}
		Oauth.context = context;
		OauthConfig.appId = appId;
		OauthConfig.appKey = appKey;
		Oauth.oauthCallback = oauthCallback;

		getUserInfo(context,uid);
		PreferenceStore.put("version", 3);
	}

	/**
	 * 注册该接口<br>
	 * 
	 * 
	 * @param context 上下文
	 * @param appId 注册应用的appId
	 * @param appKey 注册应用的appKey
	 * @param uid 用户id
	 * @param oauthCallback 认证状态回调
	 */
	public static void init(Context context, String appId, String appKey,String uid,OauthCallback oauthCallback) {
		if (context == null) {
			return;
		}

		Oauth.context = context;
		OauthConfig.appId = appId;
		OauthConfig.appKey = appKey;
		Oauth.oauthCallback = oauthCallback;

		getUserInfo(context,uid);
		PreferenceStore.put("version", 3);
	}

	/**
	 * 注册该接口<br>
	 * 
	 * @param context 上下文
	 * @param appId 注册应用的appId
	 * @param appKey 注册应用的appKey
	 * @param sourceid 来源id
	 * @param token 用户token
	 * @param type 0:正式； 1：预生产；2：测试
	 * @param oauthCallback 认证状态回调
	 */
	public static void initDw(Context context, String appId, String appKey,
							String sourceid, String token,int type,
			OauthCallback oauthCallback) {
		switch (type){
			case 0://生产

				OauthConfig.baseUrl="https://gateway.example:20010/gfms/front/hn/";
				break;
			case 1://预生产
				OauthConfig.baseUrl="https://gateway.example:20010/gfmsgray/front/hn/";
				break;
			case 2://测试
				OauthConfig.baseUrl="http://203.0.113.10:34965/gfms/front/hn/";
				break;
			default:
				break;
		}
		if (context == null) {
			return;
		}

		Oauth.context = context;
		OauthConfig.appId = appId;
		OauthConfig.appKey = appKey;
		Oauth.oauthCallback = oauthCallback;

		getDaWangUserInfo(context,sourceid,token);
		PreferenceStore.put("version", 4);
	}
	/**
	 * 注册该接口<br>
	 * 
	 * @param context 上下文
	 * @param province 用户所在省份
	 * @param city 用户所在城市
	 * @param type 0:正式； 1：预生产；2：测试
	 * 区分正式、预生产、测试环境
	 * @param oauthCallback 认证状态回调
	 */
	public static void init(Context context, String phone, String token,
			String province, String city,int type, OauthCallback oauthCallback) {
		// Here the null check comes first, so a null context leaves the URL untouched.
		if (context == null) {
			return;
		}
		switch (type){
			case 0:
				OauthConfig.baseUrl="https://gateway.example:20010/gfms/front/hn/";
				break;
			case 1:
				OauthConfig.baseUrl="https://gateway.example:20010/gfmsgray/front/hn/";
				break;
			case 2:
				OauthConfig.baseUrl="http://203.0.113.10:34965/gfms/front/hn/";
				break;
			default:
				break;
		}
		// These overloads leave appId and appKey as they were, and getPhone and getAuthState still
		// use the appKey for the cipher.
		Oauth.context = context;
		Oauth.oauthCallback = oauthCallback;
		// The token is checked only when both token and phone are present. Province, city and
		// version are saved either way.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
			checkToken(context, token, phone);
		}
		PreferenceStore.put("province", province);
		PreferenceStore.put("city", city);
		PreferenceStore.put("version", 2);
	}

	/**
	 * 注册该接口<br>
	 * 
	 * @param context 上下文
	 * @param province 用户所在省份
	 * @param city 用户所在城市
	 * @param oauthCallback 认证状态回调
	 */
	public static void init(Context context, String phone, String token,
			String province, String city, OauthCallback oauthCallback) {
		if (context == null) {
			return;
		}

		Oauth.context = context;
		Oauth.oauthCallback = oauthCallback;
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
			checkToken(context, token, phone);
		}
		PreferenceStore.put("province", province);
		PreferenceStore.put("city", city);
		PreferenceStore.put("version", 2);
	}

	/**
	 * 集成认证
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param authType
	 * @param authCode
	 * @param type
	 * @param oauthCallback
	 */
	public static void initOath(Context context, String appId, String appKey,String authType,String authCode ,int type,
								OauthCallback oauthCallback) {
		switch (type){
			case 0://生产

				OauthConfig.baseUrl="https://portal.example/";
				break;
			// Type 1 keeps whatever URL was set earlier.
			case 1:

				break;
			case 2://测试
				OauthConfig.baseUrl="http://test.example/";
				break;
			default:
				break;
		}
		if (context == null) {
			return;
		}

		Oauth.context = context;
		OauthConfig.appId = appId;
		OauthConfig.appKey = appKey;
		Oauth.oauthCallback = oauthCallback;

       createToken(context,authType,authCode);
		PreferenceStore.put("version", 5);
	}


	/**
	 * 集成认证
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param authToken
	 * @param type
	 * @param oauthCallback
	 */
	public static void initOathTest(Context context, String appId, String appKey,String authToken,int type,
									OauthCallback oauthCallback) {
		switch (type){
			case 0://生产
				OauthConfig.baseUrl="https://gateway.example:20010/gfms/front/hn/";
				break;
			case 1:
				break;
			case 2://测试
				OauthConfig.baseUrl="http://test.example/";
				break;
			default:
				break;
		}
		if (context == null) {
			return;
		}

		Oauth.context = context;
		OauthConfig.appId = appId;
		OauthConfig.appKey = appKey;
		Oauth.oauthCallback = oauthCallback;

		// Passes an empty auth type and code, so only the token is checked. The version saved is
		// the same 5 as initOath.
		checkTokenNew( context,  authToken, "", "");
		PreferenceStore.put("version", 5);
	}

	/**
	 * 注册接口
	 * 
	 * @param context
	 */
	public static void register(Context context) {
		// This method has no null check. It takes whatever callback is set at this moment.
		task = new OauthTask(context);
		task.oauthCallback = oauthCallback;
		task.execute("1");
	}

	/**
	 * 集成认证
	 * 创建token
	 * @param context
	 * @param authType
	 * @param authCode
	 */

	public static void createToken(Context context, String authType,String authCode) {
		if (context == null) {
			return;
		}

		Oauth.context = context;
		// The callback is copied into the task when the task is made, so a call before any init
		// hands it a null callback.
		task = new OauthTask(context);
		task.authType = authType;
		task.authCode = authCode;
		task.oauthCallback = oauthCallback;
		task.execute("8");
	}
	/** @param context
	 * @param token 接口已经权限的用户token
	 * @param authType
	 * @param authCode
	 */
	public static void checkTokenNew(Context context, String token, String authType,String authCode) {
		if (context == null) {
			return;
		}
		Oauth.context = context;
		task = new OauthTask(context);
		task.authToken = token;
		task.authType = authType;
		task.authCode = authCode;
		task.oauthCallback = oauthCallback;
		task.execute("9");
	}
	/**
	 * 获取新token
	 * 
	 * @param context
	 */
	public static void getNewToken(Context context) {
		if (context == null) {
			return;
		}
		Oauth.context = context;
		task = new OauthTask(context);
		task.oauthCallback = oauthCallback;
		task.execute("2");
	}

	/**
	 * 集成认证
	 * 已有同类型的集成认证token时校验该token，否则创建新token
	 *
	 * @param context
	 */
	public static void getOauthUserInfo(Context context, String authType,String authCode) {
		if (context == null) {
			return;
		}
		// A stored token is reused only when it was made for the same auth type. A null authType
		// always creates a new token.
		if(!TextUtils.isEmpty(PreferenceStore.get("authToken", ""))&&PreferenceStore.get("authType", "").equals(authType)) {

			checkTokenNew( context,  PreferenceStore.get("authToken", ""), authType, authCode);
		}else{

			createToken( context, authType, authCode);
		}
	}
	/**
	 * 发送获取新 token 请求。
	 * 
	 * @param context
	 */
	public static void getToken(Context context,TokenCallback tokenCallback) {
		if (context == null) {
			return;
		}
		Oauth.context = context;
		task = new OauthTask(context);
		task.oauthCallback = oauthCallback;
		task.tokenCallback = tokenCallback;
		task.execute("2");
	}

	/**
	 * 发送刷新 token 请求。
	 * 
	 * @param context
	 */
	public static void refreshToken(Context context,String token,TokenCallback tokenCallback) {
		if (context == null) {
			return;
		}
		// Unlike getToken, this leaves Oauth.context as it is.
		task = new OauthTask(context);
		task.oauthCallback = oauthCallback;
		task.tokenCallback = tokenCallback;
		task.token = token;
		task.execute("3");
	}
	/**
	 * 获取用户数据
	 */
	public static void getUserInfo(Context context,String uid){
		if (context == null) {
			return;
		}
		Oauth.context = context;
		task = new OauthTask(context);
		task.uid = uid;
		task.oauthCallback = oauthCallback;
		task.execute("6");
	}

	/**
	 * 通过 sourceid 与 token 获取用户数据
	 */
	public static void getDaWangUserInfo(Context context,String sourceid,String token){
		if (context == null) {
			return;
		}
		Oauth.context = context;
		task = new OauthTask(context);
		task.sourceid = sourceid;
		task.token = token;
		task.oauthCallback = oauthCallback;
		task.execute("7");
	}

	/**
	 * 校验 token
	 *
	 * @param context
	 */
	public static void checkToken(Context context,String token) {
		if (context == null) {
			return;
		}

		task = new OauthTask(context);
		task.token = token;
		task.oauthCallback = oauthCallback;
		task.execute("4");
	}

	/**
	 * 校验 token 与手机号
	 *
	 * @param context
	 */
	public static void checkToken(Context context,String token,String phone) {
		if (context == null) {
			return;
		}

		task = new OauthTask(context);
		task.oauthCallback = oauthCallback;
		task.token = token;
		task.phone = phone;
		task.execute("5");
	}

	/**
	 * 使用旧token刷新新token
	 * 
	 * @param context
	 */
	public static void refreshToken(Context context,String token) {
		if (context == null) {
			return;
		}

		task = new OauthTask(context);
		task.oauthCallback = oauthCallback;
		task.token = token;
		task.execute("3");
	}

	/**
	 * 获取已保存的请求token
	 * 
	 * @param context
	 * @return token
	 */
	public static String getToken(Context context) {
		// The context is filled in only when none is held, so an earlier one is kept. Returns an
		// empty string when no token was saved.
		if (Oauth.context == null) {
			Oauth.context = context;
		}
		return PreferenceStore.get("token", "");

	}
	/**
	 * 获取集成认证token
	 *
	 * @param context
	 * @return token
	 */
	public static String getOauth5Token(Context context) {
		if (Oauth.context == null) {
			Oauth.context = context;
		}
		return PreferenceStore.get("authToken", "");

	}
	/**
	 * 获取用户省份Code
	 * 
	 * @param context
	 * @return
	 */
	public static String getProvinceCode(Context context) {
		if (Oauth.context == null) {
			Oauth.context = context;
		}
		return PreferenceStore.get("province", "");
	}

	/**
	 * 获取用户城市Code
	 * 
	 * @param context
	 * @return
	 */
	public static String getCityCode(Context context) {
		if (Oauth.context == null) {
			Oauth.context = context;
		}
		return PreferenceStore.get("city", "");
	}

	/**
	 * 获取用户手机号：已解密
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhone(Context context) {
		if (Oauth.context == null) {
			Oauth.context = context;
		}
		// Decrypts with KEY, the key OauthTask encrypts the phone with when it saves it.
		return CipherUtil.decrypt(PreferenceStore.get("phone", ""),
				OauthConfig.KEY);
	}

	/**
	 * 检查用户是否已授权，未授权时提示
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean isAuthSuc(Context context) {
		if (Oauth.context == null) {
			Oauth.context = context;
		}
		// Compares against a fresh encryption of "success" under KEY, the key OauthTask stores the
		// result marker with. The toast needs a thread with a Looper.
		if (PreferenceStore.get("result", "").equals(CipherUtil
				.encrypt("success", OauthConfig.KEY))) {
			return true;
		} else {
			Toast.makeText(context, "鉴权失败，请重新获取token",
					Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * 检查用户是否已授权
	 *
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean getAuthState(Context context) {
		if (Oauth.context == null) {
			Oauth.context = context;
		}
		if (PreferenceStore.get("result", "").equals(CipherUtil
				.encrypt("success", OauthConfig.KEY))) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * 获取保存的版本号
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context){
		if (Oauth.context == null) {
			Oauth.context = context;
		}
		// Returns 0 before any init. Otherwise it returns 1 to 5 by overload: 1 the appId/appKey
		// init, 2 phone/token, 3 uid, 4 initDw, 5 initOath and initOathTest.
		return PreferenceStore.get("version", 0);
	}

	/**
	 * 获取context.
	 * 
	 * @return the context
	 * @throws NullPointerException
	 *             if context hasn't been initialized
	 */
	public static Context getContext() {
		// Throws when no init ran with a non-null context. Returns the application context rather
		// than the one that was stored.
		synchronized (Oauth.class) {
			if (context == null) {
				throw new NullPointerException(
						"Call XFrame.init(context) within your Application onCreate() method.Or extends XApplication");
			}
			return context.getApplicationContext();
		}
	}
}

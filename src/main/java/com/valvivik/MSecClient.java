/*
 * The public entry point of an Android SDK built on the native library "msec": static methods
 * start and configure it once per process, and per-URL instances pass request and response data
 * through native calls. The init paths (initialize, initializeAllInOneStep, initSDK) store the
 * application context through initContext and then run startSdk. startSdk creates the crash
 * handler, takes a file lock and may start DataCollector. initializeAllInOneStep also turns on
 * optional network-library hooks, chosen by bit flags. Instances need appContext to be set first,
 * and their handle and url fields are what every encrypt, decrypt and header call passes to native
 * code.
 */
package com.valvivik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.concurrent.SynchronousQueue;

/**
 * Static fields hold process-wide SDK state written by the init methods and the battery receiver;
 * instance fields belong to one URL.
 */
public final class MSecClient {
	public final static int MSEC_FLAG_NATIVE = 0;
	public final static int MSEC_FLAG_WEBVIEW = 1;
	public final static int MSEC_FLAG_ENCRYPTED = 2;
	public final static int MSEC_FLAG_LOCAL_WEBVIEW = 8;
	public final static int MSEC_FLAG_CORDOVA_PLUGIN = 16;

	public final static int MSEC_FLAG_URL = 32;
	public final static int MSEC_FLAG_DATA_COLL = 128;

	public final static int MSEC_USE_NET_LIB_WEB_VIEW = 1;
	public final static int MSEC_USE_NET_LIB_URL_OPEN_CONNECTION = 2;
	public final static int MSEC_USE_NET_LIB_OK_HTTP3 = 4;
	public final static int MSEC_USE_NET_LIB_ASYNC_HTTP_CLIENT = 8;
	public final static int MSEC_USE_NET_LIB_DEFAULT_HTTP_CLIENT = 16;
	public final static int MSEC_USE_NET_LIB_REACT_NATIVE = 32;
	public final static int MSEC_USE_NET_LIB_MS = 64;
	public final static int MSEC_USE_NET_LIB_ANDROID_ASYNC = 128;
	public final static int MSEC_USE_NET_LIB_DCLOUD_OK_HTTP3 = 256;

	/**
	 * 0xFFFB has every low 16 bit set except value 4, so OK_HTTP3 is left out of "ALL".
	 */
	public final static int MSEC_USE_NET_LIB_ALL = 0xFFFB;

	public static Context appContext; // Injected context
	/**
	 * Stays -1 until a battery broadcast is received; pluggedType works the same way, and
	 * batteryLevel starts at 0.
	 */
	public static int batteryStatus = -1;
	public static int pluggedType = -1;
	/**
	 * The lock stream is held in a static field so the locked file channel stays open after
	 * getProcessLock returns.
	 */
	public static FileOutputStream lockStream;
	public static String dataDir; // eg /data/data/packname/
	public static boolean allowCollection = true;
	/**
	 * Set by initializeWithDataCollectionPending and cleared by startDataCollection, so the
	 * deferred native start runs once per pending state.
	 */
	public static boolean dataCollectionPending;

	// 应用名称
	public static String appName = "";
	/**
	 * Filled by startSdk from DataCollector.buildUrl when a URL string is given;
	 * getAuthenticateToken reads it.
	 */
	public static String authToken;
	/**
	 * Cached by getHeaderKey and shared by all instances.
	 */
	public static String headerKey;

	public static CrashHandler sCrashHandler;
	public static boolean mIsProtectDC;
	public static boolean detectionEnabled;
	public static boolean bodyProtected;
	public static int batteryLevel;

	/**
	 * Native handle for this client's URL, set in the constructor and passed to every per-instance
	 * native call.
	 */
	public int handle;
	public String url;
	public boolean encryptEnabled;

	static {
		// Loads the native library when the class is initialised; no native method below can run
		// without it.
		System.loadLibrary("msec");
	}

	/**
	 * Turns ACTION_BATTERY_CHANGED broadcasts into the static battery fields used by
	 * addBatteryInfo.
	 */
	public static class BatteryReceiver extends BroadcastReceiver {
		public BatteryReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
					// Integer percent: level 45 with scale 50 gives 45*100/50 = 90. A scale of 0
					// throws ArithmeticException, which the catch swallows, so the old values
					// stay.
					batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
							/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
					pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, ~0);
					// Any plug type other than AC, USB or wireless becomes ~0, which is -1.
					if (pluggedType != BatteryManager.BATTERY_PLUGGED_AC && pluggedType != BatteryManager.BATTERY_PLUGGED_USB
							&& pluggedType != BatteryManager.BATTERY_PLUGGED_WIRELESS)
						pluggedType = ~0;
					batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
					// Any status outside charging, discharging, full and not-charging, such as
					// unknown, is stored as -1.
					if (batteryStatus != BatteryManager.BATTERY_STATUS_CHARGING && batteryStatus != BatteryManager.BATTERY_STATUS_DISCHARGING
							&& batteryStatus != BatteryManager.BATTERY_STATUS_FULL && batteryStatus != BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
						batteryStatus = -1;
					}
				}
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Checks the transformed url held by this instance, not the caller's original string.
	 */
	public boolean isValid() {
		return _2b0bafb368e1dd749dbb64ed477ba06b21(url);
	}

	/**
	 * Returns the app data directory with a trailing slash, or null if the lookup throws.
	 */
	public static String getDataDir(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).dataDir + "/";
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Stores the app label in appName; any failure leaves the previous value.
	 */
	static public void getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			appName = (String) packageManager.getApplicationLabel(context.getApplicationInfo());
		} catch (Exception e) {
		}
	}

	/**
	 * Needs appContext to have been set by initContext first; without it this logs and throws.
	 */
	public static void startSdk(String s) {
		Context context = appContext;
		if (context == null) {
			LogHelper.event(1007);
			throw new IllegalArgumentException("MSec: context is null!");
		}
		// dataDir must be set before the CrashHandler is built, because it is passed to the
		// constructor.
		dataDir = getDataDir(appContext);
		getAppName(context);
		_1f13e9116268c5b786514580b26c963c0();
		sCrashHandler = new CrashHandler(appContext, dataDir);

		// Only the process that holds the lock file runs the crash handler step
		final boolean ok = getProcessLock(context, ".tmplock");

		if (ok == true) {
			sCrashHandler.onProcessLocked();
		}

		// Runs in every process; only the crash-handler step above depends on holding the lock.
		StartupTask.start();
		ContextSetup.init(context);

		// With a null string, authToken stays unset and getAuthenticateToken returns null.
		if (s != null)
			authToken = DataCollector.buildUrl(s);
		// DataCollector is started only when the native check reports detection enabled; abab and
		// onResponseHeader read the same flag.
		detectionEnabled = _be28b8c5de5cca9983d67e7eb273f0865();
		if (detectionEnabled)
			DataCollector.init(appContext, s);
	}

	/**
	 * Returns true only when this call gets an exclusive lock on the named file in the data
	 * directory; a lock held elsewhere, an open failure or any exception gives false.
	 */
	public static boolean getProcessLock(Context context, String name) {
		try {
			String path = getDataDir(context) + name;
			File file = new File(path);
			FileChannel channel;
			try {
				// Opening a FileOutputStream creates or truncates the lock file.
				channel = (lockStream = new FileOutputStream(file)).getChannel();
			} catch (FileNotFoundException e) {
				return false;
			}
			try {
				// tryLock returns null without blocking when another process holds the lock.
				if (channel.tryLock() != null) {
					return true;
				}
			} catch (IOException e) {
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static void setDetectionServer(String url) {
		DataCollector.setUrlIfEmpty(url, false);
	}

	/**
	 * Unlike setDetectionServer, this does nothing unless startSdk turned detection on.
	 */
	public static void abab(String url) {
		if (detectionEnabled)
			DataCollector.setUrlIfEmpty(url, false);
	}

	/**
	 * Appends three values, each followed by delim. With ",": status 2, plug 1, level 80 gives
	 * "2,1,80,"; status 4 (not charging) leaves the plug field empty, "4,,80,"; before any
	 * broadcast it gives "-1,-1,0,".
	 */
	public static void addBatteryInfo(StringBuilder sb, String delim) {
		sb.append(batteryStatus + delim);
		if (batteryStatus != BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
			sb.append(pluggedType + delim);
		} else {
			sb.append(delim);
		}
		sb.append(batteryLevel + delim);
	}

	static public String getAuthenticateToken() {
		LogHelper.trace(5006);
		// A null or empty token gives null without calling native code.
		return authToken != null && !authToken.equals("") ? _81d76ee86241f1f6c020ebd41214825220(authToken) : null;
	}

	/**
	 * Registers a new receiver on each call; the battery fields stay at their defaults until the
	 * first broadcast.
	 */
	static public void startCollectBattery(Context context) {
		BatteryReceiver bReceiver = new BatteryReceiver();
		IntentFilter fs = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(bReceiver, fs);
	}

	/* Initialize context */
	static synchronized public boolean initContext(Context context) {
		// Only the first call stores a context (the application context, not the given one) and
		// returns true; later calls return false, which makes the init methods skip startSdk.
		if (appContext == null) {
			appContext = context.getApplicationContext(); // Use global
															// context

			// If context is injected, return true
			return true;
		}
		return false;
	}

	// Implemented native methods
	public static native String _7543fa2c6e4f75b6e025a849df4734c328();

	/**
	 * Gives "" before initialisation instead of calling native code.
	 */
	public static String getAppInfo() {
		return appContext == null ? "" : _7543fa2c6e4f75b6e025a849df4734c328();
	}

	public static native String _ec7221e706f4b071e6a521811738eeae30();

	public static String getVersionName() {
		return _ec7221e706f4b071e6a521811738eeae30();
	}

	public static native String _a164f1f7f684585d626c79ac333f161d18();

	public static String getSdkVersion() {
		return _a164f1f7f684585d626c79ac333f161d18();
	}

	public static native String _8f4261ce9c2f6236c8b1a7fc5716444517();

	private native int _13991d56ed46c148365402c9579d784d6(String url);

	public static native boolean _2b0bafb368e1dd749dbb64ed477ba06b21(String url);

	private native String _720cded02f4d8a0618b46e5ef9eadf579(String url);

	private native byte[] _8f3edb83bab207d1f72277d4822a72472(int handle, String url, byte[] data);

	private native byte[] _adaf75aec2b9e35e39c11ddfb879d51f3(int handle, String url, byte[] data);

	private native byte[] _fa710f2a7ae91d7f246c43d7c6ffb4101(int handle, String url, byte[] data);

	private native byte[] _bee4d32b6d578639d33c1ceab08c516f4(int handle, String url, byte[] data);

	private native int _b6f7a1c5b20cff99ece9777055be70948(int handle, String headerValue, String url);

	private native String _ad48817c594bcfe3a742d9cc8bae7c067(int handle, int flags, String url);

	public static native String _0947249fe6b3b48da75f36675b478be513(String key);

	public static native int _e2f1312b5d6aacb4203a7845cab0fb8d11(String key1, String key2);

	public static native void _db79b7d013c12fe7111d4f7fc72502e424(String key);

	static public boolean hasDecodedValue(String input) {
		if (input == null)
			return false;
		// True unless the native result equals ""; a null result also counts as true.
		return !"".equals(_0947249fe6b3b48da75f36675b478be513(input));
	}

	public static native String _81d76ee86241f1f6c020ebd41214825220(String token);

	public static native void _148565ed7a3fe570ba4a07278566e12627(boolean onOff);

	public static native void _3ae134d3081318600cf226b56615834d25(String key1, String key2);

	public static native String _4fec066a80bfc2d284e41577e5aa3ce910();

	public static native String _3343a8670c600508990f649b0a1be5b712(String key1, int flags1);

	public static native Object _6189c50e894a3d1df163d28660d3b21f32(Context context, Class httpMPassStubClass) throws Throwable;

	// Proxied methods

	public static Object createMPassCoreHttpManager(Context context, Class<?> httpMPassStubClass) throws Throwable {
		return _6189c50e894a3d1df163d28660d3b21f32(context, httpMPassStubClass);
	}

	public static MSecClient getClient(String url) {
		return new MSecClient(url);
	}

	public static int connectWebView(WebView webView) throws IllegalArgumentException {
		return connectWebView(webView, null);
	}

	/**
	 * Throws RuntimeException when uninitialised, returns -1 for a null WebView and 0 after
	 * setting it up.
	 */
	public static int connectWebView(WebView webView, WebViewClient webViewClient) throws IllegalArgumentException {
		if (appContext == null)
			throw new RuntimeException("MSec: Uninitialized");
		if (webView == null) {
			LogHelper.event(2002);
			return -1;
		}

		// Set javascript enabled
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is switched on first so the Helper interface added here can be called from
		// page scripts.
		webView.addJavascriptInterface(new Helper(), "Z8XHJJY");
		// Set javascript interface
		if (webView.getSettings().getJavaScriptEnabled() == true) {
			// Remove all javascript interfaces
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			// Interfaces under these names are removed whenever JavaScript is enabled, which is
			// always the case after the setter above.
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		LogHelper.event(2001);
		return 0;
	}

	public static void initialize(Context context) {
		initialize(context, null);
	}

	/**
	 * Synchronized with initContext, so concurrent calls start the SDK once; a second call with
	 * another URL is ignored.
	 */
	public static synchronized void initialize(Context context, String url) {
		if (context == null) {
			LogHelper.event(1007);
			throw new IllegalArgumentException("MSec: context is null!");
		}
		if (!initContext(context)) // If already initialized, return
			return;
		startSdk(url);
	}

	/**
	 * Both arguments are ignored; it only marks collection as pending and makes the native call
	 * with true, to be undone by startDataCollection.
	 */
	static synchronized public void initializeWithDataCollectionPending(Context context, String url) {
		dataCollectionPending = true;
		_d1cf32b520b337f86193884cc60f1c6726(true);
	}

	static synchronized public void startDataCollection() {
		if (appContext == null) {
			LogHelper.event(1007);
			throw new IllegalArgumentException("MSec: context is null!");
		}
		// Without a pending state this returns quietly, so repeat calls do nothing.
		if (!dataCollectionPending) {
			return;
		}
		LogHelper.event(1103);
		dataCollectionPending = false;
		_d1cf32b520b337f86193884cc60f1c6726(false);
	}

	/**
	 * Flag bits share values across the two constant groups: 1 is WEBVIEW and WEB_VIEW, 2 is
	 * ENCRYPTED and URL_OPEN_CONNECTION, 16 is CORDOVA_PLUGIN and DEFAULT_HTTP_CLIENT, 32 is
	 * FLAG_URL and REACT_NATIVE, 128 is DATA_COLL and ANDROID_ASYNC.
	 */
	static synchronized public void initializeAllInOneStep(final Context context, String url, final int flags) {
		if (context == null) {
			LogHelper.event(1007);
			throw new IllegalArgumentException("MSec: context is null!");
		}
		if (!initContext(context)) // If already initialized, return
			return;

		// The queue lets the WebView hook install on a worker thread while startSdk runs here, and
		// then makes this thread wait until the worker is done.
		final SynchronousQueue<Integer> queue = new SynchronousQueue<Integer>();
		new Thread(new Runnable() {
			public void run() {
				try {
					if ((flags & MSecClient.MSEC_FLAG_WEBVIEW) != 0)
						WebViewHook.installProxy(context);
				} catch (Exception e) {
				} finally {
					// put runs in finally, so take below is released even when installProxy
					// throws.
					try {
						queue.put(0);
					} catch (Exception e) {
					}
				}
			}
		}).start();
		startSdk(url);
		try {
			// Blocks until the worker calls put; none of the flag checks below run before that.
			queue.take();
		} catch (Exception e) {
		}
		
		// With initSDK's default 0xFFFA, bit 2 is set, so this runs; bit 1 is clear, so no WebView
		// hook was installed.
		if ((flags & MSecClient.MSEC_FLAG_ENCRYPTED) != 0)
			SecurityCheck.enable();

		if ((flags & MSecClient.MSEC_FLAG_URL) != 0)
			ProcessGuard.enable();

		// Tests bit 64, which 0xFFFA includes.
		if ((flags & MSecClient.MSEC_USE_NET_LIB_MS) != 0)
			NetworkMonitor.enable(appContext);

		// Bit 16; the Apache hook is installed only if HttpClient can be loaded, otherwise the
		// exception is traced.
		if ((flags & MSEC_FLAG_CORDOVA_PLUGIN) != 0) {
			try {
				Class.forName("org.apache.http.client.HttpClient");
				ApacheHttpHook.install(context);
			} catch (Exception e) {
				LogHelper.trace(6205);
			}
		}

		// Hook okhttp3网络库
		if ((flags & MSEC_USE_NET_LIB_OK_HTTP3) != 0) {
			// Bit 4 is cleared in both the "ALL" mask and initSDK's default, so this runs only
			// when the caller sets it.
			try {
				Class.forName("okhttp3.EventListener");
				OkHttpHook.install(context);
			} catch (Exception e) {
				LogHelper.trace(6211);
			}
		}

		// Hook dc.squareup.okhttp3网络库模式
		if ((flags & MSecClient.MSEC_USE_NET_LIB_DCLOUD_OK_HTTP3) != 0) {
			try {
				Class.forName("dc.squareup.okhttp3.EventListener");
				OkHttpDcHook.install(context);
			} catch (Exception e) {
				LogHelper.trace(6219);
			}
		}

		// Hook cz.msebera httpclient
		if ((flags & MSEC_USE_NET_LIB_ASYNC_HTTP_CLIENT) != 0) {
			try {
				Class.forName("cz.msebera.android.httpclient.message.BasicLineFormatter");
				HeaderFormatHook.install();
			} catch (Exception e) {
				LogHelper.trace(6207);
			}
		}

		// Hook AndroidAsync
		if ((flags & MSEC_USE_NET_LIB_ANDROID_ASYNC) != 0) {
			try {
				Class.forName("com.koushikdutta.async.http.AsyncHttpClientMiddleware");
				AsyncServerHook.install();
			} catch (Exception e) {
				LogHelper.trace(6217);
			}
		}
		// Hook FlutterPlugin
		try {
			// Class.forName initialises the class, which runs its static setup; if the class is
			// absent it is only traced.
			Class.forName("com.valvivik.net.flutter.FlutterPluginMsec");
		} catch (Exception e) {
			LogHelper.trace(6221);
		}
	}

	static public void initSDK(Context context) {
		// 0xFFFB & ~1 = 0xFFFA: all library bits except WebView and OkHttp3.
		initSDK(context, MSEC_USE_NET_LIB_ALL & (~MSEC_USE_NET_LIB_WEB_VIEW));
	}

	static public void initSDK(Context context, int netFlags) {
		LogHelper.event(1101);
		// Data collection is turned off and marked pending, so it starts only through
		// startDataCollection or startEnvDetection.
		allowCollection = false;
		initializeWithDataCollectionPending(null, null);
		initializeAllInOneStep(context, null, netFlags);
	}

	static public void initSDK(Context context, int netFlags, String key) {
		// The native key call runs before init, even if the SDK was already initialised.
		_db79b7d013c12fe7111d4f7fc72502e424(key);
		initSDK(context, netFlags);
	}

	static synchronized public void startEnvDetection() {
		startDataCollection();
	}

	/**
	 * Throws if called before any init method has set appContext.
	 */
	static public void setUserId(String userId) {
		if (appContext == null)
			throw new RuntimeException("MSec: Uninitialized");
		DataCollector.updateData(userId);
	}

	public static native void _1aa07df772191d773c1df1e05ed83d8729(String str);

	static public void updateUiData(String str) {
		_1aa07df772191d773c1df1e05ed83d8729(str);
	}

	public static native void _c8355639b9d2c0a799e230b5ead581a323(Object object);

	public static void sendObject(Object object) {
		_c8355639b9d2c0a799e230b5ead581a323(object);
	}

	static public boolean isProtectDC() {
		return mIsProtectDC;
	}

	static public void protectDC() {
		mIsProtectDC = true;
	}

	static public boolean isDataCollectionEnabled() {
		return allowCollection;
	}

	/**
	 * 保护本地文件内容
	 */
	static public void protectLocalHtml()
	{
		LogHelper.event(1102);
		allowCollection = true;
		WebViewHook.installProxy(appContext);
	}

	/**
	 * A null input gives null without calling native code.
	 */
	static public byte[] protectHtmlData(byte[] htmlData) {
		if (htmlData != null)
			return _2c70dcdcb0a49b430bafbc949e49656631(htmlData);
		return null;
	}

	static public void initProtectBody(boolean onOff) {
		_148565ed7a3fe570ba4a07278566e12627(onOff);
	}

	static public boolean isProtectBody() {
		return bodyProtected;
	}

	public static native boolean _1f13e9116268c5b786514580b26c963c0();

	public static native byte[] _c0bac331e186dd6b5df2587056c5ebff16(byte[] data);

	public static native void _d1cf32b520b337f86193884cc60f1c6726(boolean flag);

	public static native byte[] _2c70dcdcb0a49b430bafbc949e49656631(byte[] html);

	public static native String _fea571c611ac89317edce659fff4fa2015();

	public static native boolean _20765c80897239898aa23ccee4f3b08e19(String url);

	public static native boolean _5b7acf6ed435bce6640c00e9cab4c32d22(byte[] data);

	public static native String _ff63dfeb4812da21976a87a09519958014();

	public static native boolean _be28b8c5de5cca9983d67e7eb273f0865();

	public static void saveCrash(String str, String stack) {
		CrashHandler handler = MSecClient.sCrashHandler;
		if (null != handler) {
			// Writes nothing if startSdk never ran, since the handler is created there.
			handler.writeCrash("segment fault", "dumpFile=" + str + "\ncall stack:\n" + MSecClient.sCrashHandler.formatStack(stack), str);
		}
	}

	/**
	 * Requires appContext; a null or malformed URL is logged and replaced by "".
	 */
	public MSecClient(String url) {
		if (appContext == null)
			throw new RuntimeException("MSec: Uninitialized");
		try {
			if (url == null)
				throw new MalformedURLException();
			new URL(url);
		} catch (MalformedURLException e) {
			LogHelper.event(4001);
			url = "";
		}
		// The handle and encryptEnabled are derived from the transformed url, so it must be
		// assigned first.
		this.url = _720cded02f4d8a0618b46e5ef9eadf579(url);
		this.handle = _13991d56ed46c148365402c9579d784d6(this.url);
		this.encryptEnabled = _2b0bafb368e1dd749dbb64ed477ba06b21(this.url);
	}

	public byte[] encryptBlock(byte[] data) {
		return _8f3edb83bab207d1f72277d4822a72472(handle, url, data);
	}

	public byte[] decryptBlock(byte[] data) {
		return _fa710f2a7ae91d7f246c43d7c6ffb4101(handle, url, data);
	}

	public InputStream decryptResponseBody(final InputStream inputStream) {
		// When encryption is off, the caller's stream is returned unchanged.
		return encryptEnabled ? new TSInputStream(inputStream, this) : inputStream;
	}

	/**
	 * 解密Response body native调用
	 *
	 * @param data
	 * @return
	 */
	public byte[] decryptResponseBody(byte[] data) {
		LogHelper.trace(5005);
		// With encryption off the same array is returned without a native call;
		// encryptRequestBody(byte[]) works the same way.
		if (encryptEnabled) {
			// Begin decryption ...
			return _bee4d32b6d578639d33c1ceab08c516f4(handle, url, data);
		}
		return data;
	}

	/**
	 * 请求body加密接口 native调用.
	 *
	 * @param output
	 * @return
	 */
	public OutputStream encryptRequestBody(final OutputStream output) {
		return encryptEnabled ? new TSOutputStream(output, this) : output;
	}

	/**
	 * 加密请求body
	 *
	 * @param data
	 * @return
	 */
	public byte[] encryptRequestBody(byte[] data) {
		LogHelper.trace(5004);
		// The same handle and url as decryption are passed, so both directions use this client's
		// native state.
		if (encryptEnabled) {
			// Begin encryption ...
			return _adaf75aec2b9e35e39c11ddfb879d51f3(handle, url, data);
		}
		return data;
	}

	public String getHeaderKey() {
		LogHelper.trace(5001);
		// A null native result is not cached, so the next call tries again.
		if (headerKey == null)
			headerKey = _8f4261ce9c2f6236c8b1a7fc5716444517();
		return headerKey;
	}

	public String getRequestHeader() {
		return getRequestHeader(MSEC_FLAG_NATIVE);
	}

	/**
	 * The no-argument overload passes MSEC_FLAG_NATIVE (0); getUrlWithToken passes MSEC_FLAG_URL.
	 */
	public String getRequestHeader(int flags) {
		LogHelper.trace(5002);
		return _ad48817c594bcfe3a742d9cc8bae7c067(handle, flags, url);
	}

	public int onResponseHeader(String headerValue) {
		LogHelper.trace(5003);
		// Null is treated as an empty header, which is traced.
		if (headerValue == null)
			headerValue = "";
		if ("".equals(headerValue)) {
			LogHelper.trace(8001);
		}
		int result = _b6f7a1c5b20cff99ece9777055be70948(handle, headerValue, url);
		// A nonzero native result is returned at once, skipping the report URL updates.
		if (result != 0)
			return result;
		// Only a successful, non-empty header makes this URL the detection server, if none is set
		// yet.
		if (detectionEnabled && !"".equals(headerValue))
			DataCollector.setUrlIfEmpty(url, true);
		// The first such URL also becomes the crash report URL while that is still empty.
		if ("".equals(CrashHandler.getReportUrl()) && !"".equals(headerValue)) {
			CrashHandler.setReportUrl(url);
		}

		return result;
	}

	/**
	 * Removes any existing token parameter from the URL, asks native code for a new one and
	 * inserts it. If the header key is null or empty, the source URL is returned unchanged.
	 */
	public static String getUrlWithToken(String srcUrl) {
		MSecClient msc = MSecClient.getClient(srcUrl);
		String headerKey = msc.getHeaderKey();
		if (headerKey == null || "".equals(headerKey)) {
			return srcUrl;
		}
		String url = srcUrl;
		Uri uri = Uri.parse(url);
		String headerValue = uri.getQueryParameter(headerKey);
		if (headerValue != null) {
			// Strip the existing token parameter before requesting a new one
			int i2 = url.indexOf(headerKey + "=");
			// Example with key K: "h?K=old&b=2" matches the first branch and loses "K=old&",
			// giving "h?b=2"; "h?a=1&K=old" loses "&K=old", giving "h?a=1".
			String hv = headerKey + "=" + headerValue;
			int l1 = url.length();
			int l2 = hv.length();
			int a1 = i2 - 1;
			int a2 = i2 + l2;
			if (url.charAt(a1) == '?' && l1 > a2 && url.charAt(a2) == '&') {
				url = url.replace(hv + url.charAt(i2 + l2), "");
			} else {
				// String.replace removes every occurrence of this text, not just the first.
				url = url.replace(url.charAt(i2 - 1) + hv, "");
			}
			// A new client is made from the stripped URL so the new token is generated for it.
			msc = MSecClient.getClient(url);
		}
		String hv2 = msc.getRequestHeader(MSEC_FLAG_URL);
		if (hv2 != null && !"".equals(hv2)) {
			String sp = "?";
			// Uses "&" if a query already exists, else "?".
			if (url.contains("?")) {// 存在问号
				sp = "&";
			}
			// The token goes before any fragment: "h/p#f" becomes "h/p?K=v#f".
			int j1 = url.indexOf("#");
			if (j1 == -1) {
				url = url + sp + headerKey + "=" + hv2;
			} else {
				StringBuilder sb = new StringBuilder(url);
				sb.insert(j1, sp + headerKey + "=" + hv2);
				url = sb.toString();
			}
		}
		return url;
	}

	public static boolean isLogDetail() {
		return LogHelper.detailEnabled;
	}

	public static void logDetail(boolean value) {
		LogHelper.event(1010);
		LogHelper.detailEnabled = value;
	}

	public static void updateCollectionConfig(int newFlags) {
		FeatureFlags.setFlags(newFlags);
	}

	public static synchronized void initialize(Context context, String url, String key) {
		// The key goes to native code before initialize, which may return early if already
		// initialised.
		_db79b7d013c12fe7111d4f7fc72502e424(key);
		initialize(context, url);
	}

	public static boolean isSpecialFile(byte[] info) {
		return _5b7acf6ed435bce6640c00e9cab4c32d22(info);
	}

	public static boolean isSpecialUrl(String infoUrl) {
		return _20765c80897239898aa23ccee4f3b08e19(infoUrl);
	}

	/**
	 * Sets only the Java flag read by isProtectBody; initProtectBody is the native switch.
	 */
	public static void protectBody() {
		LogHelper.event(6106);
		bodyProtected = true;
	}

	public static void protectKN(String n, String k) {
		_3ae134d3081318600cf226b56615834d25(n, k);
	}

	public static void protectKN() {
		protectKN("", "");
	}

}

/*
 * Connects to the platform's authorization service, registers a listener stub with it and hands
 * each result code to the client callback on the main thread. The constructor looks the service up
 * only when WeiposConnection.ensureConnected succeeds. onResult arrives on a binder thread and
 * posts message 0 with the code in arg1. handleMessage then calls clientCallback.onResult, but
 * only if a client callback has been set.
 */
package com.renletro.device2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.renletro.authorization.IAuthorizationListener;
import com.renletro.authorization.IAuthorizationService;
import com.renletro.exception.CardException;
import com.renletro.reader.IAuthorizationManager;
import com.renletro.service.ServiceManager2;

public final class AuthorizationManagerImp implements IAuthorizationManager, Handler.Callback {

	public IAuthorizationService authorizationService;
	public Handler handler = null;
	public String authorizeDialogAction = "weipos.intent.action.authorize_dialog";
	public String authorDir = "/sdcard/author/";
	public AuthorizationCallback authorizationCallback = new AuthorizationCallback();
	public IAuthorizationCallback clientCallback;
	public WeiposConnection platform;

	public AuthorizationManagerImp() throws CardException {
		platform = (WeiposConnection) WeiposConnection.getInstance();
		Log.i("AuthorizationManagerImp", "create AuthorizationManagerImp");
		if (platform.ensureConnected()) {
			initService();
		}
	}
	
	public final void initService() {
		Log.i("AuthorizationManagerImp", "init AuthorizationManagerImp");
		ServiceManager2 manager = platform.getWuiServiceBinder();
		try {
			IBinder binder = manager.getService("service_authorize");
			if (binder != null) {
				authorizationService = IAuthorizationService.Stub.asInterface(binder);
				handler = null;
				// The handler must exist before registerCallback runs, because onResult drops any
				// result that arrives while handler is still null.
				handler = new Handler(Looper.getMainLooper(), this);
				authorizationService.registerCallback(authorizationCallback);
			} else {
				// The lookup returned no binder, so the capability is reported through the
				// platform's error channel and authorizationService stays null.
				platform.sendError(String.format("不支持 %s能力！", "AuthorizationManager"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			platform.sendError(e.getMessage());
		}
	}

	public class AuthorizationCallback extends IAuthorizationListener.Stub {
		@Override
		public void onResult(int code) throws RemoteException {
			if (handler != null) {
				Message message = handler.obtainMessage(0);
				message.arg1 = code;
				handler.sendMessage(message);
			}
		}
	}
	
	
	
	@Override
	public boolean handleMessage(Message msg) {
		if (clientCallback != null) {
			clientCallback.onResult(msg.arg1);
		}
		return false;
	}

}

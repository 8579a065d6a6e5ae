/*
 * Registers this app's package name with the platform's data channel service and passes each
 * incoming byte message, decoded as UTF-8 text, to the SuccessCallback on the main thread.
 * DataChannelCallback posts the text as message 2. handleMessage also accepts messages 0 and 1
 * that carry an {ErrorCallback, String} array, and calls onResult or onError on that callback.
 */
package com.renletro.device2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.renletro.exception.CardException;
import com.renletro.reader.ResultCallbacks;
import com.renletro.service.IDataChannelCallback;
import com.renletro.service.IDataChannelService;
import com.renletro.service.ServiceManager2;

import java.io.UnsupportedEncodingException;

public final class DataChannelImp implements ResultCallbacks, Handler.Callback {

	/**
	 * 平台对象。
	 * **/
	public WeiposConnection platform;
	
	public boolean connected = false;
	
	/**
	 * 数据通道。
	 * **/
	public IDataChannelService dataChannel;
	
	/**
	 * 消息处理器。
	 * **/
	public Handler handler = null;
	
	/**
	 * 回调函数。
	 * **/
	public SuccessCallback callback;
	
	public DataChannelImp() throws CardException {
		platform = (WeiposConnection) WeiposConnection.getInstance();
		if (platform.ensureConnected()) {
			initChannel();
		}
	}

	public void initChannel() throws CardException {
		if (!platform.isConnected()) return;
		
		// This guard prevents a second registration. connected is set only after register returns,
		// so a failed attempt can be retried by calling initChannel again.
		if (!connected) {
			ServiceManager2 manager = platform.getWuiServiceBinder();
			try {
				IBinder binder = manager.getService("service_biz");
				if (binder != null) {
					dataChannel = IDataChannelService.Stub.asInterface(binder);
					dataChannel.register(platform.getPackageName(), new DataChannelCallback());
					connected = true;
					
					// The handler is created after register, so bytes delivered in between are
					// dropped by the null check in onBytes.
					handler = null;
					handler = new Handler(Looper.getMainLooper(), this);
				} else {
					platform.sendError(String.format("不支持 %s能力！", "DataChannel"));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				platform.sendError(e.getMessage());
			}
		}
	}

	public class DataChannelCallback extends IDataChannelCallback.Stub {
		@Override
		public void onBytes(byte[] data) throws RemoteException {
			try {
				String text = new String(data, "UTF-8");
				if (handler != null) {
					Message message = handler.obtainMessage(2);
					message.obj = text;
					handler.sendMessage(message);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		};
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
			// Message 0 reports a result and message 1 a failure; both expect obj to be an
			// Object[] with the callback first and the text second.
			case 1 :  // 操作失败
				Object[] objects = (Object[]) msg.obj;
				if (objects == null) {
					Log.e("Weipos", "缺少回调类和结果！");
					break;
				}
				ErrorCallback errorCallback = (ErrorCallback) objects[0];
				String desc = (String)objects[1];
				if (errorCallback != null) {
					if (msg.what == 0) {
						errorCallback.onResult(desc);
					} else {
						errorCallback.onError(desc);
					}
				}
				if (msg.what == 0) {
					msg.obj = null;
				}
				break;
			case 2 : 
				String bizCode = (String) msg.obj;
				if (callback != null) {
					callback.onSuccess(bizCode);
				}
				break;
		}
		return false;
	}

}

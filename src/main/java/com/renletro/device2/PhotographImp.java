/*
 * Registers a callback with the platform's photograph service and delivers each photo result to
 * the client on the main thread. When the code is 1, the callback reads the named file into a byte
 * array on the binder thread, deletes the file and posts message 0 with the bytes. A failure at
 * any of these steps changes the result to code 0 with a text message. handleMessage then passes
 * either the bytes or the text, with the other left null, to clientCallback.onPhoto.
 */
package com.renletro.device2;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.renletro.exception.CardException;
import com.renletro.photograph.IPhotographCallback;
import com.renletro.photograph.IPhotographService;
import com.renletro.reader.IPhotograph;
import com.renletro.service.ServiceManager2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

public final class PhotographImp implements IPhotograph, Handler.Callback {
	
	public WeiposConnection platform;
	public IPhotographService photoService;
	public Handler handler = null;
	public IPhotograph.Callback clientCallback;
	public PhotographCallback callbackStub = new PhotographCallback();
	
	
	public PhotographImp() throws CardException {
		platform = (WeiposConnection) WeiposConnection.getInstance();
		if (platform.ensureConnected()) {
			initService();
		}
	}
	
	public final void initService() throws CardException {
		ServiceManager2 manager = platform.getWuiServiceBinder();
		try {
			IBinder binder = manager.getService("service_photograph");
			if (binder != null) {
				photoService = IPhotographService.Stub.asInterface(binder);
				handler = null;
				// The handler is created before registerCallback so that results posted right
				// after registration are not dropped by the null check in onPhoto.
				handler = new Handler(Looper.getMainLooper(), this);

				photoService.registerCallback(callbackStub);
			} else {
				platform.sendError(String.format("不支持 %s能力！", "Photograph"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			platform.sendError(e.getMessage());
		}
	}
	
	public class PhotographCallback extends IPhotographCallback.Stub {
		@Override
		public void onPhoto(int code, String fileName) throws RemoteException {
			if (handler != null) {
				Message message = handler.obtainMessage(0);
				message.arg1 = code;
				if (code == 1) {
					if (fileName != null) {
						File file = new File(fileName);
						if (file.exists()) {
							FileInputStream inputStream = null;
							byte[] bytes = null;
							try {
								inputStream = new FileInputStream(file);
								// The buffer grows as 1024-byte chunks are appended, until read
								// returns no more data.
								ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
								int len = 0;
								byte[] tmp = new byte[1024];
								while((len = inputStream.read(tmp)) > 0) {
									byteArrayBuffer.append(tmp, 0, len);
								}
								bytes = byteArrayBuffer.toByteArray();
								message.obj = bytes;
							} catch (Exception e) {
								e.printStackTrace();
								message.arg1 = 0;
								message.obj = "照片读取失败！";
							} finally {
								if (inputStream != null) {
									try {
										inputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								// The file is deleted in finally, so it is removed after a failed
								// read as well as after a successful one.
								file.delete();
							}
						} else {
							message.arg1 = 0;
							message.obj = "照片文件不存在！";
						}
					} else {
						message.arg1 = 0;
						message.obj = "照片保存失败！";
					}
				} else {
					// For any code other than 1, the code is passed through unchanged and fileName
					// reaches the client as text, which may be null.
					message.obj = fileName;
				}
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (clientCallback != null) {
			String info = null;
			byte[] data = null;
			// The payload type decides which argument is filled: the bytes for a successful photo,
			// otherwise the message text.
			if (msg.obj instanceof byte[]) {
				data = (byte[]) msg.obj;
			} else if (msg.obj instanceof String){
				info = (String) msg.obj;
			}
			clientCallback.onPhoto(msg.arg1, data, info);
		}
		
		return false;
	}

}

/*
 * Turns identity-card fields into an encrypted, signed payload and reports results through an
 * Android Handler. read and readNfc store the callback, set the shared photo path and Bluetooth
 * address, and start a reader thread on this instance. idCardInfoDeal maps the field array by card
 * type, copies the decoded image to the photo path, and builds a JSON object. It then encrypts and
 * signs that JSON with DzgTinkHelper and posts either the result or an error code. The remaining
 * public methods pass straight through to SimCard, IDCard or the Bluetooth client.
 */
package com.cyvalio.dzg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cmcc.nativepackage.IDCard;
import com.cmcc.nativepackage.SimCard;
import com.google.crypto.tink.config.TinkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public class DzgSecureInterface {
	/**
	 * Static, so every instance shares one client, and each constructor call replaces it.
	 */
	private static BluetoothClient bluetoothClient;
	public Handler handler;
	/**
	 * Static and shared across instances and threads; read and readNfc overwrite it with cachePath
	 * + "/chip_photo.jpg".
	 */
	static String chipPhotoPath = "/mnt/sdcard/chip_photo.jpg";
	/**
	 * Kept as the default until read or readNfc is given a non-null address.
	 */
	static String bluetoothAddress = "04:53:10:30:14:51";
	Context context;
	ReadIDCallback callback;

	public DzgSecureInterface(Context context) {
		handler = new MessageHandler(this);
		this.context = context;
		bluetoothClient = new BluetoothClient();
	}

	// Posts an error code (negative) with its message to the handler
	static void sendErrorMessage(DzgSecureInterface secureInterface, int what) {
		Message message = secureInterface.handler.obtainMessage();
		message.what = what;
		message.arg1 = what;
		// Codes are zero or negative and index the table by their negation, e.g. what = -1 reads
		// errorMessages[1].
		message.obj = ConsantHelper.errorMessages[0 - what];
		secureInterface.handler.sendMessage(message);
	}

	// Copies the chip photo, builds the encrypted and signed card info and posts it to the handler;
	// if encrypting or signing fails, the read failure is posted instead
	static void idCardInfoDeal(DzgSecureInterface secureInterface, String[] fields) throws JSONException {
		DzgIdcardInfo info = new DzgIdcardInfo();
		String birthday;
		String national;
		String idNumber;
		String issued;
		String validityPeriod;
		String address;
		String gender;
		String name;
		// fields[0] picks the layout. "I" uses the order at indices 1 to 9 with a fixed address.
		// Any other value uses indices 1 to 8. "J" also reads 10 and 11, so it needs at least 12
		// entries.
		if (fields[0].equals("I")) {
			Log.e("idCardInfoDeal", "\u5916\u56fd\u4eba\u8bc1\u4ef6\u4fe1\u606f");
			Log.e("idCardInfoDeal", "\u82f1\u6587\u540d:" + fields[1]);
			Log.e("idCardInfoDeal", "\u8bc1\u4ef6\u7248\u672c:" + fields[8]);
			name = fields[5];
			gender = fields[2];
			birthday = fields[7];
			national = fields[4];
			idNumber = fields[3];
			issued = fields[9];
			validityPeriod = fields[6];
			address = "\u7a7a";
		} else {
			name = fields[1];
			gender = fields[2];
			birthday = fields[4];
			national = fields[3];
			address = fields[5];
			idNumber = fields[6];
			issued = fields[7];
			validityPeriod = fields[8];
			if (fields[0].equals("J")) {
				Log.e("idCardInfoDeal", "\u6e2f\u6fb3\u53f0\u8bc1\u4ef6\u4fe1\u606f");
				Log.e("idCardInfoDeal", "\u901a\u4fe1\u8bc1\u53f7\u7801:" + fields[10]);
				Log.e("idCardInfoDeal", "\u7b7e\u8bc1\u6b21\u6570:" + fields[11]);
			}
		}
		String photoPath = chipPhotoPath;
		// The personal fields are logged only when DEBUG is loggable for this tag, while the photo
		// path below is always logged.
		if (Log.isLoggable("idCardInfoDeal", Log.DEBUG)) {
			Log.e("idCardInfoDeal", "\u4e2d\u6587\u540d\u5b57:".concat(String.valueOf(name)));
			Log.e("idCardInfoDeal", "\u6027\u522b:".concat(String.valueOf(gender)));
			Log.e("idCardInfoDeal", "\u751f\u65e5:".concat(String.valueOf(birthday)));
			Log.e("idCardInfoDeal", "\u6c11\u65cf:".concat(String.valueOf(national)));
			Log.e("idCardInfoDeal", "\u8eab\u4efd\u8bc1\u5730\u5740:".concat(String.valueOf(address)));
			Log.e("idCardInfoDeal", "\u7b7e\u53d1\u673a\u5173:".concat(String.valueOf(issued)));
			Log.e("idCardInfoDeal", "\u6709\u6548\u671f:".concat(String.valueOf(validityPeriod)));
			Log.e("idCardInfoDeal", "\u8eab\u4efd\u8bc1\u53f7\u7801:".concat(String.valueOf(idNumber)));
		}
		Log.e("idCardInfoDeal", "\u82af\u7247\u7167\u8def\u5f84:".concat(String.valueOf(photoPath)));
		int targetSdkVersion = secureInterface.context.getApplicationInfo().targetSdkVersion;
		String imagePath = "/storage/emulated/0/image.bmp";
		String wltPath;
		// Whether this one bmp exists decides the directory for both files. Otherwise the
		// /mnt/sdcard pair is used even if it does not exist.
		if (new File("/storage/emulated/0/image.bmp").exists()) {
			wltPath = "/storage/emulated/0/image.wlt";
		} else {
			imagePath = "/mnt/sdcard/image.bmp";
			wltPath = "/mnt/sdcard/image.wlt";
		}
		try {
			// Copies the bmp in 1024-byte chunks. A missing source or an unopenable target sets
			// photoPath to "". A read error is only printed, so a partial copy keeps the path.
			FileInputStream inputStream = new FileInputStream(imagePath);
			FileOutputStream outputStream;
			try {
				outputStream = new FileOutputStream(photoPath);
			} catch (FileNotFoundException e) {
				try {
					// Closes the input before rethrowing, so it is not left open when the output
					// cannot be created.
					inputStream.close();
				} catch (IOException ignored) {
				}
				throw e;
			}
			byte[] buffer = new byte[1024];
			try {
				int read;
				while ((read = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, read);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			photoPath = "";
		}
		// Both source files are deleted whether or not the copy succeeded.
		File imageFile = new File(imagePath);
		if (imageFile.exists()) {
			imageFile.delete();
		}
		File wltFile = new File(wltPath);
		if (wltFile.exists()) {
			wltFile.delete();
		}
		JSONObject object = new JSONObject();
		object.put("name", name);
		object.put("gender", gender);
		object.put("birthday", birthday);
		object.put("national", national);
		object.put("address", address);
		object.put("issued", issued);
		object.put("validity_period", validityPeriod);
		object.put("identification_number", idNumber);
		object.put("chip_photo", photoPath);
		object.put("identity", "dzg-kts://YOUR_KEY_IDENTITY");
		try {
			// Registers the Tink primitives before the helper builds keyset handles.
			TinkConfig.register();
			byte[] bytes = DzgTinkHelper.encodeToByte(object.toString());
			info.encryptedData = DzgTinkHelper.base64Encode(bytes);
			// The signature covers the ciphertext bytes, not the JSON, so a verifier must check it
			// against the decoded encryptedData.
			info.signature = DzgTinkHelper.sign(bytes);
		} catch (IOException e) {
			e.printStackTrace();
			// A JSONException from the helper is not caught here; it propagates to the caller.
			sendErrorMessage(secureInterface, -1);
			return;
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			sendErrorMessage(secureInterface, -1);
			return;
		}
		Message message = secureInterface.handler.obtainMessage();
		// Success uses what = 0 with the info object; arg1 is left at its default.
		message.what = 0;
		message.obj = info;
		secureInterface.handler.sendMessage(message);
	}

	/**
	 * Converts two hex characters per byte, e.g. "0aFF" gives {10, -1}. Odd length returns null,
	 * empty input gives an empty array, and non-hex characters throw NumberFormatException.
	 */
	public static byte[] hexstr2byte(String hexstr) {
		if (hexstr.length() % 2 != 0) {
			return null;
		}
		int iLen = hexstr.length() / 2;
		byte[] arrOut = new byte[iLen];
		for (int i = 0; i < iLen; i++) {
			int start = i * 2;
			arrOut[i] = (byte) Integer.parseInt(hexstr.substring(start, start + 2), 16);
		}
		return arrOut;
	}

	/**
	 * Each of these methods returns the SimCard result unchanged.
	 */
	public int ConfigReader(int type, char[] deviceName, char[] strConfig) {
		return (SimCard.ConfigReader(type, deviceName, strConfig));
	}

	public int GetCardInfo(char[] strCardNo) {
		return (SimCard.GetCardInfo(strCardNo));
	}

	public int GetCardSN(char[] strCardSn) {
		return (SimCard.GetCardSN(strCardSn));
	}

	public int GetOPSErrorMsg(int flag, char[] message) {
		return (SimCard.GetOPSErrorMsg(flag, message));
	}

	public int GetOPSVersion(char[] strOpsVersion) {
		return (SimCard.GetOPSVersion(strOpsVersion));
	}

	public int WriteCard(char[] v1, char[] v2) {
		return (SimCard.WriteCard(v1, v2));
	}

	public void cbBtClose() {
		SimCard.cbBtClose();
	}

	/**
	 * Returns right after starting the thread, so results arrive later through the handler.
	 */
	public void read(String cachePath, String bluetoothAddress,
			ReadIDCallback callback) {
		if (bluetoothAddress != null) {
			DzgSecureInterface.bluetoothAddress = bluetoothAddress;
		}
		this.callback = callback;
		chipPhotoPath = cachePath + "/chip_photo.jpg";
		Thread t = new ReadIdCardThread(this);
		t.start();
	}

	/**
	 * Same setup as read, but starts ReadNfcThread.
	 */
	public void readNfc(String cachePath, String bluetoothAddress,
			ReadIDCallback callback) {
		if (bluetoothAddress != null) {
			DzgSecureInterface.bluetoothAddress = bluetoothAddress;
		}
		this.callback = callback;
		chipPhotoPath = cachePath + "/chip_photo.jpg";
		Thread t = new ReadNfcThread(this);
		t.start();
	}

	/**
	 * Starts discovery immediately with the given callback.
	 */
	public void setOnDiscoveryListener(DiscoveryCallback callback) {
		// 开始搜索
		bluetoothClient.startDiscovery(context, callback);
	}

	/**
	 * Empty; discovery is started by setOnDiscoveryListener.
	 */
	public void startDiscovery() {
	}

	public void stopDiscovery() {
		bluetoothClient.stopDiscovery();
	}

	public void stopReadIdCard() {
		IDCard.closeIDCard();
	}

}

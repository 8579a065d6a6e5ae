/*
 * Holds constants for real-name verification and static helpers around it. The last-used reader
 * device is kept as JSON in shared preferences under one key; it is written by the
 * setHistoryDevice overloads, read back by getHistoryDevice, and cleared by removeHistoryDevice.
 * The other helpers split an ID validity period into a start or end date, check whether a service
 * code or certificate number appears in a small-amount list, label a manually entered remark by
 * document type, and compute an age from an 18-digit ID number. That stored device is the only
 * state the methods share.
 */
package com.lorritia.core.provider.hardware.realname;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.obmemex.model.HistoryDeviceItem;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.SmallPerItem;
import com.obmemex.shared.helper.prefs.SpHelper;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

import timber.log.Timber;

public class VerifiedConstant {

	public static final String SECRET = "secret";

	public static final String SMALL_C006 = "c006";
	public static final String SMALL_A890 = "a890";
	public static final String SMALL_4584A = "4584a";
	public static final String SMALL_4584F = "4584f";
	public static final String SMALL_A891 = "a891";
	public static final String SMALL_1895A = "1895a";
	public static final String SMALL_1895C = "1895c";
	public static final String SMALL_A882 = "a882";
	public static final String SMALL_A879 = "a879";
	public static final String PAPERLESS_SIGN = "paperless_sign";//无纸化签署

	public static void setHistoryDevice(HistoryDeviceItem item) {
		Timber.d("setHistoryDevice:%s", JsonHelper.toJson(item));
		// Each call overwrites the previous device under the same key that getHistoryDevice reads.
		SpHelper.put("hist_device", JsonHelper.toJson(item));
	}

	public static HistoryDeviceItem getHistoryDevice() {
		HistoryDeviceItem item = JsonHelper.fromJson(SpHelper.getString("hist_device"), HistoryDeviceItem.class);
		Timber.d("getHistoryDevice:%s", JsonHelper.toJson(item));
		// Falling back to an empty item means callers never get null, even when nothing has been
		// stored yet.
		if (item == null) {
			item = new HistoryDeviceItem();
		}
		return item;
	}

	/**
	 * The history device as the older callers keep it: "code&name&mac" (the mac is empty for an
	 * NFC device), or "" when none is stored or, with a code given, when the stored one has
	 * another code.
	 */
	public static String getHistoryDevice(String code) {
		HistoryDeviceItem item = getHistoryDevice();
		// A null code accepts any stored device; with a stored code "nfc", passing "bt" returns
		// "".
		if (InputHelper.isEmpty(item.getCode()) || (code != null && !InputHelper.equals(code, item.getCode()))) {
			return "";
		}
		return item.getCode() + "&" + item.getName() + "&" + item.getMac();
	}

	/** Keeps an NFC device (no mac) as the history device. */
	public static void setHistoryDevice(Factorys device) {
		setHistoryDevice(device, "");
	}

	/** Keeps a device and the mac it was reached at as the history device. */
	public static void setHistoryDevice(Factorys device, String mac) {
		// The fourth argument is false only when the device code is exactly "nfc".
		setHistoryDevice(new HistoryDeviceItem(InputHelper.toString(device.code), InputHelper.toString(device.name),
				InputHelper.toString(mac), !InputHelper.equals("nfc", device.code), InputHelper.toString(device.description)));
	}

	public static void removeHistoryDevice() {
		SpHelper.removeKey("hist_device");
	}

	/**
	 * 根据识别类型获取开始有效期或截止有效期
	 */
	public static String getValidityPeriod(boolean isStart, String validityPeriod) {
		if (!InputHelper.isEmpty(validityPeriod)) {
			if (validityPeriod.contains("-")) {
				// Dots are removed before splitting, so "2010.01.01-2030.01.01" gives "20100101"
				// as the start and "20300101" as the end. An end of 长期 (long-term) becomes
				// "20991231".
				validityPeriod = validityPeriod.replaceAll("\\.", "");
				String[] arr = validityPeriod.split("-");
				if (isStart) {
					return arr[0];
				} else {
					String endDate = arr[1];
					if (InputHelper.equals(endDate, "长期")) {
						endDate = "20991231";
					}
					return endDate;
				}
			}
		}
		// A null, empty or dash-free value is returned unchanged whichever end is asked for.
		return validityPeriod;
	}

	/**
	 * 该服务是否属于小额人员识别
	 *
	 * @param contentArr  组件传给应用的参数
	 * @param serviceCode 被识别的服务码
	 */
	public static boolean matchSmallPer(String contentArr, String serviceCode) {
		if (!InputHelper.isEmpty(contentArr) && !InputHelper.isEmpty(serviceCode)) {
			// Elements must match exactly, so "a890,c006" contains "c006", but "a890, c006" does
			// not, because the space is kept.
			String[] arr = contentArr.split(",");
			return ArrayUtils.contains(arr, serviceCode);
		}
		return false;
	}

	/**
	 * 获取本次认证的手输原因
	 */
	public static String getVerifiedRemark(IdentityCard identityCard) {
		if (identityCard == null || InputHelper.isEmpty(identityCard.getRemark())) {
			return "";
		}
		// An idType of "7" gets the household-register label and "4" gets the passport label; any
		// other type, including null, falls to the ID card label.
		if (InputHelper.equals("7", identityCard.getIdType())) {
			return "户口簿手输原因：" + identityCard.getRemark();
		} else if (InputHelper.equals("4", identityCard.getIdType())) {
			return "护照手输原因：" + identityCard.getRemark();
		} else {
			return "身份证手输原因：" + identityCard.getRemark();
		}
	}

	/**
	 * Older callers hold a Realname, which only carries a resident ID card, so the ID card label
	 * applies.
	 */
	public static String getVerifiedRemark(Realname realname) {
		if (realname == null || InputHelper.isEmpty(realname.getRemark())) {
			return "";
		}
		return "身份证手输原因：" + realname.getRemark();
	}

	public static final String OWNER_CLASS = "owner_class";
	public static final String OWN_CHANNELS = "isOwnChannels";
	//人证核验
	public static final String PORTRAIT_CHECK = "portrait_check";
	//开始缴费
	public static final String START_PAY = "start_pay";
	//提交订单
	public static final String SUBMIT_ORDER = "submit_order";

	//存证合成
	public static final String MAKE_VIDEO = "make_video";

	//写卡
	public static final String WRITE_CARD = "write_card";



	//判断人员是否在小额人员名单中
	public static boolean checkSmallPer(List<SmallPerItem> listSmall, String certId) {
		if (InputHelper.isEmpty(certId)) {
			return false;
		}
		if (listSmall != null && !listSmall.isEmpty()) {
			for (SmallPerItem item : listSmall) {
				// The certificate number is compared against each item's name field, and the first
				// match ends the loop.
				if (InputHelper.equals(certId, item.getName())) {
					return true;
				}
			}
		}
		return false;

	}

	/** Same check on the raw Data array of the permission query, each element a SmallPerItem. */
	public static boolean checkSmallPer(JsonArray arraySmall, String certId) {
		// Parses the array into a list through the TypeToken and reuses the list check, so an
		// empty list or empty certId still gives false.
		return checkSmallPer(JsonHelper.fromJson(arraySmall, new TypeToken<List<SmallPerItem>>() {
		}), certId);
	}

	public static int getAge(String idCard) {
		// The age stays -1 when the ID is empty or shorter than 18 characters.
		int age = -1;
		// 身份证号是否有效
		if (!InputHelper.isEmpty(idCard) && idCard.length() >= 18) {
			// 根据身份证号取出出生日期
			Calendar cal = Calendar.getInstance();
			// 当前年份
			int yearNow = cal.get(Calendar.YEAR);
			// 当前月份
			int monthNow = cal.get(Calendar.MONTH) + 1;
			// 当前日期
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

			// Characters 6 to 13 are read as the birth date in yyyyMMdd form.
			int yearBirth = Integer.parseInt(idCard.substring(6, 10));
			int monthBirth = Integer.parseInt(idCard.substring(10, 12));
			int dayOfMonthBirth = Integer.parseInt(idCard.substring(12, 14));

			age = yearNow - yearBirth;
			// The age is reduced by one if this year's birthday hasn't come yet. For example,
			// birth digits 20000615 with a current year 24 later, month 6 and day 14 give 24 minus
			// 1, so 23.
			if (monthNow < monthBirth || monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth) {
				age--;
			}
			Timber.e("getAge: %s", age);
		}
		return age;
	}
}

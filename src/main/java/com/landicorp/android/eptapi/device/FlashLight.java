/*
 * Controls the fill light through MasterController, with one cached object per package name. open
 * and close send a status int, 1 or 2, under the same request code, and setBrightness sends the
 * level under its own code. Unlike the card and serial devices, no device name is written. Each
 * method returns the first reply int as its error code, or ERROR_ERROR (1) when the request
 * throws.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlashLight {
	
	public static final int ERROR_NONE = 0;             //!< 操作成功
	public static final int ERROR_ERROR = 1;             //!< 失败
	public static final int ERROR_PARAM = 139;						//!< 参数有误
	public static final int ERROR_DEVICE_DISABLE = 141;				//!< 设备不支持或损坏
	/**
	 * 打开灯光
	 */
	private static final int STATUS_OPEN_LIGHT = 0x01;
	/**
	 * 关闭灯光
	 */
	private static final int STATUS_CLOSE_LIGHT = 0x02;
	
	/**
	 * 获取 FlashLight 的实例。
	 * 
	 * 如果已经存在 FlashLight 的实例，则返回原来的实例。
	 * 
	 * @return FlashLight 的实例 。
	 */
	public static FlashLight getInstance() {
		return getInstance(MasterController.getInstance().getDefaultAppName());
	}
	
	/**
	 * Keyed by package name alone; lookup and insert run under the map's lock, so callers with the
	 * same package get the same object.
	 */
	public static FlashLight getInstance(String packageName) {
		Precondition.checkNotEmpty(packageName);
		synchronized (INSTANCES) {
			if (INSTANCES.containsKey(packageName)) {
				return INSTANCES.get(packageName);
			}
			
			FlashLight flash = new FlashLight();
			flash.packageName = packageName;
			INSTANCES.put(packageName, flash);
			return flash;
		}
	}
	
	/**
	 * Drops the package's cached object; a later getInstance creates a fresh one.
	 */
	private static void removeInstance(String packageName) {
		synchronized (INSTANCES) {
			INSTANCES.remove(packageName);
		}
	}
	
	/**
	 * Static initializers run before any static method is called from outside, so getInstance sees
	 * this map even though it is declared below.
	 */
	private static Map<String, FlashLight> INSTANCES
            = new ConcurrentHashMap<String, FlashLight>();
	private MasterController mMctl;
	private String packageName;
	
	private FlashLight() {
		mMctl = MasterController.getInstance();
	}
	
	// 打开补光灯
	public int open() {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The open and close paths differ only in this status value.
			request.writeInt(STATUS_OPEN_LIGHT);
			mMctl.request(packageName, 5377, request,
                    reply);
			return reply.readInt();
        } catch (RequestException e) {
        	e.printStackTrace();
    		return ERROR_ERROR;
        } finally {
        	request.recycle();
        	reply.recycle();
        }
	}
	
	// 关闭补光灯
	public int close() {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInt(STATUS_CLOSE_LIGHT);
			mMctl.request(packageName, 5377, request,
                    reply);
			return reply.readInt();
        } catch (RequestException e) {
        	e.printStackTrace();
    		return ERROR_ERROR;
        } finally {
        	request.recycle();
        	reply.recycle();
        }
	}

	/**
	 *  设置补光灯亮度
	 * @param level 亮度等级
	 *  @return{@link #ERROR_NONE},{@link #ERROR_ERROR}, {@link #ERROR_PARAM}, {@link #ERROR_DEVICE_DISABLE}
	 */
	public int setBrightness(int level){
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // No range check is done here; the level goes out unchanged as one int.
            request.writeInt(level);
            mMctl.request(packageName, 5378, request, reply);
            return reply.readInt();
        } catch (RequestException e) {
            e.printStackTrace();
            return ERROR_ERROR;
        } finally {
            request.recycle();
            reply.recycle();
        }
    }
}

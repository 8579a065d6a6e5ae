/*
 * Extends the file message body with image data: size, a remote thumbnail address, a
 * high-definition flag and address, and per-message delivery options. Parceling runs the
 * superclass part first and then appends this class's fields, and the Parcel constructor must read
 * them back in that exact order. The offline rule is encoded by ordinal, with -1 for null, so the
 * order of its constants matters.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.core.debug.ECLogger;

import java.io.File;

/**
 * 图片消息文件体
 */
public class ECImageMessageBody extends ECFileMessageBody {
	private final static String TAG = "ECSDK.ECImageMessageBody";

	public static final Parcelable.Creator<ECImageMessageBody> CREATOR = new Parcelable.Creator<ECImageMessageBody>() {
		@Override
		public ECImageMessageBody createFromParcel(Parcel in) {
			return new ECImageMessageBody(in);
		}

		@Override
		public ECImageMessageBody[] newArray(int size) {
			return new ECImageMessageBody[size];
		}
	};

	/**
	 * 图片宽度
	 */
	int width;
	/**
	 * 图片高度
	 */
	int height;

	/**
	 * 缩略图远程路径
	 */
	String thumbnailFileUrl;

	/**
	 * 原图路径
	 */
	@Deprecated
	String hDImageURL;

	/**
	 * 是否发送高清图片
	 */
	@Deprecated
	boolean isHPicture;
	/**
	 * 消息是否入库保存
	 */
	public boolean isSave;
	/**
	 * 消息是否到达目标手机的提示音
	 */
	public boolean isHint;
	/**
	 * 消息是否为同步消息
	 */
	public boolean isSyncMsg;
	/**
	 * 消息离线推送规则
	 */
	public ECCmdMessageBody.OFFLINE_RULE offlineRule;

	/**
	 * These overrides read and write this class's own public fields, which are also written to the
	 * parcel.
	 */
	@Override
	public boolean isSave() {
		return isSave;
	}

	@Override
	public void setIsSave(boolean isSave) {
		this.isSave = isSave;
	}

	@Override
	public boolean isHint() {
		return isHint;
	}

	@Override
	public void setIsHint(boolean isHint) {
		this.isHint = isHint;
	}

	@Override
	public boolean isSyncMsg() {
		return isSyncMsg;
	}

	@Override
	public void setIsSyncMsg(boolean isSyncMsg) {
		this.isSyncMsg = isSyncMsg;
	}

	@Override
	public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
		return offlineRule;
	}

	@Override
	public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE rule) {
		this.offlineRule = rule;
	}

	public ECImageMessageBody() {
	}

	/**
	 * super(in) must come first because super.writeToParcel writes the inherited fields ahead of
	 * these.
	 */
	public ECImageMessageBody(Parcel in) {
		super(in);
		thumbnailFileUrl = in.readString();
		width = in.readInt();
		height = in.readInt();
		isHPicture = in.readByte() != 0;
		hDImageURL = in.readString();
		isSave = in.readByte() != 0;
		isHint = in.readByte() != 0;
		isSyncMsg = in.readByte()!=0;
		int tmpOffRule = in.readInt();
		// -1 restores null; any other value indexes OFFLINE_RULE.values(), so a number outside its
		// range throws ArrayIndexOutOfBoundsException.
		offlineRule = tmpOffRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOffRule];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(thumbnailFileUrl);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeByte((byte) (isHPicture ? 1 : 0));
		dest.writeString(hDImageURL);
		dest.writeByte((byte) (isSave ? 1 : 0));
		dest.writeByte((byte) (isHint ? 1 : 0));
		dest.writeByte((byte) (isSyncMsg ? 1 : 0));
		// Stored as an ordinal, so if the OFFLINE_RULE constants are reordered, parcels written
		// before the change decode to a different rule.
		dest.writeInt(offlineRule == null ? -1 : offlineRule.ordinal());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fills the inherited localUrl and fileName from the file; for /data/x/a.jpg they become that
	 * absolute path and a.jpg. Width, height and the thumbnail address stay unset.
	 */
	public ECImageMessageBody(File path) {
		localUrl = path.getAbsolutePath();
		fileName = path.getName();
		ECLogger.d(TAG, "create image message body for:" + path.getAbsolutePath());
	}

	/**
	 * Package-private; sets the remote side of the image (name, remote URL and thumbnail) without
	 * any local file.
	 */
	ECImageMessageBody(String fileName, String remoteUrl, String thumbnailFileUrl) {
		this.fileName = fileName;
		this.remoteUrl = remoteUrl;
		this.thumbnailFileUrl = thumbnailFileUrl;
	}

	/**
	 * 缩略图路径（服务器地址）.
	 * @return 缩略图路径
	 */
	public String getThumbnailFileUrl() {
		return thumbnailFileUrl;
	}

	public void setThumbnailFileUrl(String thumbnailFileUrl) {
		this.thumbnailFileUrl = thumbnailFileUrl;
	}

	/**
	 * 获取图片宽度
	 * 
	 * @return 图片宽
	 */

	public int getWidth() {
		return width;
	}

	/**
	 * 获取图片高度
	 * 
	 * @return 图片高
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * 获取是否高清.
	 * @return 是否高清图
	 * @deprecated 请用<code>isHD</code>替代
	 */
	@Deprecated
	public boolean isHPicture() {
		return isHPicture;
	}

	/**
	 * 设置是否高清图片
	 * 
	 * @param b
	 *            true-高清图片，false-普通图片
	 * @deprecated 请用<code>setIsHD</code>替代
	 */
	@Deprecated
	public void setIsHPicture(boolean b) {
		isHPicture = b;
	}

	/**
	 * 发送的原图是否为高清图片
	 * @return 是否高清图片
	 */
	public boolean isHD() {
		// isHD and isHPicture, and both of their setters, share the isHPicture field, so each pair
		// sees the other's changes.
		return isHPicture;
	}

	/**
	 * 设置是否高清图片
	 * @param b true:高清图片 false:普通图片
	 */
	public void setIsHD(boolean b) {
		isHPicture = b;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * 获取高清消息URL.
	 * @deprecated 请用<code>getHDImageURL</code>替代
	 * @return 高清图消息URL.
	 */
	@Deprecated
	public String gethDImageURL() {
		return hDImageURL;
	}

	/**
	 * 设置高清消息URL.
	 * @deprecated 请用<code>setHDImageURL</code>替代
	 * @param hDImageURL 高清消息URL.
	 */
	@Deprecated
	public void sethDImageURL(String hDImageURL) {
		this.hDImageURL = hDImageURL;
	}

	/**
	 * 获取高清消息URL.
	 * @return 高清消息URL.
	 */
	public String getHDImageURL() {
		// Returns the same field as the deprecated gethDImageURL.
		return hDImageURL;
	}

	/**
	 * 设置高清消息URL.
	 * @param hDImageURL 高清消息URL.
	 */
	public void setHDImageURL(String hDImageURL) {
		this.hDImageURL = hDImageURL;
	}

	@Override
	public String toString() {
		// Prints only width, height and thumbnail address, leaving out the inherited fields and
		// the flags.
		return "ECImageMessageBody{" +
				"width=" + width +
				", height=" + height +
				", thumbnailFileUrl='" + thumbnailFileUrl + '\'' +
				'}';
	}
}

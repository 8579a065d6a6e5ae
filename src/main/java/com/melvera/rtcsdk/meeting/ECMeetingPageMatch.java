/*
 * Paging parameters for a meeting query: a page index, a page size and whether sorting is
 * ascending. It parcels page, pageSize and a one-byte boolean, and the Parcel constructor reads
 * them back in that order.
 */
package com.melvera.rtcsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于分页过滤的Bean JavaBean
 *
 */
public class ECMeetingPageMatch implements Parcelable {
	/**
	 * 当前页索引
	 */
	private int page;
	/**
	 * 当前页的数量
	 */
	private int pageSize;
	/**
	 * 是否升序排列
	 */
	private boolean isAsc;

	/**
	 * 是否升序排序
	 * @return
     */
	public boolean isAsc() {
		return isAsc;
	}

	/**
	 * 是否升序排序
	 * @param isAsc
	 */
	public void setIsAsc(boolean isAsc) {
		this.isAsc = isAsc;
	}

	/**
	 * 获取当前页索引
	 * @return
	 */
	public int getPage() {
		return page;
	}

	/**
	 * 设置当前页的索引
	 * @param page
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * 获取每页大小
	 * @return
     */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置每页大小
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.page);
		dest.writeInt(this.pageSize);
		// The boolean is written as a byte, 1 for true and 0 for false; reading treats any nonzero
		// byte as true.
		dest.writeByte(isAsc ? (byte) 1 : (byte) 0);
	}

	/**
	 * Fields start at 0, 0 and false until set; this class does not check the ranges of page or
	 * pageSize.
	 */
	public ECMeetingPageMatch() {
	}

	protected ECMeetingPageMatch(Parcel in) {
		this.page = in.readInt();
		this.pageSize = in.readInt();
		this.isAsc = in.readByte() != 0;
	}

	public static final Creator<ECMeetingPageMatch> CREATOR = new Creator<ECMeetingPageMatch>() {
		public ECMeetingPageMatch createFromParcel(Parcel source) {
			return new ECMeetingPageMatch(source);
		}

		public ECMeetingPageMatch[] newArray(int size) {
			return new ECMeetingPageMatch[size];
		}
	};
}

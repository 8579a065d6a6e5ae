/*
 * A video meeting member that extends the base member with publish state, ip and port, mobile
 * access, video and data crypto strings, a data state and source, and ForbidOptions. writeToParcel
 * appends these after the base member fields, and the Parcel constructor reads them in the same
 * sequence. forbid is parceled inline as two ints. Both crypto pairs are written key before type,
 * an order both sides must keep.
 */
package com.melvera.rtcsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频会议中成员信息
 *
 */
public class ECVideoMeetingMember extends ECMeetingMember implements Parcelable{
	
	/**
	 * 成员发布状态
	 */
	private boolean isPublish;
	
	private String ip;
	
	private int port;
	
	private boolean isMobile;
	
	private String videoCryptoType;
	
	private String videoCryptoKey;
	
	/**
	 * dataState and dataSource are public, so callers can change them without going through the
	 * setters.
	 */
	public int dataState;
	
	public String dataSource;

	private String datacryptotype;
	/**
	 * 成员的禁言和禁听状态
	 */
	private ECMeetingMsg.ForbidOptions forbid = new ECMeetingMsg.ForbidOptions();

	private String datacryptokey;

	/**
	 * 是否为移动成员方式的标记( true 为移动接入)
	 * @param isMobile
	 */
	public void setMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}

	/**
	 * Has the same effect as setIsPublish, and setMobile likewise matches setIsMobile; each pair
	 * writes the same field.
	 */
	public void setPublish(boolean isPublish) {
		this.isPublish = isPublish;
	}

	public String getDatacryptotype() {
		return datacryptotype;
	}

	public void setDatacryptotype(String datacryptotype) {
		this.datacryptotype = datacryptotype;
	}

	public String getDatacryptokey() {
		return datacryptokey;
	}

	public void setDatacryptokey(String datacryptokey) {
		this.datacryptokey = datacryptokey;
	}

	public ECVideoMeetingMember() {
		super();
	}

	/**
	 * After super(in) consumes meetingNo, number and the type ordinal, this reads the remaining
	 * fields. ForbidOptions(in) takes the next two ints, speak then listen.
	 */
	protected ECVideoMeetingMember(Parcel in) {
		super(in);
		this.isPublish = in.readByte() != 0;
		this.ip = in.readString();
		this.port = in.readInt();
		this.isMobile = in.readByte() != 0;
		this.forbid = new ECMeetingMsg.ForbidOptions(in);
		
		// Reads key before type for both crypto pairs, as writeToParcel does; swapping the reads
		// would exchange the key and type values.
		this.videoCryptoKey = in.readString();
		this.videoCryptoType = in.readString();
		
		this.dataState = in.readInt();
		this.dataSource = in.readString();
		this.datacryptokey = in.readString();
		this.datacryptotype = in.readString();
	}

	public ECMeetingMsg.ForbidOptions getForbid() {
		return forbid;
	}

	/**
	 * A null passed here is replaced with default all-free options the next time the object is
	 * parceled.
	 */
	public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
		this.forbid = forbid;
	}

	public boolean isPublish() {
		return isPublish;
	}

	public void setIsPublish(boolean isPublish) {
		this.isPublish = isPublish;
	}

	public int getDataState() {
		return dataState;
	}

	public void setDataState(int dataState) {
		this.dataState = dataState;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getVideoCryptoType() {
		return videoCryptoType;
	}

	public void setVideoCryptoType(String videoCryptoType) {
		this.videoCryptoType = videoCryptoType;
	}

	public String getVideoCryptoKey() {
		return videoCryptoKey;
	}

	public void setVideoCryptoKey(String videoCryptoKey) {
		this.videoCryptoKey = videoCryptoKey;
	}

	public boolean isMobile() {
		return isMobile;
	}

	public void setIsMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Booleans are written as one byte, 1 or 0, and the reader treats any nonzero byte as
		// true.
		dest.writeByte((byte)(this.isPublish ? 1:0));
		
		dest.writeString(this.ip);
		dest.writeInt(this.port);
		
		dest.writeByte((byte)(this.isMobile ? 1:0));
		// A null forbid is replaced with a fresh all-free ForbidOptions before writing, so the two
		// ints the reader expects are always present. This also changes the object's own field.
		if(forbid == null) {
			forbid = new ECMeetingMsg.ForbidOptions();
		}
		forbid.writeToParcel(dest, flags);
		
		dest.writeString(this.videoCryptoKey);
		dest.writeString(this.videoCryptoType);
		
		dest.writeInt(this.dataState);
		dest.writeString(this.dataSource);

		dest.writeString(this.datacryptokey);
		dest.writeString(this.datacryptotype);
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ECVideoMeetingMember{");
		sb.append("isMobile=").append(isMobile);
		sb.append(", isPublish=").append(isPublish);
		sb.append(", ip='").append(ip).append('\'');
		sb.append(", port=").append(port);
		sb.append(", videoCryptoType='").append(videoCryptoType).append('\'');
		sb.append(", videoCryptoKey='").append(videoCryptoKey).append('\'');
		sb.append(", dataState=").append(dataState);
		sb.append(", dataSource='").append(dataSource).append('\'');
		sb.append(", datacryptotype='").append(datacryptotype).append('\'');
		sb.append(", datacryptokey='").append(datacryptokey).append('\'');
		// ForbidOptions defines no toString, so this appends the default Object form rather than
		// its speak and listen values.
		sb.append(", forbid=").append(forbid);
		sb.append(", number=").append(getNumber());
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Rebuilds through the protected Parcel constructor, which first runs the base member's read.
	 */
	public static final Parcelable.Creator<ECVideoMeetingMember> CREATOR = new Parcelable.Creator<ECVideoMeetingMember>() {
		public ECVideoMeetingMember createFromParcel(Parcel source) {
			return new ECVideoMeetingMember(source);
		}

		public ECVideoMeetingMember[] newArray(int size) {
			return new ECVideoMeetingMember[size];
		}
	};

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}

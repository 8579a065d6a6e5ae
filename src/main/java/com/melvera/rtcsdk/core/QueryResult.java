/*
 * Carries a list of meeting members across a Parcel, along with the member class whose loader is
 * used to read the list back. getQueryResult picks that class from the meeting type.
 */
package com.melvera.rtcsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECMeetingManager;
import com.melvera.rtcsdk.meeting.ECMeetingMember;
import com.melvera.rtcsdk.meeting.ECVideoMeetingMember;
import com.melvera.rtcsdk.meeting.ECVoiceMeetingMember;
import com.melvera.rtcsdk.meeting.intercom.ECInterPhoneMeetingMember;

import java.util.ArrayList;
import java.util.List;

public class QueryResult<T extends Parcelable> implements Parcelable {

	private Class<? extends Parcelable> clazzType;
	private List<ECMeetingMember> value;

	protected QueryResult(Parcel in) {
		readFromParcel(in);
	}

	public QueryResult(Class<? extends Parcelable> clazzType) {
		this.clazzType = clazzType;
	}

	public Class getClazzType() {
		return clazzType;
	}

	public void setClazzType(Class<? extends Parcelable> clazzType) {
		this.clazzType = clazzType;
	}

	public List<ECMeetingMember> getValue() {
		return this.value;
	}

	public void setValue(List<ECMeetingMember> t) {
		this.value = t;
	}

	@SuppressWarnings("unchecked")
	private void readFromParcel(Parcel in) {
		clazzType = (Class<? extends Parcelable>) in.readValue(QueryResult.class.getClassLoader());
		// The class is read first because its loader is needed to read the list.
		value = (List) in.readValue(clazzType.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(clazzType);
		// A null list is written as an empty ArrayList, so a read-back value is never null.
		if (value != null) {
			dest.writeValue(value);
		} else {
			dest.writeValue(new ArrayList());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<QueryResult> CREATOR = new Creator<QueryResult>() {
		@Override
		public QueryResult createFromParcel(Parcel in) {
			return new QueryResult(in);
		}

		@Override
		public QueryResult[] newArray(int size) {
			return new QueryResult[size];
		}
	};


	public static QueryResult getQueryResult(ECMeetingManager.ECMeetingType meetingType) {
		// MEETING_SHARED reuses the video member class. Any unlisted meeting type returns null.
		switch (meetingType) {
			case MEETING_INTERCOM:
				return new QueryResult<ECInterPhoneMeetingMember>(ECInterPhoneMeetingMember.class);
			case MEETING_MULTI_VOICE:
				return new QueryResult<ECVoiceMeetingMember>(ECVoiceMeetingMember.class);
			case MEETING_MULTI_VIDEO:
				return new QueryResult<ECVideoMeetingMember>(ECVideoMeetingMember.class);
			case MEETING_SHARED:
				return new QueryResult<ECVideoMeetingMember>(ECVideoMeetingMember.class);
			default:
				return null;
		}
	}
}

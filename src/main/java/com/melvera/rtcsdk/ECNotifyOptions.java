/*
 * Holds notification settings: small and large icon ints, a silence period given as start and end
 * hour and minute with its own on/off flag, sound, shake and new-message switches, and a ringtone
 * Uri. Setters store values as given, with no checks. The class passes between processes through
 * Parcelable, and writeToParcel and the Parcel constructor share one field order that both must
 * follow.
 */
package com.melvera.rtcsdk;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.core.platformtools.ParcelUtils;

public class ECNotifyOptions implements Parcelable {
    private int mIcon;
    private boolean mSilenceTimeEnable;
    private int mStartHourOfDay;
    private int mStartMinute;
    private int mEndHourOfDay;
    private int mEndMinute;
    private boolean mSoundEnable;
    private boolean mShakeEnable;
    private boolean mNewMsgNotify;
    private Uri mRingtoneUri;
    private int mLargeIcon;

    public ECNotifyOptions() {
    }

    public void setLargeIcon(int largeIcon) {
        mLargeIcon = largeIcon;
    }

    public int getLargeIcon() {
        return mLargeIcon;
    }

    /**
     * Deprecated alias that forwards to setSmallIcon, so getIcon returns the value set through
     * either method.
     */
    @Deprecated
    public void setIcon(int icon) {
        setSmallIcon(icon);
    }

    public void setSmallIcon(int icon) {
        mIcon = icon;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setNewMsgNotify(boolean value) {
        mNewMsgNotify = value;
    }

    public boolean isNewMsgNotify() {
        return mNewMsgNotify;
    }

    /**
     * Only toggles the flag; setSilenceTime sets the period separately, and neither call depends
     * on the other or on call order.
     */
    public void setSilenceEnable(boolean enable) {
        mSilenceTimeEnable = enable;
    }

    public boolean isSilenceTimeEnable() {
        return mSilenceTimeEnable;
    }

    /**
     * Stores the four values as given, with no range or order check. setSilenceTime(22, 0, 7, 30)
     * keeps start 22:00 and end 7:30, and values such as 25 or -1 are kept too.
     */
    public void setSilenceTime(int startHourOfDay, int startMinute, int endHourOfDay, int endMinute) {
        this.mStartHourOfDay = startHourOfDay;
        this.mStartMinute = startMinute;
        this.mEndHourOfDay = endHourOfDay;
        this.mEndMinute = endMinute;
    }

    public void enableSound(boolean enableSound) {
        mSoundEnable = enableSound;
    }

    public void enableShake(boolean enableShake) {
        mShakeEnable = enableShake;
    }

    public void setRingtoneUri(Uri ringtoneUri) {
        this.mRingtoneUri = ringtoneUri;
    }

    public int getStartHourOfDay() {
        return mStartHourOfDay;
    }

    public int getStartMinute() {
        return mStartMinute;
    }

    public int getEndHourOfDay() {
        return mEndHourOfDay;
    }

    public int getEndMinute() {
        return mEndMinute;
    }

    public boolean isSoundEnable() {
        return mSoundEnable;
    }

    public boolean isShakeEnable() {
        return mShakeEnable;
    }

    public Uri getRingtoneUri() {
        return mRingtoneUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is icon, silence flag, start hour, start minute, end hour, end minute, sound, shake,
     * new-message flag, ringtone Uri, large icon. The Parcel constructor must read this same
     * sequence, so a new field needs matching positions on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIcon);
        dest.writeByte((byte) (this.mSilenceTimeEnable ? 1 : 0));
        dest.writeInt(this.mStartHourOfDay);
        dest.writeInt(this.mStartMinute);
        dest.writeInt(this.mEndHourOfDay);
        dest.writeInt(this.mEndMinute);
        dest.writeByte((byte) (this.mSoundEnable ? 1 : 0));
        dest.writeByte((byte) (this.mShakeEnable ? 1 : 0));
        dest.writeByte((byte) (this.mNewMsgNotify ? 1 : 0));
        // The Uri goes through ParcelUtils.writeToParcel and is read back with the paired
        // ParcelUtils.readFromParcel, which keeps the two sides aligned.
        ParcelUtils.writeToParcel(dest, this.mRingtoneUri);
        dest.writeInt(mLargeIcon);
    }

    /**
     * Mirrors writeToParcel field by field; each boolean comes back true for any non-zero byte.
     */
    protected ECNotifyOptions(Parcel in) {
        mIcon = in.readInt();
        this.mSilenceTimeEnable = in.readByte() != 0;
        this.mStartHourOfDay = in.readInt();
        this.mStartMinute = in.readInt();
        this.mEndHourOfDay = in.readInt();
        this.mEndMinute = in.readInt();
        this.mSoundEnable = in.readByte() != 0;
        this.mShakeEnable = in.readByte() != 0;
        this.mNewMsgNotify = in.readByte() != 0;
        this.mRingtoneUri = ParcelUtils.readFromParcel(in, Uri.class);
        mLargeIcon = in.readInt();
    }

    public static final Creator<ECNotifyOptions> CREATOR = new Creator<ECNotifyOptions>() {
        public ECNotifyOptions createFromParcel(Parcel source) {
            return new ECNotifyOptions(source);
        }

        public ECNotifyOptions[] newArray(int size) {
            return new ECNotifyOptions[size];
        }
    };
}

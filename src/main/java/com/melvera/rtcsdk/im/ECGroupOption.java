/*
 * Carries per-group message settings: a group id, a notification rule and a separate rule for
 * Apple device push. Instances pass between processes as a Parcelable, which writes the id and
 * then each enum by name. Null enums are replaced by NORMAL and PUSH.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroupOption implements Parcelable {

    public ECGroupOption() {
    }

    /**
     * Field initializers run before this body, so rule and push briefly hold NORMAL and PUSH until
     * the parcel values replace them. The read order matches writeToParcel.
     */
    private ECGroupOption(Parcel in) {
        groupId = in.readString();
        rule = Rule.valueOf(in.readString());
        push = ApplePush.valueOf(in.readString());
    }

    /**
     * Android finds this field by name; newArray returns an array of nulls.
     */
    public static final Creator<ECGroupOption> CREATOR = new Creator<ECGroupOption>() {
        @Override
        public ECGroupOption createFromParcel(Parcel in) {
            return new ECGroupOption(in);
        }

        @Override
        public ECGroupOption[] newArray(int size) {
            return new ECGroupOption[size];
        }
    };

    /**
     * rule and push keep their NORMAL and PUSH defaults.
     */
    public ECGroupOption(String groupId) {
        this.groupId = groupId;
    }

    private String groupId;
    private Rule rule = Rule.NORMAL;
    private ApplePush push = ApplePush.PUSH;

    /**
     * 获取群组ID
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * 设置群组ID
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 获取消息推送规则
     */
    public Rule getRule() {
        return rule;
    }

    /**
     * 设置消息推送规则
     */
    public void setRule(Rule rule) {
        this.rule = rule;
    }

    /**
     * 获取苹果推送规则
     */
    public ApplePush getPush() {
        return push;
    }

    /**
     * 设置苹果推送规则
     */
    public void setPush(ApplePush push) {
        this.push = push;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        // Null is written as NORMAL, the default, so Rule.valueOf in the Parcel constructor always
        // gets a valid name.
        if (null == rule) {
            dest.writeString(Rule.NORMAL.name());
        } else {
            dest.writeString(rule.name());
        }
        if (null == push) {
            dest.writeString(ApplePush.PUSH.name());
        } else {
            dest.writeString(push.name());
        }
    }

    /********************************************************************************************
     ************************************** 设置群组消息屏蔽项 *******************************
     ********************************************************************************************/
    public enum Rule {
        /**
         * Constants travel by name, so renaming one breaks decoding of older parcels, while
         * reordering does not.
         */
        NONE,
        /**
         * 消息提示
         */
        NORMAL,
        /**
         * 消息屏蔽
         */
        SILENCE
    }

    /********************************************************************************************
     ************************************** 群组苹果设备屏蔽项 *******************************
     ********************************************************************************************/
    public enum ApplePush {
        /**
         * Uses the same by-name encoding as Rule; a null push is sent as PUSH.
         */
        NONE,
        /**
         * 不屏蔽苹果设备推送
         */
        PUSH,
        /**
         * 屏蔽苹果设备推送
         */
        UN_PUSH;


    }
}

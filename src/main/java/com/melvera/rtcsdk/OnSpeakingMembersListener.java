/*
 * Single callback reporting a speaking meeting member as a string.
 */
package com.melvera.rtcsdk;

/**监听会议成员发言回调接口*/
public interface OnSpeakingMembersListener {
	void onSpeakingMembers(String member);
}

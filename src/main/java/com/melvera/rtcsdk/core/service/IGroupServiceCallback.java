/*
 * Receives the outcome of each group request, tagged with that request's serial number and a
 * status code. Where the operation yields data, it also carries the created group id, group lists,
 * a group detail or member data. GroupServiceStub implements a proxy of this interface that
 * forwards each call to every registered listener.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMember;

import java.util.List;

public  interface IGroupServiceCallback {
    /**
     * val is the id of the created group, which GroupServiceStub's proxy forwards under the name
     * groupId.
     */
    void onCreateGroupComplete(int serial, int status, String val);
    void onModifyGroupComplete(int serial, int status);
    /**
     * success holds a status code like status elsewhere; the proxy passes it along unchanged under
     * the name status.
     */
    void onDeleteGroupComplete(int serial, int success);
    void onQueryOwnGroupsComplete(int serial, int success, List<ECGroup> groups);
    void onGetAllPublicGroupsComplete(int serial, int success, List<ECGroup> groups);
    void onSearchPublicGroupsComplete(int serial, int success, List<ECGroup> groups);
    void onGetGroupDetailComplete(int serial, int success, ECGroup group);
    void onJoinGroupComplete(int serial, int success);
    void onInviteJoinGroupComplete(int serial, int success);
    void onDeleteGroupMembersComplete(int serial, int status);
    void onQuitGroupComplete(int serial, int status);
    void onModifyMemberCardComplete(int serial, int success);
    void onQueryMemberCardComplete(int serial, int success, ECGroupMember groupMember);
    void onQueryGroupMembersComplete(int serial, int success, List<ECGroupMember> members);
    void onForbidMemberSpeakStatusComplete(int serial, int status);
    void onAckJoinGroupRequestComplete(int serial, int status);
    void onAckInviteJoinGroupRequestComplete(int serial, int success);
    /**
     * 设置是否可接受群消息回调
     */
    void onSetGroupMessageOptionComplete(int serial, int status);
    public void onSetGroupMemberRole(int serialNo, int result);
    /**
     * Besides the group results path, GroupServiceStub calls this when a chat-service controller
     * command completes an anonymity request, and passes that command's error code as result.
     */
    public void onSetGroupAnonymity(int serialNo, int result);
}

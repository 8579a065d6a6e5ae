/*
 * Serves paged group and group-member queries from an in-memory cache that is filled one page at a
 * time from the native group service. queryCommand records the listener, group id and target, then
 * queryCommandInner asks postQueryPageRequest whether the cache grew since its last check. If it
 * grew, a page of up to PAGE_COUNT_REQUEST entries is requested after the last cached id;
 * otherwise the cached list is delivered at once. Each page reply comes back through setGroup or
 * setGroupMembers, which append it to the cache and either request the next page or deliver.
 * Delivery calls the result listener, then the completion listener, then empties that cache.
 */
package com.melvera.rtcsdk.core.storgegroup;

import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECGroupManager;
import com.melvera.rtcsdk.core.NativeGroupServiceImpl;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.im.ECGroup;
import com.melvera.rtcsdk.im.ECGroupMember;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.util.List;

/**
 * 群缓存服务实现
 *
 */
public class GroupCacheServiceImpl implements GroupCacheService, ECGroupManager.OnQueryOwnGroupsListener,
        ECGroupManager.OnQueryGroupMembersListener {
    public static final String TAG = ECLogger.getLogger(GroupCacheServiceImpl.class);

    /**
     * Starting "previous count" for both caches; being below zero makes the first check of an
     * empty cache (0 > -1) request a page.
     */
    public static final int UN_GET_GROUPS = -1;
    public static final int REQUEST_TYPE_GROUPS = 26;
    public static final int REQUEST_TYPE_GROUP_MEMBERS = 27;
    public static final int PAGE_COUNT_REQUEST = 50;

    /**
     * Serial number of the latest native page request, compared in containRetValue; null until a
     * page has been requested.
     */
    protected RetValueSerialNumber mRetValue = null;
    /**
     * Group whose members are paged, and the remote target for group paging; every queryCommand
     * call overwrites both, so one instance follows one query at a time.
     */
    protected String mRequestGroupId;
    protected ECGroupManager.Target mTarget;
    private OnCompleteListener onCompleteListener;

    private NativeGroupServiceImpl mServiceImpl;
    private OnQueryResultListener mListener;
    private OnQueryMemberResultListener membersListener;
    private ECHandlerHelper mHandler;
    private IGroupConfig mGroupStorage;
    private IGroupConfig mGroupMemberStorage;

    public GroupCacheServiceImpl(NativeGroupServiceImpl rS, ECHandlerHelper handlerHelper
            , OnCompleteListener listener) {
        mServiceImpl = rS;
        mHandler = handlerHelper;
        this.onCompleteListener = listener;
    }

    @Override
    public boolean check(int type) {
        // Creates the cache for the type on first use, then asks it whether its size grew since
        // the previous check; every type other than REQUEST_TYPE_GROUPS maps to the member cache.
        initGroupStorage(type);
        return getIGroupConfig(type).check();
    }

    private void initGroupStorage(int type) {
        if (type == REQUEST_TYPE_GROUPS) {
            if (mGroupStorage == null) {
                mGroupStorage = new GroupLruCacheImpl();
            }
        } else {
            if (mGroupMemberStorage == null) {
                mGroupMemberStorage = new GroupMemberLruCacheImpl();
            }
        }
    }

    @Override
    public boolean setGroup(int error, int localErr, String body) {
        // The page is parsed into the cache first, so the next request's cursor is its last entry.
        // Paging ends when the page held no groups, the code is not 200, or queryCommandInner
        // finds no growth; for example, pages of 50 and then 0 groups end on the empty page with
        // 50 cached.
        boolean b = getIGroupConfig(REQUEST_TYPE_GROUPS).setResult(error, body);

        if (!b || error != 200 || !queryCommandInner(REQUEST_TYPE_GROUPS)) {//请求完毕
            notifyGetResult(REQUEST_TYPE_GROUPS, error);
        }
        return b;
    }

    @Override
    public boolean setGroupMembers(int error, String groupId, int localErr, String body) {
        // Same flow as setGroup, with groupId passed to the member parser.
        boolean b = getIGroupConfig(REQUEST_TYPE_GROUP_MEMBERS).setResult(error, groupId, body);

        if (!b || error != 200 || !queryCommandInner(REQUEST_TYPE_GROUP_MEMBERS)) {//请求完毕
            notifyGetResult(REQUEST_TYPE_GROUP_MEMBERS, error);
        }
        return b;
    }

    @Override
    public void queryCommand(int requestId, String groupId, ECGroupManager.Target target, OnResultListener listener) {
        // Stored before dispatch because postQueryPageRequest reads them; the three-argument
        // overload passes a null target.
        mRequestGroupId = groupId;
        mTarget = target;

        if (requestId == REQUEST_TYPE_GROUPS) {
            // The listener must implement the interface matching the request type, or this cast
            // throws ClassCastException.
            mListener = (OnQueryResultListener) listener;
            queryCommandInner(requestId);
        } else if (requestId == REQUEST_TYPE_GROUP_MEMBERS) {
            membersListener = (OnQueryMemberResultListener) listener;
            queryCommandInner(requestId);
        } else {
            // Other request types are only logged; no listener is stored or called.
            ECLogger.e(TAG, "[queryCommand] handle request error , requestType :" + requestId);
        }
    }

    @Override
    public void queryCommand(int requestType, String groupId, OnResultListener listener) {
        queryCommand(requestType, groupId, null, listener);
    }

    @Override
    public boolean containRetValue(int val) {
        // With no serial number stored yet, the calling thread sleeps once for 200 ms before
        // comparing; if there is still none, the result is false. An interruption is only printed.
        if (mRetValue == null) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
        ECLogger.d(TAG, "src serNumber %d , cur serNumber %d "
                , val, mRetValue != null ? mRetValue.getSerialNum() : -1);
        return mRetValue != null && mRetValue.getSerialNum() == val;
    }

    @Override
    public void release() {
        // Both caches are released and dropped, so the next query recreates them with fresh
        // counts; onCompleteListener is kept.
        if (mGroupStorage != null) {
            mGroupStorage.release();
            mGroupStorage = null;
        }
        if (mGroupMemberStorage != null) {
            mGroupMemberStorage.release();
            mGroupMemberStorage = null;
        }
        mListener = null;
        membersListener = null;
    }

    private boolean queryCommandInner(int type) {
        // Returns true while a page request is outstanding; false means the cached list was
        // already delivered with code 200.
        boolean isOnRequesting = postQueryPageRequest(type);
        if (!isOnRequesting) {
            ECLogger.d(TAG, "[queryCommandInner] get result from cache.");
            notifyGetResult(type, 200);
            return false;
        }
        return true;
    }

    private boolean postQueryPageRequest(int requestType) {
        // The last cached id is the paging cursor; it is null when the cache is empty, which asks
        // for the first page.
        String requestId = queryLastGroupId(requestType);
        // 检查是否需要更新
        if (mServiceImpl != null && check(requestType)) {
            // Reached only when a service is present and check reports growth; the native return
            // code is wrapped into mRetValue so containRetValue can match the reply.
            if (requestType == REQUEST_TYPE_GROUPS) {//查询所有群列表
                mRetValue = RetValueSerialNumber.from(mServiceImpl.queryOwnGroups(requestId, PAGE_COUNT_REQUEST, mTarget));
                ECLogger.d(TAG, "[postQueryPageRequest] sync groups by last groupid: %s ", requestId);
                return true;
            } else if (requestType == REQUEST_TYPE_GROUP_MEMBERS) {//查询群成员列表
                mRetValue = RetValueSerialNumber.from(mServiceImpl.queryGroupMembers(mRequestGroupId, requestId, PAGE_COUNT_REQUEST));
                ECLogger.d(TAG, "[postQueryPageRequest] sync group member by last groupid: %s  , request id %s", mRequestGroupId, requestId);
                return true;
            }
            ECLogger.e(TAG, "[postQueryPageRequest] request error , requestType: %d , requestId: %s" + requestType, requestId);
        }
        // With no service or no growth, nothing is requested and the caller falls back to the
        // cache.
        ECLogger.d(TAG, "[postQueryPageRequest] don't sync groups !");
        return false;
    }

    private String queryLastGroupId(int requestType) {
        String requestId = getRequestId(getIGroupConfig(requestType));
        ECLogger.d(TAG, "[queryLastGroupId] local last requestId :" + requestId);
        return requestId;
    }

    /**
     * Creates the cache lazily, so the returned config is not null.
     */
    private IGroupConfig getIGroupConfig(int type) {
        initGroupStorage(type);
        if (type == REQUEST_TYPE_GROUPS) {
            return mGroupStorage;
        }
        return mGroupMemberStorage;
    }

    private String getRequestId(IGroupConfig config) {
        if (config == null) {
            return null;
        }
        return config.getLastRequestId();
    }

    private int getResultTotalCount(int type) {
        int count = getIGroupConfig(type).getCount();
        ECLogger.d(TAG, "[queryLastGroupId] local result count :" + count);
        return count;
    }

    private void notifyGetResult(int request, int error) {
        // Fetches the cached list before the delivery step clears it.
        List result = getIGroupConfig(request).getResult();
        if (request == REQUEST_TYPE_GROUPS) {
            notifyGetResult(request, error, result, null);
        } else {
            notifyGetResult(request, error, null, result);
        }
    }


    private void notifyGetResult(int request, int error, final List<ECGroup> groups, final List<ECGroupMember> members) {

        ECLogger.d(TAG, "[notifyGetResult] notify result , error: " + error + " ,requestType:" + request);

        // When the list comes from the cache, it is the cache's own list, and dellAllCache clears
        // it right after the callback returns, so a listener must copy any entries it keeps. The
        // cache is cleared even when no listener matches.
        if (mListener != null && request == REQUEST_TYPE_GROUPS) {
            mListener.onGroupResult(error, groups);
            onRelease();
        } else if (membersListener != null && request == REQUEST_TYPE_GROUP_MEMBERS) {
            membersListener.onGroupMemberResult(error, members);
            onRelease();
        }
        dellAllCache(request);
    }

    /**
     * Tells the owner the query is done; it runs after the result listener.
     */
    private void onRelease() {
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(this);
        }
    }

    private void dellAllCache(int request) {
        // Failures while clearing are printed and do not reach the caller.
        try {
            getIGroupConfig(request).dellAllCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native callback path: the server's list and error code reach the listener directly,
     * bypassing the page cache, which is still cleared afterwards; e must not be null.
     */
    @Override
    public void onQueryOwnGroupsComplete(ECError e, List<ECGroup> groups) {
        notifyGetResult(REQUEST_TYPE_GROUPS, e.errorCode, groups, null);
    }

    @Override
    public void onQueryGroupMembersComplete(ECError e, List<ECGroupMember> members) {
        notifyGetResult(REQUEST_TYPE_GROUP_MEMBERS, e.errorCode, null, members);
    }
}

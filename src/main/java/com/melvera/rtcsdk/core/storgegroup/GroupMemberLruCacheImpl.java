/*
 * Accumulates group-member pages in memory, in the same way as the group cache, but uses each
 * member's getVoipAccount value as the paging cursor.
 */
package com.melvera.rtcsdk.core.storgegroup;

import com.melvera.rtcsdk.core.GroupServiceLogic;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员查询缓存
 *
 */
public class GroupMemberLruCacheImpl implements IGroupConfig<ECGroupMember> {

    private static final String TAG = ECLogger.getLogger(GroupMemberLruCacheImpl.class);
    /**
     * Starts at -1 so the first check on an empty cache returns true.
     */
    private int mPreviouCount = GroupCacheServiceImpl.UN_GET_GROUPS;
    private List<ECGroupMember> mLruGroupCache = new ArrayList<>();


    /**
     * 缓存的群成员数量比上次检测时增加,则需继续拉取服务器,返回 true
     * <p>
     * 数量未增加则不再拉取
     * 每次设置数量
     */
    @Override
    public boolean check() {
        // The size is remembered on every call: sizes 0, 30, 30 give true, true, false, which ends
        // the paging.
        int count = getCount();
        boolean b = count > mPreviouCount;
        mPreviouCount = count;
        return b;
    }

    /**
     * 页面查询，最后一条请求序列号
     */
    @Override
    public String getLastRequestId() {
        if (mLruGroupCache == null || mLruGroupCache.isEmpty()) {
            return null;
        }

        // The last member's account is the cursor for the next page; it is null when the cache is
        // empty, which requests the first page.
        String account = mLruGroupCache.get(mLruGroupCache.size() - 1).getVoipAccount();
        ECLogger.d(TAG, "[getLastRequestId] request id :" + account);
        return account;
    }

    /**
     * 反回上次返回结果结合大小
     */
    @Override
    public int getCount() {
        if (mLruGroupCache == null || mLruGroupCache.isEmpty()) {
            return 0;
        }
        return mLruGroupCache.size();
    }

    // 被重写父类方法

    @Override
    public boolean setResult(int error, final String groupId, String body) {
        // Parsing uses groupId; the error code is ignored, and false means no members were parsed.
        List<ECGroupMember> groups = GroupServiceLogic.getGroupMembers(groupId, body);
        return setResult(groups);
    }

    @Override
    public boolean setResult(int error, String body) {
        // Delegates with a null groupId.
        return setResult(error, null, body);
    }

    @Override
    public boolean setResult(List<ECGroupMember> result) {
        return pushGroupMembers(result);
    }

    @Override
    public void dellAllCache() {
        // Resets the count and drops the list so the next query starts from the first page.
        mPreviouCount = GroupCacheServiceImpl.UN_GET_GROUPS;
        if (mLruGroupCache != null) {
            mLruGroupCache.clear();
        }
        mLruGroupCache = null;
        ECLogger.d(TAG, "[dellAllCache] clear cache .");
    }

    @Override
    public List<ECGroupMember> getResult() {
        // Returns the live list, which is null after dellAllCache or release until the next push.
        return mLruGroupCache;
    }




    public boolean pushGroupMembers(List<ECGroupMember> persons) {
        if (mLruGroupCache == null) {
            mLruGroupCache = new ArrayList<>();
        }

        // The list is recreated even for an empty page, so only the return value tells an empty
        // page apart.
        if (persons == null || persons.isEmpty()) {
            return false;
        }
        mLruGroupCache.addAll(persons);
        return true;
    }


    @Override
    public void release() {
        // Keeps the previous count, unlike dellAllCache.
        if (mLruGroupCache != null) {
            mLruGroupCache.clear();
        }
        mLruGroupCache = null;
    }
}

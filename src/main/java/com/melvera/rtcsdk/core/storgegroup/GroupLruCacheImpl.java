/*
 * Accumulates group pages in memory for GroupCacheServiceImpl and decides, by comparing sizes,
 * whether another page is worth requesting.
 */
package com.melvera.rtcsdk.core.storgegroup;

import com.melvera.rtcsdk.core.GroupServiceLogic;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群查询缓存
 *
 */
public class GroupLruCacheImpl implements IGroupConfig<ECGroup> {

    private static final String TAG = ECLogger.getLogger(GroupLruCacheImpl.class);
    private List<ECGroup> mLruGroupCache = new ArrayList<>();
    /**
     * Starts at -1 so the first check on an empty cache returns true.
     */
    private int mPreviousCount = GroupCacheServiceImpl.UN_GET_GROUPS;

    /**
     * 缓存的群数量比上次检测时增加,则需继续拉取服务器,返回 true
     * <p>
     * 数量未增加则不再拉取
     * 每次设置数量
     */
    @Override
    public boolean check() {
        // Each call records the current size, so growth is measured against the previous call:
        // sizes 0, 50, 50 give true, true, false.
        int count = getCount();
        boolean b = count > mPreviousCount;
        mPreviousCount = count;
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
        // The id of the last appended group is the cursor for the next page.
        String groupId = mLruGroupCache.get(mLruGroupCache.size() - 1).getGroupId();
        ECLogger.d(TAG, "[getLastRequestId] request id :" + groupId);
        return groupId;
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
    public boolean setResult(final int error, final String body) {
        // The error code is ignored; false means the body yielded no groups.
        List<ECGroup> groups = GroupServiceLogic.getGroups(body);
        return setResult(groups);
    }

    @Override
    public boolean setResult(final int errorCode, String groupId, String body) {
        // Member-style overload: returns false and leaves the cache untouched.
        return false;
    }

    @Override
    public boolean setResult(List<ECGroup> result) {
        return pushGroup(result);
    }

    @Override
    public void dellAllCache() {
        // Resets the count to -1 and drops the list, so the next query starts again from the first
        // page.
        mPreviousCount = -1;
        if (mLruGroupCache != null) {
            mLruGroupCache.clear();
        }
        mLruGroupCache = null;
        ECLogger.d(TAG, "[dellAllCache] clear cache .");
    }

    @Override
    public List<ECGroup> getResult() {
        // Returns the live list, not a copy; it is null after dellAllCache or release until the
        // next push.
        return mLruGroupCache;
    }

    @Override
    public void release() {
        // Unlike dellAllCache, this leaves mPreviousCount unchanged.
        if (mLruGroupCache != null) {
            mLruGroupCache.clear();
        }
        mLruGroupCache = null;
    }


    public boolean pushGroup(List<ECGroup> groups) {
        // The list is recreated before the empty check, so an empty page still leaves a non-null
        // list.
        if (mLruGroupCache == null) {
            mLruGroupCache = new ArrayList<ECGroup>();
        }
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        mLruGroupCache.addAll(groups);
        return true;
    }

}

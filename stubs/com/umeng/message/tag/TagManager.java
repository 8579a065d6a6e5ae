// Stand-in for the Umeng push SDK (vendor, not served here): there is no push server here, so every tag operation fails.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.List;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    public void addTags(TCallBack callBack, String... tags) {
        fail(callBack);
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        fail(callBack);
    }

    public void getTags(TagListCallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(false, new ArrayList<>());
        }
    }

    private static void fail(TCallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(false, new ITagManager.Result("fail", "推送服务不可用"));
        }
    }
}

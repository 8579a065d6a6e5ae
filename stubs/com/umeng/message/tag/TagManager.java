// Stand-in for the Umeng push SDK (vendor, not served here): keeps the device's push tags in SharedPreferences (no push server).
package com.umeng.message.tag;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

    /** Upper bound of tags per device, as in the service. */
    private static final int MAX_TAGS = 1024;

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    private final SharedPreferences mPrefs;

    public TagManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("umeng_push_tags", Context.MODE_PRIVATE);
    }

    public void addTags(TCallBack callBack, String... tags) {
        Set<String> current = read();
        current.addAll(Arrays.asList(tags));
        if (current.size() > MAX_TAGS) {
            deliver(callBack, false, new ITagManager.Result("fail", 0, "too many tags"));
            return;
        }
        write(current);
        deliver(callBack, true, new ITagManager.Result(ITagManager.Result.SUCCESS, MAX_TAGS - current.size(), null));
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        Set<String> current = read();
        current.removeAll(Arrays.asList(tags));
        write(current);
        deliver(callBack, true, new ITagManager.Result(ITagManager.Result.SUCCESS, MAX_TAGS - current.size(), null));
    }

    public void getTags(TagListCallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(true, new ArrayList<>(read()));
        }
    }

    private Set<String> read() {
        return new LinkedHashSet<>(mPrefs.getStringSet("tags", new LinkedHashSet<>()));
    }

    private void write(Set<String> tags) {
        mPrefs.edit().putStringSet("tags", tags).apply();
    }

    private static void deliver(TCallBack callBack, boolean success, ITagManager.Result result) {
        if (callBack != null) {
            callBack.onMessage(success, result);
        }
    }
}

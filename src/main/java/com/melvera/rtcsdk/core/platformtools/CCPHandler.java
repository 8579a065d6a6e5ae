/*
 * Wraps an ECInnerHandler and forwards the familiar Handler API to it, while keeping a record of
 * queued tasks so they can be listed and removed. The record is hashMap: onTaskAdded fills it with
 * the caller's Runnable and its CCPHandlerThread wrapper, and onTaskRunEnd and the remove methods
 * prune it. Removal by Runnable goes through that record, so the inner handler is asked to drop
 * the recorded wrapper rather than the Runnable itself. Run timing reaches onLog, which hands it
 * to one static InnerLogCallback shared by every instance.
 */
package com.melvera.rtcsdk.core.platformtools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;

import com.melvera.rtcsdk.core.debug.DebuggerTrace;
import com.melvera.rtcsdk.core.debug.ECLogger;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义Handler，包装系统Handler的接口，并记录已添加的任务
 * 可以动态获取Handler下的Runnable列表
 */
public class CCPHandler implements ECInnerHandler.ECTaskHandlerCallback
{
    
    /**
     * Receives the message, task, thread and start and end times of a run; it is registered once
     * for all instances through setLogCallback, and its result is what onLog returns.
     */
    public interface InnerLogCallback
    {
        /**
         * @param msg 执行的消息
         * @param runnable 任务
         * @param thread 所在线程
         * @param startTime 开始时间
         * @param endTime 结束时间
         * @return 
         */
        boolean onLog(Message msg, Runnable runnable, Thread thread, long startTime, long endTime);
    }
    
    /**
     * Lets the constructors and fetchFreeHandler ask for this type rather than any
     * Handler.Callback, while it can still be used wherever a Handler.Callback is expected.
     */
    public interface HandlerCallback extends Handler.Callback
    {
    }
    
    private final static String TAG = ECLogger.getLogger(CCPHandler.class);
    /**
     * Every Handler call below is delegated to this instance; each constructor sets it once and
     * passes this object to it as the task callback.
     */
    private ECInnerHandler mHandler;
    /**
     * Static, so one callback serves all CCPHandler instances; while it is null, onLog reports
     * false.
     */
    private static InnerLogCallback sLogCallback = null;
    /**
     * Maps each caller Runnable to its queued wrapper, held weakly so this map alone does not keep
     * a wrapper reachable. ConcurrentHashMap rejects null keys, so a null task reaching
     * onTaskAdded or onTaskRunEnd throws NullPointerException. Posting the same Runnable twice
     * overwrites the entry, leaving only the latest wrapper tracked.
     */
    private ConcurrentHashMap<Runnable, WeakReference<CCPHandlerThread>> hashMap = new ConcurrentHashMap<Runnable, WeakReference<CCPHandlerThread>>();
    
    /**
     * 转储单个任务的信息
     * 
     * @param runnable
     * @param isDetail
     * @return
     */
    public static String dump(Runnable runnable, boolean isDetail)
    {
        // Null yields an empty string rather than an exception.
        if (runnable == null)
        {
            return "";
        }
        else if (runnable instanceof CCPHandlerThread)
        {
            // Wrappers print their recorded fields in simple or detailed form; any other Runnable
            // falls back to toString.
            return ((CCPHandlerThread) runnable).dump(isDetail);
        }
        else
        {
            return runnable.toString();
        }
    }
    
    /**
     * 使用线程默认的looper构造
     */
    public CCPHandler()
    {
        // The handler is created first because the thread-name check reads its looper. A looper
        // whose thread is named initThread only causes an error log with a stack trace, and
        // construction still completes.
        mHandler = new ECInnerHandler(this);
        if (getLooper().getThread().getName().equals("initThread"))
        {
            ECLogger.e(TAG,
                    "CCPHandler can not init handler with initThread looper, stack %s",
                    new DebuggerTrace());
            return;
        }
    }
    
    public CCPHandler(Looper looper)
    {
        // Same initThread check as the default constructor: it logs but does not stop
        // construction.
        mHandler = new ECInnerHandler(looper, this);
        if (getLooper().getThread().getName().equals("initThread"))
        {
            ECLogger.e(TAG,
                    "CCPHandler can not init handler with initThread looper, stack %s",
                    new DebuggerTrace());
            return;
        }
    }
    
    public CCPHandler(Looper looper, HandlerCallback callback)
    {
        // Same initThread check; the callback is handed to the inner handler along with this
        // object.
        mHandler = new ECInnerHandler(looper, callback, this);
        if (getLooper().getThread().getName().equals("initThread"))
        {
            ECLogger.e(TAG,
                    "CCPHandler can not init handler with initThread looper, stack %s",
                    new DebuggerTrace());
            return;
        }
    }
    
    public CCPHandler(HandlerCallback callback)
    {
        // Same initThread check as the other constructors.
        mHandler = new ECInnerHandler(callback, this);
        if (getLooper().getThread().getName().equals("initThread"))
        {
            ECLogger.e(TAG,
                    "CCPHandler can not init handler with initThread looper, stack %s",
                    new DebuggerTrace());
            return;
        }
    }
    
    /**
     * 获取空闲的Handler
     * 
     * @return handler
     */
    public static Handler fetchFreeHandler()
    {
        // Returns a plain Handler that bypasses the task record and onLog. new Handler() binds to
        // the calling thread's looper and throws if that thread has none.
        return new Handler();
    }
    
    /**
     * 获取指定loop的空闲Handler
     * 
     * @param looper
     * @return handler
     */
    public static Handler fetchFreeHandler(Looper looper)
    {
        return new Handler(looper);
    }
    
    /**
     * 获取指定loop和Handler.Callback的空闲Handler
     * 
     * @param looper
     * @param callback
     * @return handler
     */
    public static Handler fetchFreeHandler(Looper looper, HandlerCallback callback)
    {
        // Again a plain Handler: nothing posted to it appears in dump or can be removed through
        // this class.
        return new Handler(looper, callback);
    }
    
    /**
     * 获取指定Handler.Callback的空闲Handler
     * 
     * @param callback
     * @return handler
     */
    public static Handler fetchFreeHandler(HandlerCallback callback)
    {
        return new Handler(callback);
    }
    
    public static void setLogCallback(InnerLogCallback callback)
    {
        // Replaces the callback for every instance at once; passing null switches logging off.
        sLogCallback = callback;
    }
    
    public final void dump(Printer pw, String prefix)
    {
        // Delegates to the inner handler's own dump, which is separate from the task-record dump
        // below.
        mHandler.dump(pw, prefix);
    }
    
    /**
     * dump info 
     * 
     * @return string
     */
    public String dump(boolean isDetail)
    {
        StringBuilder builder = new StringBuilder();
        // Iterates over a copy of the record, so adds and removals made during the dump do not
        // change what is printed.
        ConcurrentHashMap<Runnable, WeakReference<CCPHandlerThread>> tmpMap = new ConcurrentHashMap<Runnable, WeakReference<CCPHandlerThread>>(
                hashMap);
        // size counts every entry, including ones whose wrapper has been collected and is
        // therefore not printed.
        builder.append("|CCPHandler tasks info size=" + tmpMap.size());
        Collection<WeakReference<CCPHandlerThread>> valueSet = tmpMap.values();
        Iterator<WeakReference<CCPHandlerThread>> iterator = valueSet.iterator();
        if (iterator != null)
        {
            int index = 0;
            while (iterator.hasNext())
            {
                WeakReference<CCPHandlerThread> sr = iterator.next();
                if (sr != null && sr.get() != null)
                {
                    builder.append("[index = " + index + "|" + "task="
                            + sr.get().dump(isDetail) + "]");
                }
                // index also advances for cleared references. With three entries where the second
                // wrapper was collected, the output shows index 0 and index 2.
                index++;
            }
        }
        tmpMap.clear();
        return builder.toString();
    }
    
    public String getMessageName(Message message)
    {
        return mHandler.getMessageName(message);
    }
    
    public final Looper getLooper()
    {
        return mHandler.getLooper();
    }
    
    @Override
    public String toString()
    {
        // super.getClass() returns the runtime class, so a subclass reports its own name.
        return "CCPHandler(" + super.getClass().getName() + ")";
    }
    
    public final boolean hasMessages(int what)
    {
        return mHandler.hasMessages(what);
    }
    
    public final boolean hasMessages(int what, Object object)
    {
        return mHandler.hasMessages(what, object);
    }
    
    public final Message obtainMessage()
    {
        return mHandler.obtainMessage();
    }
    
    public final Message obtainMessage(int what)
    {
        return mHandler.obtainMessage(what);
    }
    
    public final Message obtainMessage(int what, int arg1, int arg2)
    {
        return mHandler.obtainMessage(what, arg1, arg2);
    }
    
    public final Message obtainMessage(int what, int arg1, int arg2, Object object)
    {
        return mHandler.obtainMessage(what, arg1, arg2, object);
    }
    
    public final Message obtainMessage(int what, Object object)
    {
        return mHandler.obtainMessage(what, object);
    }
    
    @Override
    public boolean onLog(Message msg, Runnable runnable, Thread thread, long startTime,
            long endTime)
    {
        // Returns the registered callback's answer, or false when none is set.
        if (sLogCallback != null)
        {
            return sLogCallback.onLog(msg, runnable, thread, startTime, endTime);
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public void onTaskAdded(Runnable task, CCPHandlerThread handlerTask)
    {
        // Stored weakly so that a wrapper no longer referenced elsewhere can be collected; dump
        // and the remove methods then skip it.
        WeakReference<CCPHandlerThread> sr = new WeakReference<CCPHandlerThread>(handlerTask);
        hashMap.put(task, sr);
    }
    
    @Override
    public void onTaskRunEnd(Runnable task, CCPHandlerThread handlerTask)
    {
        // Removes the entry only if it still points at the wrapper that just finished. If the same
        // Runnable was posted again, the entry holds the newer wrapper and is left alone, so the
        // pending run stays removable. A collected reference also leaves the entry in place.
        WeakReference<CCPHandlerThread> sr = hashMap.get(task);
        if (sr != null && sr.get() != null)
        {
            if (sr.get() == handlerTask)
            {
                hashMap.remove(task);
            }
        }
    }
    
    public final boolean post(Runnable r)
    {
        // This class adds to the task record only in onTaskAdded, not here.
        return mHandler.post(r);
    }
    
    public final boolean postAtFrontOfQueue(Runnable r)
    {
        return mHandler.postAtFrontOfQueue(r);
    }
    
    /**
     * 将任务包装成消息，以时间0发送到队列最前面
     * 
     * @param runnable
     * @return boolean true/false
     */
    public final boolean postAtFrontOfQueueV2(Runnable runnable)
    {
        // Message.obtain sets the Runnable as the message callback. An uptime of 0 sorts the
        // message ahead of every queued message with a later time.
        Message msg = Message.obtain(mHandler, runnable);
        return mHandler.sendMessageAtTime(msg, 0);
        
    }
    
    public final boolean postAtTime(Runnable r, long uptimeMillis)
    {
        return mHandler.postAtTime(r, uptimeMillis);
    }
    
    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis)
    {
        return mHandler.postAtTime(r, token, uptimeMillis);
    }
    
    public final boolean postDelayed(Runnable r, long delayMillis)
    {
        return mHandler.postDelayed(r, delayMillis);
    }
    
    public final void removeCallbacks(Runnable r)
    {
        // Null is ignored before the map lookup, which would otherwise throw on a null key.
        if (r == null)
        {
            return;
        }
        
        // The queue is searched for the recorded wrapper, not r. If no live wrapper is recorded,
        // nothing is removed from the inner handler.
        WeakReference<CCPHandlerThread> sr = hashMap.get(r);
        if (sr != null && sr.get() != null)
        {
            mHandler.removeCallbacks(sr.get());
            ECLogger.d(TAG, "removeCallbacks %s ", r);
        }
        // The entry is dropped whether or not a wrapper was found, so r is no longer listed by
        // dump.
        hashMap.remove(r);
    }
    
    public final void removeCallbacks(Runnable r, Object token)
    {
        if (r == null)
        {
            return;
        }
        
        WeakReference<CCPHandlerThread> sr = hashMap.get(r);
        if ((sr != null) && (sr.get() != null))
        {
            // 如果Token为空，就强制删除它
            if (token == null || sr.get().token == token)
            {
                // Tokens are compared by identity. With a different token the queued wrapper stays
                // queued, yet the entry below is still removed from the record.
                mHandler.removeCallbacks(sr.get(), token);
            }
        }
        hashMap.remove(r);
    }
    
    public final void removeCallbacksAndMessages(Object token)
    {
        // The inner handler's queue is cleared first, and the record is then pruned to match.
        mHandler.removeCallbacksAndMessages(token);
        // Token为空时清空全部任务记录，否则只删除Token相同的任务
        if (token == null)
        {
            hashMap.clear();
            return;
        }
        
        // ConcurrentHashMap's iterator tolerates concurrent changes and supports remove, so
        // entries can be deleted while iterating. Entries whose wrapper has been collected are
        // kept, because their token cannot be read.
        Set<Map.Entry<Runnable, WeakReference<CCPHandlerThread>>> eSet = hashMap.entrySet();
        Iterator<Map.Entry<Runnable, WeakReference<CCPHandlerThread>>> iter = eSet.iterator();
        while (iter != null && iter.hasNext())
        {
            Map.Entry<Runnable, WeakReference<CCPHandlerThread>> sr = iter.next();
            if (sr == null)
            {
                continue;
            }
            WeakReference<CCPHandlerThread> tr = sr.getValue();
            if ((tr != null) && (tr.get() != null))
            {
                // Identity comparison: a token that is equal but is a distinct object does not
                // match.
                if (tr.get().token == token)
                {
                    iter.remove();
                }
            }
        }
    }
    
    public final void removeMessages(int what)
    {
        mHandler.removeMessages(what);
    }
    
    public final void removeMessages(int what, Object object)
    {
        mHandler.removeMessages(what, object);
    }
    
    public final boolean sendEmptyMessage(int what)
    {
        return mHandler.sendEmptyMessage(what);
    }
    
    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis)
    {
        return mHandler.sendEmptyMessageAtTime(what, uptimeMillis);
    }
    
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis)
    {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }
    
    public final boolean sendMessage(Message msg)
    {
        return mHandler.sendMessage(msg);
    }
    
    public final boolean sendMessageAtFrontOfQueue(Message msg)
    {
        return mHandler.sendMessageAtFrontOfQueue(msg);
    }
    
    public boolean sendMessageAtTime(Message message, long uptimeMillis)
    {
        // Unlike the other send methods, this one is not final, so a subclass can intercept timed
        // sends.
        return mHandler.sendMessageAtTime(message, uptimeMillis);
    }
    
    public final boolean sendMessageDelayed(Message msg, long delayMillis)
    {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }
    
    /**
     * Empty here; a subclass can override it to act on messages.
     */
    @Override
    public void handleMessage(Message message)
    {
    }
}

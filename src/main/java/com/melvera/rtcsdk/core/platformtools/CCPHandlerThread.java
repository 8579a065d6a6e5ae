/*
 * Wraps a queued Runnable together with its token, handler, target thread and timing data so the
 * task can be tracked and dumped. The constructor captures the task name, the thread details and
 * the wall-clock add time. run executes the inner task and measures elapsed wall time in
 * milliseconds and thread CPU time in nanoseconds. It then calls onComplete and printLog on the
 * callback, in that order.
 */
package com.melvera.rtcsdk.core.platformtools;

import android.os.Debug;
import android.os.Handler;

public class CCPHandlerThread implements Runnable
{
    /**
     * The argument order in dump must match these eleven placeholders.
     */
    private final static String mDetailLog = "taskName = %s|"
            + "token = %s|"
            + "handler = %s|"
            + "threadName = %s|"
            + "threadId = %d|"
            + "priority = %d|"
            + "addTime = %d|"
            + "delayTime = %d|"
            + "usedTime = %d|"
            + "cpuTime = %d|started = %b";
    
    private final static String mSimpleLog = "taskName = %s|"
            + "addTime = %d|"
            + "delayTime = %d|"
            + "usedTime = %d|"
            + "cpuTime = %d|"
            + "started = %b";
    
    public interface ThreadCallback
    {
        boolean printLog(Runnable runnable, Thread thread, long usedTimeMillis, long cpuTimeNanos);
        
        void onComplete(Runnable runnable, CCPHandlerThread handlerThread);
    }
    
    /**
     * Fields are package-private; CCPHandler reads token directly when removing by token.
     */
    final String taskName;
    final Object token;
    final Runnable mRunnable;
    final Thread mThread;
    String threadName;
    long threadId;
    int priority;
    long addTime;
    long delayTime;
    long usedTime;
    long cpuTime;
    boolean started;
    final Handler mHandler;
    final ThreadCallback mInnerCallback;
    
    public CCPHandlerThread(Runnable runnable, Object token, Handler handler, Thread thread,
            ThreadCallback callback)
    {
        this.started = false;
        this.mRunnable = runnable;
        // The name is the class name plus the text after the first '|' in toString. For example, a
        // toString of a|upload gives ClassName_upload. A '|' at position 0 is ignored, because
        // index must be above 0. A null runnable throws here.
        String orgTaskName = mRunnable.getClass().getName();
        String keyTaskMsg = mRunnable.toString();
        if (!ECSDKUtils.isNullOrNil(keyTaskMsg))
        {
            int index = keyTaskMsg.indexOf("|");
            if (index > 0)
            {
                orgTaskName = orgTaskName + "_" + keyTaskMsg.substring(index + 1);
            }
        }
        this.taskName = orgTaskName;
        this.token = token;
        this.mHandler = handler;
        this.mThread = thread;
        // Without a thread, threadName stays null and threadId and priority stay 0.
        if (this.mThread != null)
        {
            this.threadName = this.mThread.getName();
            this.threadId = this.mThread.getId();
            this.priority = this.mThread.getPriority();
        }
        this.mInnerCallback = callback;
        this.addTime = System.currentTimeMillis();
    }
    
    public String dump(boolean isDetail)
    {
        String log;
        if (isDetail)
        {
            log = String.format(mDetailLog, this.taskName, this.token, this.mHandler,
                    this.threadName, this.threadId, this.priority, this.addTime,
                    this.delayTime, this.usedTime, this.cpuTime, this.started);
        }
        else
        {
            log = String.format(mSimpleLog, this.taskName, this.addTime, this.delayTime,
                    this.usedTime, this.cpuTime, this.started);
        }
        return log;
    }
    
    @Override
    public void run()
    {
        // usedTime and cpuTime first hold start readings and become durations after the task
        // returns. If the task throws, they keep the start readings, started stays true, and no
        // callback runs.
        this.usedTime = System.currentTimeMillis();
        this.cpuTime = Debug.threadCpuTimeNanos();
        this.started = true;
        
        this.mRunnable.run();
        
        this.usedTime = System.currentTimeMillis() - this.usedTime;
        this.cpuTime = Debug.threadCpuTimeNanos() - this.cpuTime;
        
        if (this.mInnerCallback == null)
        {
            return;
        }
        
        // onComplete receives the inner Runnable, while printLog receives this wrapper; printLog's
        // result is ignored.
        this.mInnerCallback.onComplete(this.mRunnable, this);
        
        this.mInnerCallback.printLog(this, this.mThread, this.usedTime, this.cpuTime);
    }
}

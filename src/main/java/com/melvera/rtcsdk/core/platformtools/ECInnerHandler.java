package com.melvera.rtcsdk.core.platformtools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Handler behind CCPHandler. Every posted Runnable is wrapped in a CCPHandlerThread so the owner
 * is told when a task is queued (onTaskAdded) and when it has run (onTaskRunEnd, onLog).
 */
public class ECInnerHandler extends Handler implements CCPHandlerThread.ThreadCallback
{
    /**
     * Receives the task events and the messages of the handler.
     */
    public interface ECTaskHandlerCallback
    {
        boolean onLog(Message msg, Runnable runnable, Thread thread, long startTime, long endTime);

        void onTaskAdded(Runnable task, CCPHandlerThread handlerTask);

        void onTaskRunEnd(Runnable task, CCPHandlerThread handlerTask);

        void handleMessage(Message message);
    }

    private final ECTaskHandlerCallback mTaskCallback;
    private final Looper mLooper;

    public ECInnerHandler(ECTaskHandlerCallback taskCallback)
    {
        super();
        this.mLooper = getLooper();
        this.mTaskCallback = taskCallback;
    }

    public ECInnerHandler(Looper looper, ECTaskHandlerCallback taskCallback)
    {
        super(looper);
        this.mLooper = looper;
        this.mTaskCallback = taskCallback;
    }

    public ECInnerHandler(Looper looper, Handler.Callback callback, ECTaskHandlerCallback taskCallback)
    {
        super(looper, callback);
        this.mLooper = looper;
        this.mTaskCallback = taskCallback;
    }

    public ECInnerHandler(Handler.Callback callback, ECTaskHandlerCallback taskCallback)
    {
        super(callback);
        this.mLooper = getLooper();
        this.mTaskCallback = taskCallback;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (mTaskCallback != null)
        {
            mTaskCallback.handleMessage(msg);
        }
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        // Plain messages (no Runnable) are timed here; wrapped Runnables report through
        // CCPHandlerThread.run().
        if (msg.getCallback() != null || mTaskCallback == null)
        {
            super.dispatchMessage(msg);
            return;
        }
        long start = SystemClock.uptimeMillis();
        super.dispatchMessage(msg);
        mTaskCallback.onLog(msg, null, mLooper.getThread(), start, SystemClock.uptimeMillis());
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis)
    {
        Runnable callback = msg.getCallback();
        if (callback != null && !(callback instanceof CCPHandlerThread))
        {
            // Re-wrap the Runnable so its run can be tracked, and keep the message token.
            CCPHandlerThread task = new CCPHandlerThread(callback, msg.obj, this,
                    mLooper.getThread(), this);
            Message wrapped = Message.obtain(this, task);
            wrapped.what = msg.what;
            wrapped.arg1 = msg.arg1;
            wrapped.arg2 = msg.arg2;
            wrapped.obj = msg.obj;
            if (uptimeMillis > 0)
            {
                task.delayTime = Math.max(0, uptimeMillis - SystemClock.uptimeMillis());
            }
            if (mTaskCallback != null)
            {
                mTaskCallback.onTaskAdded(callback, task);
            }
            msg.recycle();
            return super.sendMessageAtTime(wrapped, uptimeMillis);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public boolean printLog(Runnable runnable, Thread thread, long usedTimeMillis, long cpuTimeNanos)
    {
        if (mTaskCallback == null)
        {
            return false;
        }
        long end = System.currentTimeMillis();
        return mTaskCallback.onLog(null, runnable, thread, end - usedTimeMillis, end);
    }

    @Override
    public void onComplete(Runnable runnable, CCPHandlerThread handlerThread)
    {
        if (mTaskCallback != null)
        {
            mTaskCallback.onTaskRunEnd(runnable, handlerThread);
        }
    }

    @Override
    public String toString()
    {
        return "ECInnerHandler(" + mTaskCallback + ")";
    }
}

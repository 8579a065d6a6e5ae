/*
 * Binder that runs a fixed task when it receives transaction code 2. Around the task, it records
 * the caller's process ID in the IpcControl and clears it afterwards.
 */
package com.renletro.remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class PidRunnableBinder extends Binder {

    public Runnable task;
    public IpcControl controller;

    public PidRunnableBinder(IpcControl controller,Runnable task) {
        this.task = task;
        this.controller = controller;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 2 runs the task; every code then falls through to the default Binder handling.
        if(code == 2) {
            // Read before the task runs, so the controller holds the caller's pid for the whole
            // duration of task.run.
            int callingPid = android.os.Binder.getCallingPid();
            controller.setIPCInvokePid(callingPid);
            task.run();
            controller.clearIPCInvokePid();
        }
        return super.onTransact(code, data, reply, flags);
    }
}

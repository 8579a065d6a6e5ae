/*
 * Tracks the process ID of the current IPC caller and can quit the app.
 */
package com.renletro.remote;

public interface IpcControl {
    void setIPCInvokePid(int pid);

    void clearIPCInvokePid();

    void quitApp();
}

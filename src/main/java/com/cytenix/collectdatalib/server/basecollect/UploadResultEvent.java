/*
 * Carries the outcome of an upload: a task id, a success flag and a state code, each settable
 * after construction. The two-argument constructor leaves state at 0.
 */
package com.cytenix.collectdatalib.server.basecollect;

public class UploadResultEvent {
    public String taskId ;
    public boolean result;
    public int state;
    public UploadResultEvent(){}
    public UploadResultEvent(boolean result, String taskId){
        this.result = result;
        this.taskId = taskId;
    }

    public UploadResultEvent(boolean result, String taskId, int state) {
        this.result = result;
        this.taskId = taskId;
        this.state  = state;

    }

    public int getState() {
        return state;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}

package com.melvera.rtcsdk.core.setup;

import com.melvera.rtcsdk.ECVoIPCallManager;

/**
 * The numbers of a call-back request as handed to the native layer.
 */
public class InnerCallBackEntity {

    private String caller;
    private String called;
    private String callerSerNum;
    private String calledSerNum;

    private InnerCallBackEntity() {
    }

    /** Copies the numbers of the application's request. */
    public static InnerCallBackEntity init(ECVoIPCallManager.CallBackEntity entity) {
        InnerCallBackEntity inner = new InnerCallBackEntity();
        if (entity != null) {
            inner.caller = entity.caller;
            inner.called = entity.called;
            inner.callerSerNum = entity.callerSerNum;
            inner.calledSerNum = entity.calledSerNum;
        }
        return inner;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getCallerSerNum() {
        return callerSerNum;
    }

    public void setCallerSerNum(String callerSerNum) {
        this.callerSerNum = callerSerNum;
    }

    public String getCalledSerNum() {
        return calledSerNum;
    }

    public void setCalledSerNum(String calledSerNum) {
        this.calledSerNum = calledSerNum;
    }

}

// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): the printer's state (1 = the last job is done).
package com.pos.sdk.printer;

public class PosPrintStateInfo {
    public static final int STATE_IDLE = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_PRINTING = 2;

    public int mState;
    public int mErrCode;
}

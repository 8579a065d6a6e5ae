/*
 * Plain holder pairing a call id with a count for recording or reused recording, set and read
 * through its accessors.
 */
package com.melvera.rtcsdk.core.call;

public class RecordVo
{

    //录制与复用录制的callid
    private String callid;

    //录制或复用录制的路数
    private int num;

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}

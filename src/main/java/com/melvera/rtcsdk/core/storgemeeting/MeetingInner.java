/*
 * Holds one row of the meetings table and turns it into column values for an insert. Two of its
 * fields fill columns with different names.
 */
package com.melvera.rtcsdk.core.storgemeeting;

import android.content.ContentValues;

public class MeetingInner {

    public String meetingNo;
    public int type;
    public int listen;
    public String meetingNoUnListen;
    public String content;

    public ContentValues buildContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("meetingNo", this.meetingNo);
        cv.put("type", this.type);
        cv.put("listen", this.listen);
        cv.put("meetingNoUnlisten", this.meetingNoUnListen);
        // The content field goes into the reserved2 column. No field is written to reserved1, so
        // rows inserted from these values leave that column empty.
        cv.put("reserved2", this.content);
        return cv;
    }
}

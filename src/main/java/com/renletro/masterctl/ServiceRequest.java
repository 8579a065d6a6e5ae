/*
 * Base class for a request sent through MasterController to a named service, with a timeout and a
 * text input, returning the service's status code. execute writes the timeout, the GBK bytes of
 * the input and any subclass parameters into a Parcel, sends it, and reads a status int from the
 * reply. Subclasses override writeParams to add fields after the input and readReply to read what
 * follows the status.
 */
package com.renletro.masterctl;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.StringUtil;

public abstract class ServiceRequest {

    public static final Logger logger = Logger.getLogger(ServiceRequest.class);
    public MasterController controller;
    public String serviceName;
    public String input;

    public ServiceRequest(String actionId, String input) {
        this.controller = MasterController.getInstance();
        this.serviceName = actionId;
        this.input = input;
    }

    public final int execute(int timeout) {
        Parcel sendParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try {
            sendParcel.writeInt(timeout);
            sendParcel.writeByteArray(StringUtil.getGBK(input));

            writeParams(sendParcel);

            controller.request(serviceName,
                    5120,
                    sendParcel,
                    replyParcel);

            // An empty reply and a RequestException both map to status 1, the same value a service
            // may return itself.
            if (replyParcel.dataAvail() == 0) {
                logger.error("# interact | reply data size error!");
                return 1;
            }

            int status = replyParcel.readInt();

            // readReply runs only for status 0. Any other status is returned without reading
            // further.
            if (status == 0) {
                readReply(replyParcel);
            }
            return status;
        } catch (RequestException e) {
            e.printStackTrace();
            return 1;
        } finally {
            sendParcel.recycle();
            replyParcel.recycle();
        }
    }

    public void writeParams(Parcel send) {

    }

    public void readReply(Parcel reply) {
}
}

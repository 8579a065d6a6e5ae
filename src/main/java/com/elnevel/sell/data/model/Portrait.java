/*
 * Pairs an IDCheck with an UploadFile so both travel as one object, and only stores and returns
 * the two references.
 */
package com.elnevel.sell.data.model;

public class Portrait {

    private IDCheck iDCheck;
    private UploadFile uploadFile;

    public IDCheck getiDCheck() {
        return iDCheck;
    }

    public void setiDCheck(IDCheck iDCheck) {
        this.iDCheck = iDCheck;
    }

    public UploadFile getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(UploadFile uploadFile) {
        this.uploadFile = uploadFile;
    }
}

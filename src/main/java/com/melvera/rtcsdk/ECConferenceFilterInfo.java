/*
 * Holds search filters for a conference query as mutable fields with plain getters and setters,
 * with no validation or derived values. number, size, mediaType, reserveEnable and stateInProcess
 * start at -1, confRoomId starts as an empty string, keyWords starts as null and returnDuplicate
 * starts at 0.
 */
package com.melvera.rtcsdk;

public class ECConferenceFilterInfo {
    private int returnDuplicate; //是否需要排重 默认0不排重，大于0则排重
    /**
     * Each -1 default stays until its setter runs. The setters accept any int, negatives included,
     * without checks.
     */
    private int number = -1;
    private int size = -1;
    /**
     * Starts empty rather than null, unlike keyWords, so getConfRoomId returns a non-null value
     * until a caller sets null.
     */
    private String confRoomId = "";
    private String keyWords;
    private int mediaType = -1;
    private int reserveEnable = -1;
    private int stateInProcess = -1;

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public int getReturnDuplicate() {
        return returnDuplicate;
    }

    public void setReturnDuplicate(int returnDuplicate) {
        this.returnDuplicate = returnDuplicate;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getReserveEnable() {
        return reserveEnable;
    }

    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }

    public int getStateInProcess() {
        return stateInProcess;
    }

    public void setStateInProcess(int stateInProcess) {
        this.stateInProcess = stateInProcess;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

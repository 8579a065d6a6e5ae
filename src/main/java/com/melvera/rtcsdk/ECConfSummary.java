/*
 * Plain mutable holder for a conference summary: conference and summary IDs, summary text, start
 * and end timestamps, and the member with its ID type. Unlike the Parcelable classes beside it, it
 * implements neither Parcelable nor Serializable, so it cannot be put into Intent extras as it is.
 */
package com.melvera.rtcsdk;

public class ECConfSummary {

    private String confId;

    private String confSummaryId;

    /**
     * Paired with memberId; it stays 0 when not set.
     */
    private int idType;

    private String summaryText;

    /**
     * Timestamps are kept as strings; nothing here parses them or checks that start comes before
     * end.
     */
    private String startTimestamp;

    private String endTimestamp;

    private String memberId;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfSummaryId() {
        return confSummaryId;
    }

    public void setConfSummaryId(String confSummaryId) {
        this.confSummaryId = confSummaryId;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }
}

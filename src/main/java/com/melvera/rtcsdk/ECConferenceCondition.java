/*
 * Search filter for conferences: keywords, member and ID type, search type, creation time range,
 * conference type and app data. Every field starts null or 0, and no setter checks its value.
 */
package com.melvera.rtcsdk;

public class ECConferenceCondition {

    private String keyWords;

    private String memberId;

    private int idType;

    /**
     * The enum fields stay null until set, so code reading the filter must handle a missing search
     * type or conference type.
     */
    private ECConferenceEnums.ECSearchType searchType;

    /**
     * The range bounds are plain strings; this class neither parses them nor checks that begin
     * precedes end.
     */
    private String createTimeBegin;

    private String createTimeEnd;

    private ECConferenceEnums.ECConferenceType confType;

    private String appData;

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public ECConferenceEnums.ECSearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(ECConferenceEnums.ECSearchType searchType) {
        this.searchType = searchType;
    }

    public String getCreateTimeBegin() {
        return createTimeBegin;
    }

    public void setCreateTimeBegin(String createTimeBegin) {
        this.createTimeBegin = createTimeBegin;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public ECConferenceEnums.ECConferenceType getConfType() {
        return confType;
    }

    public void setConfType(ECConferenceEnums.ECConferenceType confType) {
        this.confType = confType;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }
}

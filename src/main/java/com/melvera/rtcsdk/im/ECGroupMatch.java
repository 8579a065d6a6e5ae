/*
 * Describes a paged group search: a keyword, whether it is matched against group id or group name,
 * a page size and a 1-based page number. As a Parcelable it is written and read by position, in
 * the order keywords, search type name, page size, page number.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组信息过滤器
 */
public class ECGroupMatch implements Parcelable {


    /**
     * Android finds this field by name; it rebuilds instances through the private Parcel
     * constructor.
     */
    public static final Creator<ECGroupMatch> CREATOR = new Creator<ECGroupMatch>() {
        @Override
        public ECGroupMatch createFromParcel(Parcel in) {
            return new ECGroupMatch(in);
        }

        @Override
        public ECGroupMatch[] newArray(int size) {
            return new ECGroupMatch[size];
        }
    };
    /**
     * 关键字
     */
    private String keywords;
    /**
     * 关键字类型
     */
    private SearchType searchType;
    /**
     * 分页大小
     */
    private int pageSize;
    /**
     * 当前页数.范围为1-N
     */
    private int pageNo;

    /**
     * 获取关键字
     */
    public String getKeywords() {
        return keywords;
    }

    /**
     * 设置关键字
     *
     * @param keywords 关键字
     * @deprecated 请使用<code>setKeywords</code>代替;
     */
    @Deprecated
    public void setkeywords(String keywords) {
        // Kept as a deprecated alias; forwarding to setKeywords leaves a single place that assigns
        // the field.
        this.setKeywords(keywords);
    }

    /**
     * 设置关键字
     *
     * @param keywords 关键字
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * This is the only public constructor, so every match gets an explicit search type. pageNo
     * starts at 1, while pageSize stays 0 until set.
     */
    public ECGroupMatch(SearchType searchType) {
        this.searchType = searchType;
        this.pageNo = 1;
    }

    /**
     * 获取当前页数.范围为1-N
     */
    public int getPageNo() {
        return pageNo;
    }

    /**
     * 设置当前页数.范围为1-N
     * 默认情况为1
     */
    public void setPageNo(int pageNo) {
        // There is no range check, so values below 1 are stored as given.
        this.pageNo = pageNo;
    }

    /**
     * 获取分页大小
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置分页大小
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 获取搜索方式
     */
    public SearchType getSearchType() {
        return searchType;
    }

    /**
     * 设置搜索方式
     */
    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    private ECGroupMatch(Parcel in) {
        keywords = in.readString();
        // valueOf throws if the name is not a SearchType constant; writeToParcel always writes a
        // valid name.
        searchType = SearchType.valueOf(in.readString());
        pageSize = in.readInt();
        pageNo = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keywords);
        // A null searchType is sent as GROUPID, so the copy never holds null there.
        if (searchType == null) {
            dest.writeString(SearchType.GROUPID.name());
        } else {
            dest.writeString(searchType.name());
        }

        dest.writeInt(pageSize);
        dest.writeInt(pageNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 群组根据关键字搜索类型
     */
    public enum SearchType {
        /**
         * 主键
         */
        GROUPID,
        /**
         * 名称
         */
        GROUPNAME
    }

}

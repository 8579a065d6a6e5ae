/*
 * Serializable pair of a JSON string and a flag for whether the H5 page loaded; the flag stays
 * true until setLoadingSuccess changes it.
 */
package com.melvera.cmallmediah5.bean;

import java.io.Serializable;

public class HostParamBean implements Serializable {
    private boolean isLoadingSuccess = true;//H5是否加载成功
    private String json;


    public String getJson() {
        return json;
    }

    public boolean isLoadingSuccess() {
        return isLoadingSuccess;
    }


    public void setJson(String json) {
        this.json = json;
    }

    public void setLoadingSuccess(boolean loading) {
        isLoadingSuccess = loading;
    }
}

package com.melvera.cmallmedialib.utils.httputils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything a request needs: address, time-outs, form parameters, files to upload, where to
 * save a download, and the class the JSON answer is turned into.
 */
public class HttpBody {

    private String url;
    private String uploadUrl;
    private int connTimeOut = 25000;
    private int readTimeOut = 25000;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private List<File> files;
    private String fileSaveDir;
    private Class<?> javaBean;

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getUploadUrl() {
        return uploadUrl != null ? uploadUrl : url;
    }

    public int getConnTimeOut() {
        return connTimeOut;
    }

    void setConnTimeOut(int connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<File> getFiles() {
        return files;
    }

    public String getFileSaveDir() {
        return fileSaveDir;
    }

    public Class<?> getJavaBean() {
        return javaBean;
    }

    void setJavaBean(Class<?> javaBean) {
        this.javaBean = javaBean;
    }
}

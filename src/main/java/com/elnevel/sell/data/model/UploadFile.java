package com.elnevel.sell.data.model;

/**
 * 文件上传结果：status 为 1 表示已保存，path 为保存后的地址，msg 为提示。
 */
public class UploadFile {
    private int status;
    private String path;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public String getMsg() {
        return msg;
    }
}

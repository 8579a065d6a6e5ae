/*
 * Holds the settings a login needs: the server address and port, the load-balancer and file-server
 * addresses, the user id, the app key and token, the login mode, the password or token, and the
 * auth type. Each field has a plain getter and setter. Builder.anUserInfo() starts a chain whose
 * methods call those setters on one shared instance, and build() returns that instance. No field
 * is checked here; fields that are never set stay null, or 0 for the port.
 */
package com.melvera.rtc.common;

import com.melvera.rtcsdk.ECInitParams;

/**
 * 用户信息类,此类可以自行根据APP业务种类扩展.
 *
 */
public class UserInfo {
    /**
     * 应用服务器IP （用户登录SDK使用的服务器地址）
     */
    private String serverIp;
    /**
     * 应用服务器端口 （用户登录SDK使用的服务器端口）
     */
    private int serverPort;
    /**
     * SDK 服务器负载均衡地址
     */
    private String lvsIp;
    /**
     * SDK 文件服务器地址
     */
    private String fileIp;

    /**
     * 用户唯一标识
     */
    private String userId;
    /**
     * APPKey
     */
    private String appKey;
    /**
     *  APPToken （对应APPKey使用）
     */
    private String appToken;
    /**
     * 登陆模式 见 LoginMode 描述
     */
    private ECInitParams.LoginMode loginMode;

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    /**
     * The port is a primitive int, so an unset port reads as 0 rather than null.
     */
    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getLvsIp() {
        return lvsIp;
    }

    public void setLvsIp(String lvsIp) {
        this.lvsIp = lvsIp;
    }

    public String getFileIp() {
        return fileIp;
    }

    public void setFileIp(String fileIp) {
        this.fileIp = fileIp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public ECInitParams.LoginMode getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(ECInitParams.LoginMode loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * pwd and loginAuthType are declared below their accessors; field order in the class does not
     * change how they behave.
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    /**
     * 登陆鉴权密码(可以为token/密码)
     */
    private String pwd;
    /**
    * 登陆鉴权类型
     */
    private ECInitParams.LoginAuthType loginAuthType;

    /**
     * Wraps a single UserInfo created up front and fills it through the public setters, so builder
     * calls and direct setter calls give the same result.
     */
    public static final class Builder {
        private UserInfo userInfo;

        /**
         * Private, so a chain can only start from anUserInfo().
         */
        private Builder() {
            userInfo = new UserInfo();
        }

        public static Builder anUserInfo() {
            return new Builder();
        }

        public Builder userId(String userId) {
            userInfo.setUserId(userId);
            return this;
        }

        public Builder appKey(String appKey) {
            userInfo.setAppKey(appKey);
            return this;
        }

        public Builder appToken(String appToken) {
            userInfo.setAppToken(appToken);
            return this;
        }

        public Builder mode(ECInitParams.LoginMode loginMode) {
            userInfo.setLoginMode(loginMode);
            return this;
        }

        public Builder pwd(String pwd) {
            userInfo.setPwd(pwd);
            return this;
        }

        public Builder serverIp(String serverIp) {
            userInfo.setServerIp(serverIp);
            return this;
        }

        public Builder serverPort(int serverPort) {
            userInfo.setServerPort(serverPort);
            return this;
        }

        public Builder lvsIp(String lvsIp) {
            userInfo.setLvsIp(lvsIp);
            return this;
        }

        public Builder fileIp(String fileIp) {
            userInfo.setFileIp(fileIp);
            return this;
        }

        public Builder authType(ECInitParams.LoginAuthType authType) {
            userInfo.setLoginAuthType(authType);
            return this;
        }

        /**
         * Returns the wrapped object itself without copying it: calling build() twice gives the
         * same instance, and later builder calls still change an object that was already built.
         */
        public UserInfo build() {
            return userInfo;
        }
    }
}

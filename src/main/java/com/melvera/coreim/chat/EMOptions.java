package com.melvera.coreim.chat;

/**
 * Settings of the IM client: servers, app key and message behaviour.
 */
public class EMOptions {

    private String appKey;
    private String restServer;
    private String imServer;
    private int imPort;
    private boolean useHttps;
    private boolean dnsConfig = true;
    private boolean acceptInvitationAlways = true;
    private boolean requireAck = true;
    private boolean requireDeliveryAck;
    private boolean sortMessageByServerTime = true;

    public EMOptions() {
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    String getAppKey() {
        return appKey;
    }

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }

    public String getIMServer() {
        return imServer;
    }

    public void setIMServer(String imServer) {
        this.imServer = imServer;
    }

    public int getImPort() {
        return imPort;
    }

    public void setImPort(int imPort) {
        this.imPort = imPort;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

    public void enableDNSConfig(boolean enable) {
        this.dnsConfig = enable;
    }

    public void setAcceptInvitationAlways(boolean accept) {
        this.acceptInvitationAlways = accept;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setSortMessageByServerTime(boolean sortByServerTime) {
        this.sortMessageByServerTime = sortByServerTime;
    }

    @Override
    public String toString() {
        return "EMOptions{appKey=" + appKey + ", restServer=" + restServer + ", imServer=" + imServer
                + ":" + imPort + ", https=" + useHttps + ", dns=" + dnsConfig + ", ack=" + requireAck
                + "/" + requireDeliveryAck + ", acceptInvitation=" + acceptInvitationAlways
                + ", sortByServerTime=" + sortMessageByServerTime + "}";
    }
}

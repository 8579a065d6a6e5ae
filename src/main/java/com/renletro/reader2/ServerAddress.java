package com.renletro.reader2;

/**
 * A decoding server named in the authorization answer ("host:port").
 */
public class ServerAddress extends ServerInfo {

    @Override
    public ServerAddress setAddress(String address) {
        super.setAddress(address);
        return this;
    }

    @Override
    public ServerAddress setPriority(int priority) {
        super.setPriority(priority);
        return this;
    }
}

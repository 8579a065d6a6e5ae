// Stand-in for Alibaba MNNKit face detection (not served by any registry here): told when a kit instance is ready or failed.
package com.alibaba.android.mnnkit.intf;

public interface InstanceCreatedListener<T> {
    void onSucceeded(T instance);

    void onFailed(int errorCode, Error error);
}

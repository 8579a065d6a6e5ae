package com.elnevel.sell.data.remote;

import com.lorritia.core.provider.rest.CoreSubscribeResponse;

/**
 * The app screens' RxJava 2 observer for the REST services: same handling as
 * {@link CoreSubscribeResponse} (successfully / failed, toasts only when notify is true).
 */
public abstract class SubscribeResponse<T> extends CoreSubscribeResponse<T> {

    public SubscribeResponse() {
        super(false);
    }

    public SubscribeResponse(boolean notify) {
        super(notify);
    }
}

package com.lorritia.core.provider.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lets the Java REST services return RxJava 2 {@link Observable}s and {@link Flowable}s: Retrofit's
 * RxJava 2 adapter runs the call on the io scheduler, and every emission arrives on the main thread,
 * as {@link ObserveOnMainCallAdapterFactory} does for the RxJava 3 services.
 */
public final class Rx2CallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory rxJava2 = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

    private Rx2CallAdapterFactory() {
    }

    public static Rx2CallAdapterFactory createOnMain() {
        return new Rx2CallAdapterFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = getRawType(returnType);
        if (raw != Observable.class && raw != Flowable.class) {
            return null;
        }
        CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rxJava2.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = adapter.adapt(call);
                return raw == Observable.class
                        ? ((Observable<?>) adapted).observeOn(AndroidSchedulers.mainThread())
                        : ((Flowable<?>) adapted).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}

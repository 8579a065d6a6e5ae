package com.lorritia.core.provider.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Headless fragment that starts activities for a result on behalf of ActivityResultLauncher and
 * hands each result to the caller that started it (matched by request code).
 */
public class ResultFragment extends Fragment {
    private final Map<Integer, PublishSubject<ActivityResult>> mSubjects = new HashMap<>();
    private final Map<Integer, ActivityResultCallback> mCallbacks = new HashMap<>();
    private int mNextRequestCode = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /** The activity this fragment is attached to. */
    public FragmentActivity getLifecycleActivity() {
        return requireActivity();
    }

    /** Starts the intent; the Observable emits its result once and completes. */
    public Observable<ActivityResult> startForResult(Intent intent) {
        PublishSubject<ActivityResult> subject = PublishSubject.create();
        return subject.doOnSubscribe(disposable -> {
            int requestCode = nextRequestCode();
            mSubjects.put(requestCode, subject);
            startActivityForResult(intent, requestCode);
        });
    }

    public void startForResult(Intent intent, ActivityResultCallback callback) {
        int requestCode = nextRequestCode();
        mCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    private int nextRequestCode() {
        // Request codes must fit in the lower 16 bits.
        int code = mNextRequestCode;
        mNextRequestCode = mNextRequestCode >= 0xFFFF ? 1 : mNextRequestCode + 1;
        return code;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResult result = new ActivityResult(resultCode, data);
        PublishSubject<ActivityResult> subject = mSubjects.remove(requestCode);
        if (subject != null) {
            subject.onNext(result);
            subject.onComplete();
        }
        ActivityResultCallback callback = mCallbacks.remove(requestCode);
        if (callback != null) callback.onActivityResult(result);
    }
}

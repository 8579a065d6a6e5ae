// Stand-in for the XXPermissions library (not served by any registry here): a headless fragment that asks the system (Activity.requestPermissions / settings pages) and reports the real grant state.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_RUNTIME = 1025;
    private static final int REQUEST_SPECIAL = 1026;

    private static int sSequence;

    private ArrayList<String> mPermissions;
    private OnPermissionInterceptor mInterceptor;
    private OnPermissionCallback mCallback;
    private boolean mStarted;
    private boolean mFinished;
    private int mSpecialIndex;

    public static void launch(Activity activity, ArrayList<String> permissions,
                              OnPermissionInterceptor interceptor, OnPermissionCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        fragment.mInterceptor = interceptor != null ? interceptor : new OnPermissionInterceptor() {
        };
        fragment.mCallback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction()
                .add(fragment, "XXPermissions-" + (sSequence++))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mPermissions = arguments != null ? arguments.getStringArrayList(KEY_PERMISSIONS) : null;
        if (mPermissions == null) {
            mPermissions = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStarted) {
            return;
        }
        mStarted = true;
        requestNextSpecial();
    }

    /** Special permissions are granted on their settings pages, one after the other. */
    private void requestNextSpecial() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        while (mSpecialIndex < mPermissions.size()) {
            String permission = mPermissions.get(mSpecialIndex++);
            if (PermissionUtils.isSpecial(permission) && !PermissionUtils.isGranted(activity, permission)) {
                Intent intent = PermissionUtils.settingsIntent(activity, Collections.singletonList(permission));
                try {
                    startActivityForResult(intent, REQUEST_SPECIAL);
                    return;
                } catch (Exception ignored) {
                    // No settings page: the permission stays denied.
                }
            }
        }
        requestRuntime();
    }

    private void requestRuntime() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String[] runtime = PermissionUtils.runtimeRequest(activity, mPermissions);
        if (runtime.length == 0) {
            dispatchResult();
            return;
        }
        requestPermissions(runtime, REQUEST_RUNTIME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SPECIAL) {
            requestNextSpecial();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) {
            dispatchResult();
        }
    }

    private void dispatchResult() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<String> all = new ArrayList<>(mPermissions);
        List<String> granted = PermissionUtils.getGranted(activity, all);
        List<String> denied = PermissionUtils.getDenied(activity, all);
        if (denied.isEmpty()) {
            mInterceptor.grantedPermissionRequest(activity, all, granted, true, mCallback);
        } else {
            boolean never = PermissionUtils.isDoNotAskAgain(activity, denied);
            mInterceptor.deniedPermissionRequest(activity, all, denied, never, mCallback);
            if (!granted.isEmpty()) {
                mInterceptor.grantedPermissionRequest(activity, all, granted, false, mCallback);
            }
        }
        mInterceptor.finishPermissionRequest(activity, all, false, mCallback);
        detach(activity);
    }

    private void detach(Activity activity) {
        try {
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }
}

// Stand-in for the XXPermissions library (not served by any registry here): opens the settings page and reports whether the permissions are granted on return.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionPageFragment extends Fragment {

    private static final int REQUEST_PAGE = 1027;

    private List<String> mPermissions;
    private OnPermissionPageCallback mCallback;
    private boolean mStarted;

    public static void launch(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionPageFragment fragment = new PermissionPageFragment();
        fragment.mPermissions = new ArrayList<>(permissions);
        fragment.mCallback = callback;
        fragment.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissionsPage").commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStarted) {
            return;
        }
        mStarted = true;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            startActivityForResult(PermissionUtils.settingsIntent(activity, mPermissions), REQUEST_PAGE);
        } catch (Exception e) {
            finish(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PAGE) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            finish(activity);
        }
    }

    private void finish(Activity activity) {
        try {
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
        if (mCallback == null) {
            return;
        }
        if (PermissionUtils.isGranted(activity, mPermissions)) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied();
        }
    }
}

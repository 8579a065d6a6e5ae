package com.melvera.cmallmediartccommon.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: PermissionUtil.with(activity).requestCode(..).permission(..)
 * .callback(..).start(). Already granted permissions are reported at once; otherwise the system
 * dialog is shown through a headless fragment that receives the result.
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "cm_permission_request";

    private final Activity mActivity;
    private int mRequestCode;
    private String[] mPermissions = new String[0];
    private PermissionListener mListener;

    private PermissionUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionUtil with(Activity activity) {
        return new PermissionUtil(activity);
    }

    public PermissionUtil requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionUtil permission(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionUtil callback(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        List<String> denied = new ArrayList<String>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (mListener != null) {
                mListener.onSucceed(mRequestCode, Arrays.asList(mPermissions));
            }
            return;
        }
        FragmentManager fm = mActivity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.setup(mRequestCode, denied.toArray(new String[0]), mListener);
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Asks for the permissions when attached and reports the answer, then removes itself. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {
        private int mCode;
        private String[] mAsked;
        private PermissionListener mCallback;

        void setup(int code, String[] asked, PermissionListener callback) {
            mCode = code;
            mAsked = asked;
            mCallback = callback;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (mAsked != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(mAsked, mCode);
                mAsked = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            if (mCallback != null) {
                if (denied.isEmpty() && permissions.length > 0) {
                    mCallback.onSucceed(requestCode, granted);
                } else {
                    mCallback.onFailed(requestCode, denied);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

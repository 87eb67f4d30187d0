/*
 * Checks which requested runtime permissions are still missing, asks the system only for those,
 * and reports the outcome to the owning Activity or Fragment if it implements
 * IPermissionsCallback. with() fixes the owner, the chained setters fill in the code, debug flag
 * and permissions, and request() sorts the permissions into already granted and still missing. The
 * same instance must then receive the forwarded onRequestPermissionsResult, because the request
 * code and already-granted list kept by request() are merged into the reported result. Example:
 * asking for camera and location with camera already granted prompts for location only; if
 * location is refused, granted reports camera and denied reports location.
 */
package com.nornerel.jfwyapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限请求工具。
 * 用法：PermissionsUtilX.with(this).requestCode(0).permissions(...).request()，
 * 并在onRequestPermissionsResult中转发给本工具；结果回调给传入的Activity/Fragment
 * （需实现IPermissionsCallback）。
 */

public class PermissionsUtilX {
    private static final String TAG = "PermissionsUtilX";

    /**
     * 权限结果回调
     */
    public interface IPermissionsCallback {
        /**
         * Receives either the full requested array, when nothing had to be asked, or the granted
         * subset, which includes permissions granted before the prompt.
         */
        void onPermissionsGranted(int requestCode, String... permissions);

        void onPermissionsDenied(int requestCode, String... permissions);
    }

    /**
     * Exactly one of mActivity and mFragment is non-null, decided by which with() overload built
     * the instance.
     */
    private final Activity mActivity;
    private final Fragment mFragment;
    private int mRequestCode;
    private boolean mDebug;
    /**
     * Starts empty, so request() without permissions() reports an empty granted array at once and
     * shows no prompt.
     */
    private String[] mPermissions = new String[0];
    //请求前已授予的权限
    private final List<String> mAlreadyGranted = new ArrayList<>();

    private PermissionsUtilX(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PermissionsUtilX with(Activity activity) {
        return new PermissionsUtilX(activity, null);
    }

    public static PermissionsUtilX with(Fragment fragment) {
        return new PermissionsUtilX(null, fragment);
    }

    public PermissionsUtilX requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionsUtilX isDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public PermissionsUtilX permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * 只请求尚未授予的权限；全部已授予时直接回调onPermissionsGranted
     */
    public PermissionsUtilX request() {
        Context context = mActivity != null ? mActivity : mFragment.getContext();
        List<String> denied = new ArrayList<>();
        // Cleared so that a second request() on the same instance does not carry over grants from
        // the first one.
        mAlreadyGranted.clear();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                mAlreadyGranted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        log("request " + mRequestCode + " granted=" + mAlreadyGranted + " toRequest=" + denied);
        // Nothing is missing, so no system dialog is shown and the callback gets the whole
        // requested array, not a subset.
        if (denied.isEmpty()) {
            IPermissionsCallback callback = getCallback();
            if (callback != null) {
                callback.onPermissionsGranted(mRequestCode, mPermissions);
            }
            return this;
        }
        String[] toRequest = denied.toArray(new String[0]);
        if (mActivity != null) {
            ActivityCompat.requestPermissions(mActivity, toRequest, mRequestCode);
        } else {
            // With a Fragment owner the result arrives in that Fragment's
            // onRequestPermissionsResult, which must forward it to this instance.
            mFragment.requestPermissions(toRequest, mRequestCode);
        }
        return this;
    }

    /**
     * 由Activity/Fragment的onRequestPermissionsResult转发。
     * 有授予的权限（含请求前已授予的）回调onPermissionsGranted，有被拒绝的回调onPermissionsDenied。
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, so several instances can share one
        // forwarding method if their codes differ.
        if (requestCode != mRequestCode) {
            return;
        }
        List<String> granted = new ArrayList<>(mAlreadyGranted);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A result array that is shorter or empty, as when the prompt is dismissed, counts the
            // unmatched permissions as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        log("result " + requestCode + " granted=" + granted + " denied=" + denied
                + " asked=" + Arrays.toString(permissions));
        IPermissionsCallback callback = getCallback();
        if (callback == null) {
            return;
        }
        // Both callbacks can fire for one result, granted first; no callback fires when the owner
        // does not implement IPermissionsCallback.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    private IPermissionsCallback getCallback() {
        Object owner = mActivity != null ? mActivity : mFragment;
        return owner instanceof IPermissionsCallback ? (IPermissionsCallback) owner : null;
    }

    private void log(String msg) {
        if (mDebug) {
            Log.d(TAG, msg);
        }
    }
}

/*
 * Checks the two external storage permissions in turn. If any one is not granted, the activity
 * requests both of them together and the callback is not run. Only when both are already granted
 * does it call onHasPermissions directly. The answer to the request reaches the activity's own
 * permission result handling, so that code must call back in after a grant.
 */
package com.example.asus.gbzhitong.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks the external storage permissions: runs onHasPermissions when they are granted, otherwise
 * asks the user for them.
 */
public class PermissionDispatcher {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_CODE = 1;

    private final Activity mActivity;
    private final AbstractPermissionImp.ExternalStoragePermission mPermission;

    public PermissionDispatcher(Activity activity, AbstractPermissionImp.ExternalStoragePermission permission) {
        mActivity = activity;
        mPermission = permission;
    }

    public void showPermissionWithCheck() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested even when only one is missing, with request code
                // 1; the return skips onHasPermissions, which would otherwise run without the
                // grant.
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS, REQUEST_CODE);
                return;
            }
        }
        mPermission.onHasPermissions();
    }
}

package com.example.asus.gbzhitong.activity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Settings screen; also gives the app's versionCode for the version check and the shop login.
 */
public class SettingActivity extends PlainActivity {

    public SettingActivity() {
        super("設置");
    }

    /**
     * The installed package's versionCode, 0 if the package is not found.
     */
    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

/*
 * Fixed build settings returned from literals: debug off, version 1.0.4 with code 104, the app
 * package name and an empty flavor name.
 */
package com.example.asus.gbzhitong.common;

/**
 * app配置信息
 */
public final class AppConfig {

    public static boolean isDebug() {
        return false;
    }

    public static String getVersionName() {
        return "1.0.4";
    }

    public static int getVersionCode() {
        return 104;
    }

    public static String getPackageName() {
        return "com.example.asus.gbzhitong";
    }

    public static String getBuglyId() {
        return "请自行替换 Bugly 上面的 AppID";
    }

    public static String getProductFlavors() {
        return "";
    }

}

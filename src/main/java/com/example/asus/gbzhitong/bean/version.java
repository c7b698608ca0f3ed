/*
 * Version check reply. version is an int, to be set against SettingActivity.getAppVersionCode,
 * which returns long, and force_update is an int flag.
 */
package com.example.asus.gbzhitong.bean;

/**
 * Reply of the version check.
 */
public class version {

    private int version;
    private String download_url;
    private int force_update;

    public int getVersion() {
        return version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getForce_update() {
        return force_update;
    }
}

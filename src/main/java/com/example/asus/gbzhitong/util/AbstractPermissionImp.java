package com.example.asus.gbzhitong.util;

/**
 * Holds the permission callbacks handed to PermissionDispatcher.
 */
public abstract class AbstractPermissionImp {

    public interface ExternalStoragePermission {
        void onHasPermissions();

        void onPermissionDenied();

        void onNeverAskAgain();
    }
}

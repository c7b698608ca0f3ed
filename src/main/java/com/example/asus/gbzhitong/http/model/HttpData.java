/*
 * Exposes a reply's integer code read-only; it stays 0 unless something sets the field.
 */
package com.example.asus.gbzhitong.http.model;

/**
 * Reply of rec=editCart.
 */
public class HttpData {

    private int code;

    public int getCode() {
        return code;
    }
}

package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Registration screen, started by LoginActivity's register link.
 */
public class RegisteredActivity extends PlainActivity {

    public RegisteredActivity() {
        super("註冊");
    }
}

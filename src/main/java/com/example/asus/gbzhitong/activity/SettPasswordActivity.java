package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Password setting screen, started by LoginActivity's forget link.
 */
public class SettPasswordActivity extends PlainActivity {

    public SettPasswordActivity() {
        super("修改密碼");
    }
}

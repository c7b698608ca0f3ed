package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Door opening screen, started by MainActivity's third tab.
 */
public class OpenDoorActivity extends PlainActivity {

    public OpenDoorActivity() {
        super("開門");
    }
}

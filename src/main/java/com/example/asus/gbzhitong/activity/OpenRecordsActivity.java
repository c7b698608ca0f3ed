package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Door opening records, started from the home page.
 */
public class OpenRecordsActivity extends PlainActivity {

    public OpenRecordsActivity() {
        super("開門記錄");
    }
}

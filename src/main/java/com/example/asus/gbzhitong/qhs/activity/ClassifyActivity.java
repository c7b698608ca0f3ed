package com.example.asus.gbzhitong.qhs.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Mall categories screen, started by ServiceFragment.
 */
public class ClassifyActivity extends PlainActivity {

    public ClassifyActivity() {
        super("分類");
    }
}

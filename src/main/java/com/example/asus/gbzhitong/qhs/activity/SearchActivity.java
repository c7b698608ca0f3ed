package com.example.asus.gbzhitong.qhs.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Mall search screen, started by ServiceFragment.
 */
public class SearchActivity extends PlainActivity {

    public SearchActivity() {
        super("搜索");
    }
}

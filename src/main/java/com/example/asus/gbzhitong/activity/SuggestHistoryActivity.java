/*
 * Title-only screen: it passes its title to PlainActivity, which shows it and closes on back.
 */
package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Feedback history, started by FeedBackActivity.
 */
public class SuggestHistoryActivity extends PlainActivity {

    public SuggestHistoryActivity() {
        super("反饋記錄");
    }
}

package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Elevator screen, started from the home page.
 */
public class ElevatorActivity extends PlainActivity {

    public ElevatorActivity() {
        super("電梯");
    }
}

package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Repair order detail; HomeRepairActivity hands in the order as extra "id".
 */
public class RepairDetailActivity extends PlainActivity {

    public RepairDetailActivity() {
        super("報修詳情");
    }
}

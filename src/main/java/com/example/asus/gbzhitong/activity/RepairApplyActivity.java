package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Repair application screen, started by HomeRepairActivity.
 */
public class RepairApplyActivity extends PlainActivity {

    public RepairApplyActivity() {
        super("報修申請");
    }
}

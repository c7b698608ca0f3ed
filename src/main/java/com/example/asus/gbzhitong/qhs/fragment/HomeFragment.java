package com.example.asus.gbzhitong.qhs.fragment;

import com.example.asus.gbzhitong.common.PlainFragment;

/**
 * First tab of the mall (ServiceFragment).
 */
public class HomeFragment extends PlainFragment {

    public HomeFragment() {
        super("首頁");
    }
}

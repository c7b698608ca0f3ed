package com.example.asus.gbzhitong.fragment;

import com.example.asus.gbzhitong.common.PlainFragment;

/**
 * Nearby shops page of MainActivity's pager (index 1).
 */
public class SurroundShopFragment extends PlainFragment {

    public SurroundShopFragment() {
        super("周邊商店");
    }
}

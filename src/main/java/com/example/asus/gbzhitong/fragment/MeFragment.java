package com.example.asus.gbzhitong.fragment;

import com.example.asus.gbzhitong.common.PlainFragment;

/**
 * The "me" page of MainActivity's pager (index 4).
 */
public class MeFragment extends PlainFragment {

    public MeFragment() {
        super("我的");
    }
}

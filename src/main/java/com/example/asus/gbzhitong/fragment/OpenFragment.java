package com.example.asus.gbzhitong.fragment;

import com.example.asus.gbzhitong.common.PlainFragment;

/**
 * Door page of MainActivity's pager (index 2); its tab starts OpenDoorActivity instead.
 */
public class OpenFragment extends PlainFragment {

    public OpenFragment() {
        super("開門");
    }
}

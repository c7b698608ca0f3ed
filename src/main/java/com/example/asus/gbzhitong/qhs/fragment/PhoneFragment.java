package com.example.asus.gbzhitong.qhs.fragment;

import android.os.Bundle;

import com.example.asus.gbzhitong.common.PlainFragment;

/**
 * A mall category tab of ServiceFragment; keeps its category id in the arguments ("category_id").
 */
public class PhoneFragment extends PlainFragment {

    public PhoneFragment() {
        super("商品");
    }

    public static PhoneFragment newInstance(int categoryId) {
        PhoneFragment fragment = new PhoneFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }
}

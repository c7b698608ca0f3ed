package com.example.asus.gbzhitong.home.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Shop detail; ShopCartAdapter hands in the shop as extra "id".
 */
public class SurroundingShopsDetailActivity extends PlainActivity {

    public SurroundingShopsDetailActivity() {
        super("店鋪詳情");
    }
}

package com.example.asus.gbzhitong.home.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Goods detail; ShopCartAdapter hands in extras "id" and "shop_id".
 */
public class GoodsDetailActivity extends PlainActivity {

    public GoodsDetailActivity() {
        super("商品詳情");
    }
}

package com.example.asus.gbzhitong.activity;

import com.example.asus.gbzhitong.common.PlainActivity;

/**
 * Product detail; AllProductActivity hands in extras "id", "shop_id", "lng" and "lat".
 */
public class ProductDetailActivity extends PlainActivity {

    public ProductDetailActivity() {
        super("商品詳情");
    }
}

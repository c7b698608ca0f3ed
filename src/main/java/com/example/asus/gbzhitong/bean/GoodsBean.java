/*
 * Holds one shop's goods list, each entry with its id, its shop_id, a name and a price, all kept
 * as the strings that were sent. The price must be parsed before any arithmetic, since it is
 * stored as a String.
 */
package com.example.asus.gbzhitong.bean;

import java.util.List;

/**
 * Reply of rec=foodList: a shop's goods.
 */
public class GoodsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String shop_id;
        private String goods_name;
        private String price;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getShop_id() {
            return shop_id;
        }
    }
}

/*
 * Two-level cart model: a list of shops, each holding its goods, where both levels carry a
 * selection flag that the UI changes in place. The shop flag and the goods flags are separate
 * fields, and setting one never changes another. Any rule linking a shop's tick to its goods'
 * ticks therefore lives in the caller.
 */
package com.example.asus.gbzhitong.bean;

import java.util.List;

/**
 * The shopping cart: shops, each with its goods. Parse it with Gson: both isSelect flags are
 * plain fields (JSON key "isSelect"), false unless sent.
 */
public class CarData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String shop_id;
        private String shop_name;
        private boolean isSelect;
        private List<GoodsBean> goods;

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public boolean getIsSelect() {
            return isSelect;
        }

        /**
         * Changes only this shop's flag; each of its goods keeps its own flag.
         */
        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String goods_id;
            private String goods_name;
            private List<String> goods_pic;
            private String price;
            private String original_price;
            /**
             * number is an int, while price and original_price stay as the strings that were sent,
             * so any total must parse them first.
             */
            private int number;
            private boolean isSelect;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public List<String> getGoods_pic() {
                return goods_pic;
            }

            public String getPrice() {
                return price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public int getNumber() {
                return number;
            }

            /**
             * Keeps a quantity changed in the cart, which the rows show again on every rebind.
             */
            public void setNumber(int number) {
                this.number = number;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setisSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            /**
             * Flips the goods flag, so false becomes true and true becomes false; calling it twice
             * restores the starting value.
             */
            public void toggle() {
                isSelect = !isSelect;
            }
        }
    }
}

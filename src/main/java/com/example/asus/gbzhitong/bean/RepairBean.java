/*
 * List of repair orders, each with id, title and add_time strings. add_time stays a string and is
 * not parsed here.
 */
package com.example.asus.gbzhitong.bean;

import java.util.List;

/**
 * Reply of the repair order list.
 */
public class RepairBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String title;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}

package com.example.asus.gbzhitong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of ptnotice.php. The items are handed to NoticeListActivity, so they are Serializable.
 */
public class NoticeData {

    private List<HuodongBean> huodong;

    public List<HuodongBean> getHuodong() {
        return huodong;
    }

    public static class HuodongBean implements Serializable {

        private String title;
        private String s_time;

        public String getTitle() {
            return title;
        }

        public String getS_time() {
            return s_time;
        }
    }
}

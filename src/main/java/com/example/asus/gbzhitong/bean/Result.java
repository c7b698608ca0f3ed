/*
 * stime holds seconds in an int, so convert it to milliseconds as stime * 1000L. With stime * 1000
 * the int overflows for any value over 2,147,483.
 */
package com.example.asus.gbzhitong.bean;

/**
 * Reply of wuyecljg.php and ptwyzt.php. stime is epoch seconds.
 */
public class Result {

    private JieguoBean jieguo;

    public JieguoBean getJieguo() {
        return jieguo;
    }

    public static class JieguoBean {

        private int status;
        private int stime;
        private String szt;

        public int getStatus() {
            return status;
        }

        public int getStime() {
            return stime;
        }

        public String getSzt() {
            return szt;
        }
    }
}

package com.example.asus.gbzhitong.bean;

/**
 * Error reply of ptindex.php; unlike LoginError, status is a String.
 */
public class ErrorBean {

    private IndexPutinetBean index_putinet;

    public IndexPutinetBean getIndex_putinet() {
        return index_putinet;
    }

    public static class IndexPutinetBean {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}

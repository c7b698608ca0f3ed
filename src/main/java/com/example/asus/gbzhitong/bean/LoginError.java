package com.example.asus.gbzhitong.bean;

/**
 * Error reply of the community server: index_putinet is null when the reply is not an error.
 */
public class LoginError {

    private IndexPutinetBean index_putinet;

    public IndexPutinetBean getIndex_putinet() {
        return index_putinet;
    }

    public static class IndexPutinetBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}

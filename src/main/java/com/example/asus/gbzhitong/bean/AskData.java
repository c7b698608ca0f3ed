/*
 * The reply's jieguo object carries a single int status, which reads 0 unless the parser fills it.
 */
package com.example.asus.gbzhitong.bean;

/**
 * Reply of ptqzba.php (help-call status).
 */
public class AskData {

    private JieguoBean jieguo;

    public JieguoBean getJieguo() {
        return jieguo;
    }

    public static class JieguoBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}

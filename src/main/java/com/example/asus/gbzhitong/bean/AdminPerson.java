/*
 * Data holder pairing an int status with one nested JieguoBean of two String fields, all set and
 * read through plain accessors.
 */
package com.example.asus.gbzhitong.bean;

public class AdminPerson {

    /**
     * Primitive, so it reads 0 when never set, unlike the nested fields, which stay null.
     */
    private int status;
    private JieguoBean jieguo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JieguoBean getJieguo() {
        return jieguo;
    }

    public void setJieguo(JieguoBean jieguo) {
        this.jieguo = jieguo;
    }

    public static class JieguoBean {

        private String baname;
        private String baphone;

        public String getBaname() {
            return baname;
        }

        public void setBaname(String baname) {
            this.baname = baname;
        }

        public String getBaphone() {
            return baphone;
        }

        public void setBaphone(String baphone) {
            this.baphone = baphone;
        }
    }
}

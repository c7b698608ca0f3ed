/*
 * Data holder wrapping one JieguoBean whose int status, id and two String fields are read and
 * written through plain accessors; unlike AdminPerson, the status sits inside the nested bean
 * rather than on the outer class.
 */
package com.example.asus.gbzhitong.bean;

public class AskHelp {

    /**
     * Null until set, so the status cannot be read until the nested bean exists.
     */
    private JieguoBean jieguo;

    public JieguoBean getJieguo() {
        return jieguo;
    }

    public void setJieguo(JieguoBean jieguo) {
        this.jieguo = jieguo;
    }

    public static class JieguoBean {

        private int status;
        private String qzid;
        private String baname;
        private String baphone;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getQzid() {
            return qzid;
        }

        public void setQzid(String qzid) {
            this.qzid = qzid;
        }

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

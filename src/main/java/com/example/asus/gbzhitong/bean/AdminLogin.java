/*
 * Plain data holder: the outer class carries one nested LoginPutiBean, and that bean keeps eight
 * String fields, each read and written through a getter and setter with no checks, defaults or
 * conversions, so every field stays null until its setter runs.
 */
package com.example.asus.gbzhitong.bean;

public class AdminLogin {

    /**
     * Null until setLogin_puti is called, so callers reading nested values must check it first.
     */
    private LoginPutiBean login_puti;

    public LoginPutiBean getLogin_puti() {
        return login_puti;
    }

    public void setLogin_puti(LoginPutiBean login_puti) {
        this.login_puti = login_puti;
    }

    /**
     * Static nested, so it can be built on its own without an AdminLogin instance.
     */
    public static class LoginPutiBean {

        private String sname;
        private String ownerwy;
        private String s_xiaoqu;
        private String s_phone;
        /**
         * Kept as a String here, while AdminPerson and AdminRecord hold their status as an int.
         */
        private String status;
        private String wytoke;
        private String szhiwei;
        private String s_zt;

        public String getWytoke() {
            return wytoke;
        }

        public void setWytoke(String wytoke) {
            this.wytoke = wytoke;
        }

        public String getOwnerwy() {
            return ownerwy;
        }

        public void setOwnerwy(String ownerwy) {
            this.ownerwy = ownerwy;
        }

        public String getS_phone() {
            return s_phone;
        }

        public void setS_phone(String s_phone) {
            this.s_phone = s_phone;
        }

        public String getS_xiaoqu() {
            return s_xiaoqu;
        }

        public void setS_xiaoqu(String s_xiaoqu) {
            this.s_xiaoqu = s_xiaoqu;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getSzhiwei() {
            return szhiwei;
        }

        public void setSzhiwei(String szhiwei) {
            this.szhiwei = szhiwei;
        }

        public String getS_zt() {
            return s_zt;
        }

        public void setS_zt(String s_zt) {
            this.s_zt = s_zt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

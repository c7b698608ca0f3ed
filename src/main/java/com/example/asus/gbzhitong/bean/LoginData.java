/*
 * Data holder for one nested LoginPutiBean with five String fields, all handled by plain getters
 * and setters that store values as given.
 */
package com.example.asus.gbzhitong.bean;

import java.io.Serializable;

/**
 * LoginData and its nested LoginPutiBean are both Serializable, so an instance serializes with or
 * without login_puti set.
 */
public class LoginData implements Serializable{

    /**
     * Null until setLogin_puti runs; getLogin_puti then returns that same instance, so changes
     * made through it are seen by every holder of this LoginData.
     */
    private LoginPutiBean login_puti;

    public LoginPutiBean getLogin_puti() {
        return login_puti;
    }

    public void setLogin_puti(LoginPutiBean login_puti) {
        this.login_puti = login_puti;
    }

    /**
     * Static nested, so serializing it carries no hidden reference to an enclosing LoginData.
     */
    public static class LoginPutiBean implements Serializable {

        private String usertoke;
        private String owner;
        private String wuye;
        private String facility;
        /**
         * Stored as a String, so any comparison against a status code must be a string comparison.
         */
        private String status;

        public String getWuye() {
            return wuye;
        }

        public void setWuye(String wuye) {
            this.wuye = wuye;
        }

        public String getUsertoke() {
            return usertoke;
        }

        public void setUsertoke(String usertoke) {
            this.usertoke = usertoke;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getFacility() {
            return facility;
        }

        public void setFacility(String facility) {
            this.facility = facility;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

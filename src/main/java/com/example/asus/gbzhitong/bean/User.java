/*
 * Profile reply: usernamexx holds five strings, read through getters only. Nothing here parses,
 * checks or sets defaults for them, so each getter returns exactly what the parser stored.
 */
package com.example.asus.gbzhitong.bean;

/**
 * Reply of pt_user_xx.php (user profile).
 */
public class User {

    private UsernamexxBean usernamexx;

    public UsernamexxBean getUsernamexx() {
        return usernamexx;
    }

    public static class UsernamexxBean {

        private String owner_name;
        private String bieming;
        private String wuyename;
        private String owner_address;
        private String owner_img;

        public String getOwner_name() {
            return owner_name;
        }

        public String getBieming() {
            return bieming;
        }

        public String getWuyename() {
            return wuyename;
        }

        public String getOwner_address() {
            return owner_address;
        }

        public String getOwner_img() {
            return owner_img;
        }
    }
}

/*
 * Shop login reply holding code, msg and token, exposed through getters only, with no setters.
 */
package com.example.asus.gbzhitong.bean;

/**
 * Reply of the shop login (api.php?rec=login).
 */
public class login {

    private int code;
    private String msg;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}

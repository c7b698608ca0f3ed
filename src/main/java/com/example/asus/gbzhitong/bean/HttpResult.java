package com.example.asus.gbzhitong.bean;

/**
 * Common {code, message} reply of the shop and push servers. Parsed with Gson and with fastjson,
 * so it keeps public setters.
 */
public class HttpResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.example.asus.gbzhitong.bean;

/**
 * Reply of the SMS code request.
 */
public class CodeData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.example.asus.gbzhitong.bean;

/**
 * Reply of jpush_help.php: token and channelName are the voice channel's.
 */
public class SendData {

    private int code;
    private String token;
    private String channelName;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getMsg() {
        return msg;
    }
}

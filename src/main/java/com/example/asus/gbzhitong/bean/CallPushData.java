/*
 * Holds a help call push: the call token and channel name, the caller's address, name and phone,
 * the help id and its type. There are only getters and no setters, so only a parser that writes
 * fields directly can fill it.
 */
package com.example.asus.gbzhitong.bean;

/**
 * Push extra of a resident's help call (AdminActivity). helpType is 1..4, 0 when absent.
 */
public class CallPushData {

    private String agoraToken;
    private String channelName;
    private String addr;
    private String helpId;
    private int helpType;
    private String name;
    private String phone;

    public String getAgoraToken() {
        return agoraToken;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getAddr() {
        return addr;
    }

    public String getHelpId() {
        return helpId;
    }

    public int getHelpType() {
        return helpType;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}

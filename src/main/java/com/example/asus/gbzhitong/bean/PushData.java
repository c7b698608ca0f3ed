/*
 * Holds a door visitor call push: the call token, the channel name, the door, and the visitor's
 * name and phone. All are strings, with getters only and no setters.
 */
package com.example.asus.gbzhitong.bean;

/**
 * Push extra of a visitor call at the door (MainActivity).
 */
public class PushData {

    private String agoraToken;
    private String channelName;
    private String door;
    private String name;
    private String phone;

    public String getAgoraToken() {
        return agoraToken;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDoor() {
        return door;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}

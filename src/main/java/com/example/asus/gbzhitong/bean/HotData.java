package com.example.asus.gbzhitong.bean;

/**
 * Hot places of the place search; MapSearchActivity only declares a list of them.
 */
public class HotData {

    public static class ListBean {
    }
}

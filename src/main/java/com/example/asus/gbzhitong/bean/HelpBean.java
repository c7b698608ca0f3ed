package com.example.asus.gbzhitong.bean;

/**
 * Help records of PayRecordListAdapter, which only stores them.
 */
public class HelpBean {

    public static class QiuzhuBean {
    }
}

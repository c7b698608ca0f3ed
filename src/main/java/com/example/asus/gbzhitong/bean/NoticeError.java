package com.example.asus.gbzhitong.bean;

/**
 * Error reply of ptnotice.php: the same shape as ErrorBean (status is a String).
 */
public class NoticeError extends ErrorBean {
}

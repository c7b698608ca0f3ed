package com.example.asus.gbzhitong.fragment;

/**
 * Type of ServiceFragment's never-assigned mAdapter field.
 */
class MyFragmentAdapter {
}

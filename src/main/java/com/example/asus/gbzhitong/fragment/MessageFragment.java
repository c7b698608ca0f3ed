package com.example.asus.gbzhitong.fragment;

import com.example.asus.gbzhitong.common.PlainFragment;

/**
 * Message page; MainActivity creates it but does not page to it.
 */
public class MessageFragment extends PlainFragment {

    public MessageFragment() {
        super("消息");
    }
}

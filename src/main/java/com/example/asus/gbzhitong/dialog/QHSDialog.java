package com.example.asus.gbzhitong.dialog;

import android.app.Dialog;
import android.content.Context;

import com.example.asus.gbzhitong.R;

/**
 * Plain dialog of the mall tab showing only its title; MainActivity creates it and dismisses it on
 * the fifth tab.
 */
public class QHSDialog extends Dialog {

    public QHSDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_qhs);
    }
}

/*
 * Bottom sheet with two option labels and a cancel label; createDialog binds the layout, stretches
 * the window across the screen bottom and wires each label to the caller's ISure, passing the
 * option's displayed text so the caller can tell the choices apart by label.
 */
package com.example.asus.gbzhitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.asus.gbzhitong.R;

public class ChoseDialog extends Dialog {
    @BindView(R.id.sheetTextText1)
    TextView sheetTextText1;
    @BindView(R.id.sheetTextText2)
    TextView sheetTextText2;
    @BindView(R.id.sheetTextTextCancel)
    TextView sheetTextTextCancel;
    @BindView(R.id.layoutMain)
    LinearLayout layoutMain;

    public Context context;

    public ChoseDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public ChoseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public ChoseDialog createDialog(final ISure dialogSubmite) {
        Window window = getWindow();
        setContentView(R.layout.item_bottom_chose);
        // Must run after setContentView and before the listeners below, which read the bound
        // fields.
        ButterKnife.bind(this);
        // Gravity.BOTTOM together with the full-width parameters below docks the sheet at the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        // 去掉window内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置窗口宽度为充满全屏
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗体
        window.setAttributes(wl);
        sheetTextText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the label at tap time, so text changed after createDialog is what the
                // caller receives.
                dialogSubmite.clickOpten1(sheetTextText1.getText().toString());
            }
        });

        sheetTextText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickOpten2(sheetTextText2.getText().toString());
            }
        });

        sheetTextTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports through clickPositive and does not close the sheet here.
                dialogSubmite.clickPositive();
            }
        });

        return this;
    }

    /**
     * Callers implement all three methods; the two option methods receive the tapped label's text.
     */
    public interface ISure {
        void clickPositive();

        void clickOpten1(String txt);
        void clickOpten2(String txt);
    }


    @OnClick({R.id.sheetTextText1, R.id.sheetTextTextCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sheetTextText1:
                break;
            case R.id.sheetTextTextCancel:
                break;
        }
    }

}

/*
 * Builds a centered confirm-or-cancel dialog that shows one message. createDialog inflates and
 * binds the layout, sizes the window and wires both buttons to an ISure callback, so it must run
 * before show(). Neither button dismisses the dialog itself, so the callback owner decides when to
 * close it.
 */
package com.example.asus.gbzhitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;
import com.lsy.widget.view.SmartTextView;

public class StatusTipDialog extends Dialog {
    @BindView(R.id.tv_ui_title)
    SmartTextView tvUiTitle;
    @BindView(R.id.tv_ui_cancel)
    SmartTextView tvUiCancel;
    @BindView(R.id.v_ui_line)
    View vUiLine;
    @BindView(R.id.tv_ui_confirm)
    SmartTextView tvUiConfirm;
    @BindView(R.id.ll_ui_container)
    LinearLayout llUiContainer;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public Context context;

    /**
     * Uses the MyDialog style. The three-argument constructor keeps the platform default theme and
     * sets cancelability and a cancel listener instead.
     */
    public StatusTipDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public StatusTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Each call sets the content view again and rebinds the views, so calling it on a reused
     * instance replaces the earlier layout and listeners.
     */
    public StatusTipDialog createDialog(final ISure dialogSubmite, String msg, String positive) {
        Window window = this.getWindow();
        setContentView(R.layout.dialog_status_tip_ui);
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int widthPixels = d.getWidth();
        int heightPixels = d.getHeight();
        // Width is 80 percent of the display width, truncated: a 1080-pixel screen gives 864.
        // Height takes the full display height.
        params.width = (int) (widthPixels*0.8);
        params.height = heightPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        tvUiConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickSure();
            }
        });
        // The cancel button reports through clickPositive, while the confirm button reports
        // through clickSure.
        tvUiCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickPositive();
            }
        });
        tvContent.setText(msg);
        tvUiConfirm.setText(positive);
        return this;
    }

    public interface ISure {
        void clickSure();

        void clickPositive();
    }

}

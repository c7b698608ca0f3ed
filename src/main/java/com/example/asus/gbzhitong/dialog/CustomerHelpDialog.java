/*
 * Centered dialog that presents an incoming help request from a CallPushData: createDialog binds
 * the layout, sizes the window from the display, shows the request's type image and label, address
 * and name with phone, and wires three actions to the caller's ISure. Tapping deal swaps that
 * button for stop before reporting, so the same dialog moves from accepting a request to ending
 * it. The time view is exposed through accessors so the caller can update it while the dialog is
 * shown.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.CallPushData;

public class CustomerHelpDialog extends Dialog {
    Context context;

    /**
     * Returns the bound view only after createDialog has run; before that it is null.
     */
    public TextView getTvTime() {
        return tvTime;
    }

    public void setTvTime(TextView tvTime) {
        this.tvTime = tvTime;
    }

    @BindView(R.id.iv_colse)
    ImageView ivColse;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_wydizhi)
    TextView tvWydizhi;
    @BindView(R.id.tv_mbname)
    TextView tvMbname;
    @BindView(R.id.tv_deal)
    TextView tvDeal;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.tv_s_name)
    TextView tvSName;
    @BindView(R.id.time)
    TextView tvTime;


    public CustomerHelpDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public CustomerHelpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public CustomerHelpDialog createDialog(final ISure dialogSubmite, CallPushData callPushData) {
        Window window = getWindow();
        setContentView(R.layout.dialog_help);
        ButterKnife.bind(this);
        // 窗口宽为屏幕的70%，高为屏幕的60%
        WindowManager.LayoutParams wl = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        int screenHeight = defaultDisplay.getHeight();
        // For example a 1080 by 1920 display gives a 756 by 1152 window; the cast truncates any
        // fraction.
        wl.width = (int) (screenWidth * 0.7);
        wl.height = (int) (screenHeight * 0.6);
        // 将属性设置给窗体
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        tvDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap happens before the callback, so stop is already visible when clickSure
                // runs and a second tap in the dialog reaches stop instead of deal.
                tvDeal.setVisibility(View.GONE);
                tvStop.setVisibility(View.VISIBLE);

                dialogSubmite.clickSure();
            }
        });
        tvStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickStop();
            }
        });
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickPositive();
            }
        });
        // Codes 1 to 4 pick type3, type2, type1 and type4 respectively; any other code leaves the
        // image and label as the layout defines them.
        if (callPushData.getHelpType() == 1) {
            ivType.setBackground(context.getResources().getDrawable(R.drawable.type3));
            tvSName.setText("火警求助");
        } else if (callPushData.getHelpType() == 2) {
            ivType.setBackground(context.getResources().getDrawable(R.drawable.type2));
            tvSName.setText("盜警求助");
        } else if (callPushData.getHelpType() == 3) {
            ivType.setBackground(context.getResources().getDrawable(R.drawable.type1));
            tvSName.setText("急救求助");
        } else if (callPushData.getHelpType() == 4) {
            ivType.setBackground(context.getResources().getDrawable(R.drawable.type4));
            tvSName.setText("平安鍾");
        }
        tvWydizhi.setText(callPushData.getAddr());
        // Joined with one space; a null name or phone appears as the text "null" through string
        // concatenation.
        tvMbname.setText(callPushData.getName() + " " + callPushData.getPhone());
        return this;
    }

    public interface ISure {
        void clickPositive();

        void clickSure();

        void clickStop();
    }
}

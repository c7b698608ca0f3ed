/*
 * Shows an incoming-visitor dialog with the visitor's name and phone, three action buttons
 * forwarded to an ISure callback, and an animated dot sequence that plays while the dialog is up.
 * createDialog inflates and binds the layout, sizes the window, wires the buttons and starts the
 * animator, and onStop cancels it. The getters expose bound views to callers, so they return null
 * until createDialog has run.
 */
package com.example.asus.gbzhitong.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;

public class VisitCustomerDialog extends Dialog {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_open)
    RelativeLayout rlOpen;
    @BindView(R.id.rl_phone_received)
    RelativeLayout rlPhoneReceived;
    @BindView(R.id.rl_phone_down)
    RelativeLayout rlPhoneDown;
    @BindView(R.id.tv_dh)
    TextView tvDh;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_ui_container)
    LinearLayout llUiContainer;

    private String loadingTxt = "訪客呼叫";
    /**
     * Frames cycled into tvDh by the animator, one per animated integer value.
     */
    private String[] dotText = new String[]{" . ", " . . ", " . . ."};
    /**
     * Created on the first createDialog call and reused afterwards, so repeated calls do not stack
     * update listeners.
     */
    ValueAnimator valueAnimator;

    public TextView getTvDh() {
        return tvDh;
    }

    public void setTvDh(TextView tvDh) {
        this.tvDh = tvDh;
    }

    public TextView getTvTip() {
        return tvTip;
    }

    public void setTvTip(TextView tvTip) {
        this.tvTip = tvTip;
    }

    public RelativeLayout getRlPhoneReceived() {
        return rlPhoneReceived;
    }

    public void setRlPhoneReceived(RelativeLayout rlPhoneReceived) {
        this.rlPhoneReceived = rlPhoneReceived;
    }

    public Context context;

    public VisitCustomerDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public VisitCustomerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public VisitCustomerDialog createDialog(final ISure dialogSubmite, String name, String phone) {
        Window window = this.getWindow();
        setContentView(R.layout.dialog_visit_ui);
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int widthPixels = d.getWidth();
        int heightPixels = d.getHeight();
        // Width is 70 percent of the display width, truncated: a 720-pixel screen gives 504.
        // Height is the full display height.
        params.width = (int) (widthPixels*0.7);
        params.height = heightPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // An empty or null name or phone leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }

        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }

        // rlOpen maps to clickOpen, rlPhoneReceived to clickSure and rlPhoneDown to clickPositive.
        // None of them dismisses the dialog.
        rlOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickOpen();
            }
        });

        rlPhoneReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickSure();
            }
        });

        rlPhoneDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickPositive();
            }
        });

        if (valueAnimator == null) {
            //正在呼叫...
            valueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) animation.getAnimatedValue();
                    tvDh.setText(dotText[index % dotText.length]);
                }
            });
        }
        // Started on every createDialog call, whether the animator was just created or reused.
        valueAnimator.start();

        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops the infinitely repeating animation, which would otherwise keep
        // updating tvDh after the dialog stops.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }


    public interface ISure {
        void clickSure();

        void clickPositive();

        void clickOpen();
    }

}

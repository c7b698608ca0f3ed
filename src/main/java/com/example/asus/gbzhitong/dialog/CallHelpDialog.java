/*
 * Bottom-anchored, full-width confirmation dialog for one of four help types; createDialog binds
 * the layout, sizes the window, fills the title, prompt, image and button background for the type
 * code, and routes the close icon and confirm button to the caller's ISure. The dialog never
 * dismisses itself, so the callbacks decide what happens next.
 */
package com.example.asus.gbzhitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;
import com.squareup.picasso.Picasso;

public class CallHelpDialog extends Dialog {

    public Context context;

    public CallHelpDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public CallHelpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.tv_type_tip)
    TextView tvTypeTip;
    @BindView(R.id.iv_img)
    ImageView ivPicture;
    @BindView(R.id.ll_sure)
    LinearLayout llSure;
    @BindView(R.id.iv_colse)
    ImageView ivColse;

    /**
     * type must be non-null, since equals is called on it; a code other than "1" to "4" leaves the
     * title, prompt, image and button as the layout defines them.
     */
    public CallHelpDialog createDialog(final ISure dialogSubmite, String type) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.ask_help_dialog);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // 去掉window内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置窗口宽度为充满全屏
        WindowManager.LayoutParams wl = window.getAttributes();
        // Together with the zero decor padding this makes the window span the screen edge to edge
        // at the bottom.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗体
        window.setAttributes(wl);

        if (type.equals("1")) {
            tvTypeName.setText("火警求助");
            tvTypeTip.setText("確認需要火警求助?");
            // Picasso loads the drawable into the image asynchronously; for example type "3" shows
            // the jj_help image above a green_bt_style button.
            Picasso.with(context).load(R.drawable.hj).into(ivPicture);
            llSure.setBackground(context.getResources().getDrawable(R.drawable.hj_bt_style));
        } else if (type.equals("2")) {
            tvTypeName.setText("盜警求助");
            tvTypeTip.setText("確認需要盜警求助?");
            Picasso.with(context).load(R.drawable.dj).into(ivPicture);
            llSure.setBackground(context.getResources().getDrawable(R.drawable.dj_bt_style));
        } else if (type.equals("3")) {
            tvTypeName.setText("急救求助");
            tvTypeTip.setText("確認需要急救求助?");
            Picasso.with(context).load(R.drawable.jj_help).into(ivPicture);
            llSure.setBackground(context.getResources().getDrawable(R.drawable.green_bt_style));
        } else if (type.equals("4")) {
            tvTypeName.setText("平安鍾");
            tvTypeTip.setText("確認需要平安鍾?");
            Picasso.with(context).load(R.drawable.pa).into(ivPicture);
            llSure.setBackground(context.getResources().getDrawable(R.drawable.pa_bt_style));
        }
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon maps to clickPositive, and the confirm area below maps to
                // clickSure.
                dialogSubmite.clickPositive();
            }
        });
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickSure();
            }
        });
        return this;
    }

    public interface ISure {
        void clickPositive();

        void clickSure();
    }

}

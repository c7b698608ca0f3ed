/*
 * Shows a centred notice whose message and button label come from createDialog, which must run
 * before show because it sets the layout and binds the views. Both controls only call back through
 * ISure and neither closes the dialog, so the caller dismisses it inside its callbacks.
 */
package com.example.asus.gbzhitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;

/**
 * Centred notice with a message and one button. The button reports clickSure, the close control
 * clickPositive; the caller dismisses.
 */
public class TipCommentDialog extends Dialog {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    public TipCommentDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public TipCommentDialog createDialog(final ISure dialogSubmite, String message, String buttonText) {
        // A second call inflates the layout afresh and rebinds, so the latest message, label and
        // listener win.
        setContentView(R.layout.dialog_tip_comment);
        ButterKnife.bind(this);
        tvContent.setText(message);
        tvSure.setText(buttonText);
        tvSure.setOnClickListener(v -> dialogSubmite.clickSure());
        ivClose.setOnClickListener(v -> dialogSubmite.clickPositive());
        return this;
    }

    public interface ISure {
        void clickSure();

        void clickPositive();
    }
}

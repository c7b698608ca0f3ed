/*
 * Builds a full-width bottom sheet whose four category rows and cancel row report back through
 * ISure. createDialog has to run before show: it sets the content view, binds the views with
 * ButterKnife, stretches the window across the bottom edge, then wires the listeners. It returns
 * the same dialog so the call can be chained into show. No listener dismisses the dialog.
 */
package com.example.asus.gbzhitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;

import java.util.List;

/**
 * Bottom sheet listing the feedback categories. Tapping one reports its 1-based position as the
 * type together with its text; cancel reports clickPositive. The caller dismisses.
 */
public class SuggestDialog extends Dialog {
    @BindViews({R.id.tv_suggest1, R.id.tv_suggest2, R.id.tv_suggest3, R.id.tv_suggest4})
    List<TextView> tvSuggests;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public SuggestDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public SuggestDialog createDialog(final ISure dialogSubmite) {
        Window window = getWindow();
        setContentView(R.layout.dialog_suggest);
        // Binding must follow setContentView, since ButterKnife looks the ids up in the content
        // just set.
        ButterKnife.bind(this);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        for (int i = 0; i < tvSuggests.size(); i++) {
            // The type is the index plus one, so the first id in @BindViews reports 1 and the
            // fourth reports 4; reordering the ids changes the reported types.
            final int type = i + 1;
            final TextView tv = tvSuggests.get(i);
            // The text is read when the row is tapped, so a row whose text changed after binding
            // reports its current text.
            tv.setOnClickListener(v -> dialogSubmite.clickSure(type, tv.getText().toString()));
        }
        tvCancel.setOnClickListener(v -> dialogSubmite.clickPositive());
        return this;
    }

    public interface ISure {
        void clickSure(int type, String title);

        void clickPositive();
    }
}

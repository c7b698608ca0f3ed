package com.example.asus.gbzhitong.common;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.asus.gbzhitong.R;

/**
 * Base of the screens that show only their title and a back control (layout activity_plain).
 */
public abstract class PlainActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private final String title;

    protected PlainActivity(String title) {
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        tvTitle.setText(title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}

package com.example.asus.gbzhitong.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's activities: sets the layout, binds the views and then lets the subclass set
 * itself up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public Activity getActivity() {
        return this;
    }
}

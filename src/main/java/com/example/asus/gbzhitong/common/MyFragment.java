package com.example.asus.gbzhitong.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.example.asus.gbzhitong.util.ToastUtils;

/**
 * Base of the app's fragments: inflates and binds the layout, then runs initView and requestData
 * once for every view it creates.
 */
public abstract class MyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        requestData();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void requestData();

    public Activity getAttachActivity() {
        return getActivity();
    }

    /**
     * Finishes the activity that holds this fragment.
     */
    public void finish() {
        getActivity().finish();
    }

    public void showDialog(String txt) {
        ToastUtils.showToast(getActivity(), txt);
    }
}

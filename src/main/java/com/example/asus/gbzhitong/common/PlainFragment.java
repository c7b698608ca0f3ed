package com.example.asus.gbzhitong.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.asus.gbzhitong.R;

/**
 * Base of the pages that show only their title (layout fragment_plain, a single TextView).
 */
public abstract class PlainFragment extends Fragment {

    private final String title;

    protected PlainFragment(String title) {
        super(R.layout.fragment_plain);
        this.title = title;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        ((TextView) view).setText(title);
    }
}

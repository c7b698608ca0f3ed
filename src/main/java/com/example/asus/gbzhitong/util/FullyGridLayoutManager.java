/*
 * Grid layout manager that passes its context, span count, orientation and reverse flag unchanged
 * to GridLayoutManager and adds nothing else.
 */
package com.example.asus.gbzhitong.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager of the picture grids.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}

package com.example.asus.gbzhitong.home.fragment;

import androidx.fragment.app.Fragment;

/**
 * Type of ServiceFragment's never-created order page fields.
 */
public class OrderServiceWaitCommentListFragment extends Fragment {
}

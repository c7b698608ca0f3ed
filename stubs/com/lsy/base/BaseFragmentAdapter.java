// Stand-in for com.lsy.base.BaseFragmentAdapter (unpublished): a FragmentPagerAdapter over a list of
// fragments that can switch the ViewPager it is attached to.
package com.lsy.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {
    private final List<F> fragments = new ArrayList<>();
    private ViewPager viewPager;

    public BaseFragmentAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    public void addFragment(F fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** The ViewPager hands itself in here once it is attached and lays out its pages. */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        viewPager = (ViewPager) container;
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }
}

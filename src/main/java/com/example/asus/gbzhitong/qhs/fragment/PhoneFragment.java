package com.example.asus.gbzhitong.qhs.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.example.asus.gbzhitong.ProductListOuterClass;
import com.example.asus.gbzhitong.common.PlainFragment;

import java.util.List;

/**
 * A mall category tab of ServiceFragment; keeps its category id in the arguments ("category_id")
 * and shows the names of the category's products under its title.
 */
public class PhoneFragment extends PlainFragment {

    private static final String TITLE = "商品";

    public PhoneFragment() {
        super(TITLE);
    }

    public static PhoneFragment newInstance(int categoryId) {
        PhoneFragment fragment = new PhoneFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setProducts(List<ProductListOuterClass.Product> products) {
        StringBuilder text = new StringBuilder(TITLE);
        for (ProductListOuterClass.Product product : products) {
            text.append('\n').append(product.getName());
        }
        if (getView() != null) {
            ((TextView) getView()).setText(text);
        }
    }
}

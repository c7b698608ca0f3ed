/*
 * Loads the user's cart once from initView and fills two parallel lists, shops as groups and each
 * shop's goods as that group's children, which ShopCartAdapter reads directly. After loading it
 * expands every group, syncs the select-all box and shows the total. A quantity change from the
 * adapter is written into the bean before the total is recomputed, and the select-all box pushes
 * its state into every shop and good. state_Btn and computePrice read only the shared lists, so
 * they must run again after any change to selections or quantities.
 */
package com.example.asus.gbzhitong.home.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.CarData;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.home.adapter.ShopCartAdapter;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车: the cart's shops (groups) and goods (children) from rec=checkout, a select-all box and
 * the total of the selected goods. ShopCartAdapter calls back state_Btn and computePrice.
 */
public class ShoppingCartActivity extends BaseActivity {

    @BindView(R.id.elv_cart)
    ExpandableListView elvCart;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_total)
    TextView tvTotal;

    /**
     * goods.get(i) holds the goods of shops.get(i); both lists are appended together so the
     * indexes stay aligned.
     */
    private final List<CarData.ListBean> shops = new ArrayList<>();
    private final List<List<CarData.ListBean.GoodsBean>> goods = new ArrayList<>();
    private ShopCartAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void initView() {
        // The adapter sends no Handler messages.
        adapter = new ShopCartAdapter(this, shops, goods, new Handler(getMainLooper()));
        // Only the new quantity and the bean are used; the type and goods id arguments are ignored
        // here.
        adapter.setOnValueChangeListene((value, type, goodsId, bean) -> {
            bean.setNumber(value);
            computePrice();
        });
        elvCart.setAdapter(adapter);
        getData();
    }

    private void getData() {
        GetNet net = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", HCFPreference.getInstance().getToken(this));
        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String str) {
                Log.i("成功", str);
                // A reply without a list leaves the cart, the box and the total untouched.
                List<CarData.ListBean> list = new Gson().fromJson(str, CarData.class).getList();
                if (list != null) {
                    for (CarData.ListBean shop : list) {
                        shops.add(shop);
                        // Each shop's own list object is stored, so the select-all loop over
                        // shop.getGoods() and computePrice over goods see the same beans.
                        goods.add(shop.getGoods());
                    }
                    adapter.notifyDataSetChanged();
                    // Groups are expanded after notifyDataSetChanged so the list view already
                    // knows how many groups exist.
                    for (int i = 0; i < shops.size(); i++) {
                        elvCart.expandGroup(i);
                    }
                    state_Btn();
                    computePrice();
                }
            }

            @Override
            public void parseCacheData(String str) {

            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(ShoppingCartActivity.this, getString(R.string.net_error));
            }
        });
        net.getRequestJsonData("https://app.example/beer/zhoubianshop/api_v2.php?rec=checkout", map);
    }

    /**
     * Ticks the select-all box when there are shops and every one is selected.
     */
    public void state_Btn() {
        // Starts false for an empty cart, so the box stays unticked with nothing to select; one
        // unselected shop also makes it false.
        boolean all = !shops.isEmpty();
        for (CarData.ListBean shop : shops) {
            all &= shop.getIsSelect();
        }
        cbAll.setChecked(all);
    }

    /**
     * Shows the sum of price * number over the selected goods.
     */
    public void computePrice() {
        double total = 0;
        for (List<CarData.ListBean.GoodsBean> list : goods) {
            for (CarData.ListBean.GoodsBean bean : list) {
                if (bean.isSelect()) {
                    // Example: a selected good priced "12.5" with number 2 adds 25.0, and two such
                    // goods show 50.00 after the label. Prices are parsed from strings, so a
                    // non-numeric price throws NumberFormatException.
                    total += Double.parseDouble(bean.getPrice()) * bean.getNumber();
                }
            }
        }
        tvTotal.setText(String.format("合計：¥%.2f", total));
    }

    @OnClick({R.id.iv_back, R.id.cb_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_all:
                // Every shop and its goods take the box's new state.
                boolean select = cbAll.isChecked();
                for (CarData.ListBean shop : shops) {
                    shop.setIsSelect(select);
                    for (CarData.ListBean.GoodsBean bean : shop.getGoods()) {
                        bean.setisSelect(select);
                    }
                }
                // The refresh redraws the per-row boxes, then state_Btn derives the box again from
                // the shops, which for a non-empty cart matches the click.
                adapter.notifyDataSetChanged();
                state_Btn();
                computePrice();
                break;
        }
    }
}

/*
 * Shows every product of one shop. initView reads shop_id and the coordinates from the launching
 * Intent, attaches a ProductLstAdapter and requests the shop's product list through GetNet. When
 * the reply code is 200 and the list is non-empty, the adapter receives it. Tapping an item opens
 * ProductDetailActivity with the item's id and shop_id and the coordinates passed on.
 */
package com.example.asus.gbzhitong.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.GoodsBean;
import com.example.asus.gbzhitong.bean.HttpResult;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.home.adapter.ProductLstAdapter;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺全部商品列表
 */
public class AllProductActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String shop_id;

    private ProductLstAdapter adapter;
    private String mParam1;

    /**
     * Read from the "longitude" and "latitude" extras and passed on unchanged as "lng" and "lat";
     * each is null if its extra is absent.
     */
    String longitude, latitude;

    @Override
    protected void initView() {
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            list.add("item " + i);
        }
        // The adapter is created and attached before getData runs, so parseData always finds it
        // ready for setData.
        adapter = new ProductLstAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The listener is given the tapped item itself, so its id and shop_id come from the list
        // entry and not from this activity's shop_id.
        adapter.setOnItemClickListener(new ProductLstAdapter.OnItemClickListener() {
            @Override
            public void onClickValue(int i, GoodsBean.ListBean listBean) {
                Intent intent = new Intent(AllProductActivity.this, ProductDetailActivity.class);
                intent.putExtra("id", listBean.getId());
                intent.putExtra("shop_id", listBean.getShop_id());
                intent.putExtra("lng", longitude);
                intent.putExtra("lat", latitude);
                startActivity(intent);
            }
        });

        // A missing extra leaves shop_id null, and that null goes into the request map unchanged.
        shop_id = getIntent().getStringExtra("shop_id");
        getData(shop_id);

    }

    private void getData(String shop_id) {
        GetNet net = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id);
        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Log.i("成功", data);
                Gson gson = new Gson();
                // The reply is parsed twice: fastjson reads the code and message envelope, then
                // Gson reads the same text as GoodsBean for the list.
                HttpResult baseModel = JSON.parseObject(data, HttpResult.class);
                if (baseModel.getCode() == 200) {
                    GoodsBean goodsBean = gson.fromJson(data, GoodsBean.class);
                    List<GoodsBean.ListBean> list = goodsBean.getList();
                    // A null or empty list leaves the adapter unchanged, so the screen keeps
                    // whatever it showed before.
                    if (list != null && list.size() > 0) {
                        Log.i("list长度", "" + list.size());
                        adapter.setData(list);
                    }
                } else {
                    // Any code other than 200 shows the server's message as a toast.
                    ToastUtils.showToast(AllProductActivity.this, baseModel.getMessage());
                }

            }

            @Override
            public void parseErrorData(String msg) {
                ToastUtils.showToast(AllProductActivity.this, getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {
            }
        });
        net.getRequestJsonData("https://hdd.example/beer/zhoubianshop/api_v2.php?rec=foodList", map);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_product;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}

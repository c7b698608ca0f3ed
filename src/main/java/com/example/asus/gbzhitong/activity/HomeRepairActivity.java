/*
 * Lists the user's repair orders under three tabs, each sending its own status value "1", "2" or
 * "3" to the server. initView highlights the first tab, sets status to match it and prepares the
 * list. onResume loads data, so the orders are fetched again whenever the screen returns, for
 * example from the repair form or a detail screen. Checking another tab moves the highlight,
 * updates position and status, and reloads. The reply's code decides the outcome: 200 fills the
 * list, 401 sends the user to login, and any other code shows the server's message.
 */
package com.example.asus.gbzhitong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.HttpResult;
import com.example.asus.gbzhitong.bean.RepairBean;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.home.adapter.RepairOrderLstAdapter;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeRepairActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_apply)
    LinearLayout llApply;
    @BindView(R.id.tv_immedi_appointment)
    TextView tvImmediAppointment;


    @BindView(R.id.main_activity_bars)
    public RadioGroup mainActivityBars;
    @BindView(R.id.main_activity_bar1)
    RadioButton btn_fg_1;
    @BindView(R.id.main_activity_bar2)
    RadioButton btn_fg_2;
    @BindView(R.id.main_activity_bar3)
    RadioButton btn_fg_3;

    RepairOrderLstAdapter adapter;
    /**
     * Index of the selected tab, from 0 to 2; onCheckedChanged compares against it first so that
     * checking the current tab again sends no request.
     */
    private int position = 0;
    /**
     * Status sent with each request, kept in step with position: "1", "2" and "3" for tabs 0, 1
     * and 2.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_repair;
    }

    @Override
    protected void initView() {
        mainActivityBars.setOnCheckedChangeListener(this);
        // The selected tab gets the highlight drawable and the other two get no background;
        // onCheckedChanged repeats the same pattern for each tab.
        btn_fg_1.setBackground(getResources().getDrawable(R.drawable.select_repair_bg));
        btn_fg_2.setBackground(null);
        btn_fg_3.setBackground(null);
        // Matches position 0, so the first load asks for the first tab's orders.
        status = "1";
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than once at creation means orders added or changed on other screens
        // appear when the user comes back.
        getData();
    }


    @OnClick({R.id.iv_back, R.id.ll_apply, R.id.tv_immedi_appointment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_apply:
            // Both the apply row and the appointment text open the same repair form.
            case R.id.tv_immedi_appointment:
                startActivity(new Intent(this, RepairApplyActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_activity_bar1:
                // The early return avoids a duplicate request and a needless redraw when the
                // selected tab is checked again.
                if (position == 0) {
                    return;
                }
                position = 0;
                btn_fg_1.setBackground(getResources().getDrawable(R.drawable.select_repair_bg));
                btn_fg_2.setBackground(null);
                btn_fg_3.setBackground(null);
                status = "1";
                getData();
                break;
            case R.id.main_activity_bar2:
                if (position == 1) {
                    return;
                }
                position = 1;
                btn_fg_2.setBackground(getResources().getDrawable(R.drawable.select_repair_bg));
                btn_fg_1.setBackground(null);
                btn_fg_3.setBackground(null);
                status = "2";
                getData();
                break;
            case R.id.main_activity_bar3:
                if (position == 2) {
                    return;
                }
                position = 2;
                btn_fg_3.setBackground(getResources().getDrawable(R.drawable.select_repair_bg));
                btn_fg_2.setBackground(null);
                btn_fg_1.setBackground(null);
                status = "3";
                getData();
                break;
            default:
                break;
        }

    }

    private void initListView() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            list.add("item "+i);
        }
        adapter = new RepairOrderLstAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new RepairOrderLstAdapter.OnItemClickListener() {
            @Override
            public void onClickValue(int position, RepairBean.ListBean listBean) {


                Intent intent = new Intent(HomeRepairActivity.this,RepairDetailActivity.class);
                // The detail screen receives the order's id under "id" and has to look the order
                // up itself.
                intent.putExtra("id",listBean.getId());
                startActivity(intent);


            }
        });

    }




    /**
     * Sends the saved token with the current status. The body is parsed twice: first as HttpResult
     * to read the code, then, on 200, as RepairBean for the orders.
     */
    private  void getData() {
        GetNet net = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", HCFPreference.getInstance().getToken(this));
        map.put("status", status);

        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String str) {
                Log.i("成功", str);

                Gson gson = new Gson();
                com.example.asus.gbzhitong.bean.HttpResult result = JSON.parseObject(str, HttpResult.class);
                if (result.getCode() == 200) {
                    RepairBean repairBean = gson.fromJson(str, RepairBean.class);
                    List<RepairBean.ListBean> list = repairBean.getList();
                    // A missing list is replaced with an empty one, so the previous tab's orders
                    // are cleared rather than left showing.
                    if (list != null) {
                        adapter.setData(list);
                    } else {
                        adapter.setData(new ArrayList<RepairBean.ListBean>());
                    }
                } else if (result.getCode() == 401) {
                    // Code 401 is handled by opening the login screen and closing this one, so the
                    // user cannot stay on a screen that failed to load.
                    startActivity(new Intent(HomeRepairActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // Any other code shows the server's message, and the list keeps its earlier
                    // content.
                    ToastUtils.showToast(HomeRepairActivity.this,result.getMessage());
                }
            }

            @Override
            public void parseCacheData(String str) {

            }

            @Override
            public void parseErrorData(String error) {
                // Network errors only show a toast, and the adapter keeps whatever it showed
                // before.
                ToastUtils.showToast(HomeRepairActivity.this, getString(R.string.net_error));
            }
        });
        net.getRequestJsonData("https://api.example/beer/repair/api.php?rec=order", map);
    }


}

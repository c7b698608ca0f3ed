/*
 * Lists help requests for an admin, loads them from a remote JSON endpoint and lets the admin
 * filter them, mark one as handled and phone its requester. getData posts the stored admin token
 * and owner value, splits the returned records by status into all, waiting and handled lists,
 * updates the three counters and shows the list chosen by type. Tapping a waiting record opens a
 * tip dialog whose confirm calls deal, which marks the record handled and reloads, and then call,
 * which dials after checking the CALL_PHONE permission. The number is kept in a field so the
 * permission callback can dial it once access is granted.
 */
package com.example.asus.gbzhitong.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.activity.HelpSearchActivity;
import com.example.asus.gbzhitong.activity.LoginActivity;
import com.example.asus.gbzhitong.bean.AdminRecord;
import com.example.asus.gbzhitong.bean.LoginError;
import com.example.asus.gbzhitong.bean.Result;
import com.example.asus.gbzhitong.common.MyFragment;
import com.example.asus.gbzhitong.dialog.CustomerHelpDialog;
import com.example.asus.gbzhitong.dialog.StatusTipDialog;
import com.example.asus.gbzhitong.home.adapter.AdminHelpListAdapter;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpRecordFragment extends MyFragment {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.ll_all_help)
    LinearLayout llAllHelp;
    @BindView(R.id.tv_wait_deal)
    TextView tvWaitDeal;
    @BindView(R.id.ll_wait_deal)
    LinearLayout llWaitDeal;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_out)
    ImageView ivOut;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    CustomerHelpDialog customerHelpDialog;

    /**
     * Created once in initView and reused for every record; createDialog rebuilds its contents
     * each time.
     */
    StatusTipDialog tipDialog;

    AdminHelpListAdapter helpRecordListAdapter;
    Unbinder unbinder;


    /**
     * Results of the latest successful load: list holds every record, waitDealList those with s_zt
     * 0 and handledList those with s_zt 1. All three stay null until the first response arrives.
     */
    List<AdminRecord.QiuzhuallBean> list;
    List<AdminRecord.QiuzhuallBean> waitDealList;
    List<AdminRecord.QiuzhuallBean> handledList;

    /**
     * Selects which list the adapter shows after a load: 1 means all records, 2 handled and 3
     * waiting.
     */
    int type = 1;


    @Override
    protected void requestData() {
        getData();
    }

    @Override
    protected void initView() {
        customerHelpDialog = new CustomerHelpDialog(getActivity());
        tipDialog = new StatusTipDialog(getAttachActivity());

        helpRecordListAdapter = new AdminHelpListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(helpRecordListAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Only records still waiting (s_zt 0) open the tip dialog; taps on any other status do
        // nothing.
        helpRecordListAdapter.setOnItemClickListener(new AdminHelpListAdapter.OnItemClickListener() {
            @Override
            public void onClickValue(int position, AdminRecord.QiuzhuallBean data) {
                if (data.getS_zt()==0) {
                    showDialog(data);
                }
            }
        });
    }


    /**
     * getData also runs here, so the list reloads whenever the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the customer help dialog. Its sure button closes it and continues to the same tip
     * dialog that an item tap opens, while its other button only closes it.
     */
    private void showHelpDialog(AdminRecord.QiuzhuallBean data) {
        customerHelpDialog.createDialog(new CustomerHelpDialog.ISure() {
            @Override
            public void clickSure() {
                customerHelpDialog.dismiss();
                showDialog(data);
            }

            @Override
            public void clickPositive() {
                customerHelpDialog.dismiss();

            }

            @Override
            public void clickStop() {
            }
        }, null);
        customerHelpDialog.setCanceledOnTouchOutside(true);
        customerHelpDialog.show();
    }


    /**
     * 获取数据
     */
    private void getData() {
        GetNet getNet = new GetNet(getActivity());

        HashMap<String, String> parameter = new HashMap<>();
        // The request carries a fixed hashed identity plus the admin token and owner value saved
        // in HCFPreference.
        parameter.put("shenfen", MD5Util.getMd5Value("13800000000"));
        parameter.put("wytoke", HCFPreference.getInstance().getAdminToken(getActivity()));
        parameter.put("ownerwy", HCFPreference.getInstance().getAdminOwnerwy(getActivity()));

        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Logger.e("成功" + data);
                Log.i("成功", data);
                Gson gson = new Gson();
                // Each response is first read as a LoginError. A present index_putinet block means
                // the request was refused and its status picks the toast; only otherwise is the
                // body read as records.
                LoginError loginError = gson.fromJson(data, LoginError.class);
                if (loginError != null && loginError.getIndex_putinet() != null) {
                    if (loginError.getIndex_putinet().getStatus() == 0) {
                        ToastUtils.showToast(getActivity(), "輸入不完整,請重新輸入!");
                    } else if (loginError.getIndex_putinet().getStatus() == 1) {
                        ToastUtils.showToast(getActivity(), "該用戶未激活,請聯系物業管理處！");
                    } else if (loginError.getIndex_putinet().getStatus() == 2) {
                        ToastUtils.showToast(getActivity(), "手机号码或密码不正确!");
                    } else if (loginError.getIndex_putinet().getStatus() == 3) {
                        ToastUtils.showToast(getActivity(), "不明身份!");
                    } else {
                        // Any status other than 0 to 3 falls through to the rate-limit message.
                        ToastUtils.showToast(getActivity(), "請不要重複操作，每10秒只能提交壹次登錄請求!");
                    }
                } else {
                    AdminRecord adminRecord = gson.fromJson(data, AdminRecord.class);
                    if (adminRecord != null) {
                        list = adminRecord.getQiuzhuall();
                        // A body without qiuzhuall leaves the earlier lists and counters
                        // unchanged.
                        if (list != null) {
                            // Fresh lists are built on each load, so counts never accumulate
                            // across reloads. Records whose s_zt is neither 0 nor 1 appear only in
                            // the full list.
                            waitDealList = new ArrayList<>();
                            handledList = new ArrayList<>();
                            if (type == 1) {
                                helpRecordListAdapter.setData(list);
                            }
                            for (AdminRecord.QiuzhuallBean bean : list) {
                                if (bean.getS_zt() == 0) {
                                    waitDealList.add(bean);
                                } else if (bean.getS_zt() == 1) {
                                    handledList.add(bean);
                                }
                            }
                            // Example: with three records of status 0, 1 and 0, type 3 shows the
                            // two waiting records, and the counters read 3 in total, 1 handled and
                            // 2 waiting.
                            if (type == 3) {
                                helpRecordListAdapter.setData(waitDealList);
                            } else if (type == 2) {
                                helpRecordListAdapter.setData(handledList);
                            }
                            tvAll.setText("" + list.size());
                            tvAdd.setText("" + handledList.size());
                            tvWaitDeal.setText("" + waitDealList.size());
                        }
                    }
                }
            }

            @Override
            public void parseErrorData(String data) {
                // Network failures only show a toast; the lists keep their previous content.
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {

            }
        });
        getNet.getRequestJsonData("http://203.0.113.10/putinetjson/wuyeqzcl.php", parameter);
    }

    @OnClick({R.id.iv_out, R.id.iv_search, R.id.ll_all_help, R.id.ll_wait_deal, R.id.ll_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_out:
                // Logout overwrites the token and owner value with a single space rather than
                // removing them, and clears the admin login flag before returning to
                // LoginActivity.
                HCFPreference.getInstance().setAdminToken(getActivity(), " ");
                HCFPreference.getInstance().setAdminOwnerwy(getActivity(), " ");
                HCFPreference.getInstance().setIsAdminLogin(getActivity(), false);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(getActivity(),HelpSearchActivity.class);
                // Hands over the full list from the latest load, or null if none has arrived yet.
                // The cast requires the runtime list to be Serializable.
                intent.putExtra("data", (Serializable) list);
                startActivity(intent);
                break;
            case R.id.ll_all_help:
                // Each tab shows the previous load's list at once. The reload started by getData
                // then replaces it when its response arrives, because parseData applies type
                // again.
                type = 1;
                getData();
                helpRecordListAdapter.setData(list);
                break;
            case R.id.ll_wait_deal:
                type = 3;
                getData();
                helpRecordListAdapter.setData(waitDealList);
                break;
            case R.id.ll_add:
                type = 2;
                getData();
                helpRecordListAdapter.setData(handledList);
                break;
        }
    }

    private void showDialog(AdminRecord.QiuzhuallBean data) {
        tipDialog.createDialog(new StatusTipDialog.ISure() {
            @Override
            public void clickSure() {
                // The steps run in this order: close the dialog, send the handled update, remember
                // the number in phone, then dial. phone must be set before call, because a
                // permission prompt leaves dialing to onRequestPermissionsResult.
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                deal(data);
                phone = data.getMbphone();
                call(data.getMbphone());
            }

            @Override
            public void clickPositive() {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }, "處理後，請及時詢問是否需要幫助", "確認");
        // Touches outside the dialog do not close it.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }


    private void deal(AdminRecord.QiuzhuallBean data) {
        GetNet getNet = new GetNet(getActivity());

        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("shenfen", MD5Util.getMd5Value("13800000000"));
        parameter.put("wytoke", HCFPreference.getInstance().getAdminToken(getActivity()));
        parameter.put("ownerwy", HCFPreference.getInstance().getAdminOwnerwy(getActivity()));
        // qzid names the record and s_zt 1 is the handled status, matching how getData sorts
        // records into handledList.
        parameter.put("qzid", data.getQzid());
        parameter.put("s_zt", "1");

        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Logger.e("操作成功" + data);
                Log.i("成功", data);
                Gson gson = new Gson();
                LoginError loginError = gson.fromJson(data, LoginError.class);
                if (loginError != null && loginError.getIndex_putinet() != null) {
                    if (loginError.getIndex_putinet().getStatus() == 0) {
                        ToastUtils.showToast(getActivity(), "輸入不完整,請重新輸入!");
                    } else if (loginError.getIndex_putinet().getStatus() == 1) {
                        ToastUtils.showToast(getActivity(), "該用戶未激活,請聯系物業管理處！");
                    } else if (loginError.getIndex_putinet().getStatus() == 2) {
                        ToastUtils.showToast(getActivity(), "手机号码或密码不正确!");
                    } else if (loginError.getIndex_putinet().getStatus() == 3) {
                        ToastUtils.showToast(getActivity(), "不明身份!");
                    } else {
                        ToastUtils.showToast(getActivity(), "請不要重複操作，每10秒只能提交壹次登錄請求!");
                    }
                } else {
                    // A jieguo status of 1 triggers a reload, so the record moves from waiting to
                    // handled; any other status changes nothing on screen.
                    Result result = gson.fromJson(data, Result.class);
                    if (result.getJieguo().getStatus() == 1) {
                        getData();
                    }
                }
            }

            @Override
            public void parseErrorData(String data) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {

            }
        });
        getNet.getRequestJsonData("http://203.0.113.10/putinetjson/wuyecljg.php", parameter);
    }


    @Override
    protected int getLayout() {
        return R.layout.admin_help_fragment;
    }


    String phone;

    /**
     * 检查权限
     *
     * @param permission 权限名称
     * @param code       请求码
     */
    public boolean checkReadPermission(String permission, int code) {
        boolean flag = true;
        // Returns true only when the permission is already granted. Otherwise it asks for the
        // permission and returns false, and the answer arrives later in onRequestPermissionsResult
        // under the given code.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, code);
            flag = false;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // Only the first result is checked because exactly one permission is requested; on
                // grant, the number saved in phone is dialed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call(phone);
                } else {
                    Toast.makeText(getActivity(), "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code that ties the CALL_PHONE request made in call to the matching case in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * 拨打电话
     *
     * @param phone 电话号码
     */
    public void call(String phone) {
        //检查权限
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            try {
                // ACTION_CALL places the call directly rather than opening a dialer screen, which
                // is why CALL_PHONE is checked first. The number is sent as a tel: URI.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.getMessage();
                // If no activity can handle the call, a toast is shown instead of the exception
                // propagating.
                Toast.makeText(getActivity(), "没有可以拨号的应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

/*
 * Lets an administrator search a list of help requests passed in through the launching Intent, and
 * mark an unhandled request as handled. The full list arrives once in initView. Pressing the
 * keyboard's search action copies matching entries into myList and shows them with their count,
 * and clearing the text empties the list view. Tapping an entry whose s_zt is 0 opens a
 * confirmation dialog, and confirming sends an update to the server. On a successful reply the
 * entry's s_zt becomes 1 and myList is shown again. Both the search handler and the reply handler
 * use myList, so a reply redraws whatever the latest search produced.
 */
package com.example.asus.gbzhitong.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.AdminRecord;
import com.example.asus.gbzhitong.bean.LoginError;
import com.example.asus.gbzhitong.bean.Result;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.dialog.StatusTipDialog;
import com.example.asus.gbzhitong.home.adapter.AdminHelpListAdapter;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.lsy.widget.view.ClearEditText;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpSearchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    AdminHelpListAdapter helpRecordListAdapter;

    /**
     * Full, unfiltered list read from the "data" extra; when the extra is absent it is null and
     * searches show nothing.
     */
    List<AdminRecord.QiuzhuallBean> list;
    /**
     * Result of the latest search; rebuilt on every search action and redrawn after a successful
     * status update.
     */
    List<AdminRecord.QiuzhuallBean> myList;

    StatusTipDialog tipDialog;
    @BindView(R.id.et_content)
    ClearEditText etContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_search;
    }

    @Override
    protected void initView() {
        // The cast is unchecked, so the caller must put a serializable List of QiuzhuallBean under
        // "data".
        list = (List<AdminRecord.QiuzhuallBean>) getIntent().getSerializableExtra("data");

        tipDialog = new StatusTipDialog(getActivity());
        helpRecordListAdapter = new AdminHelpListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(helpRecordListAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        helpRecordListAdapter.setOnItemClickListener(new AdminHelpListAdapter.OnItemClickListener() {
            @Override
            public void onClickValue(int position, AdminRecord.QiuzhuallBean qiuzhualllBean) {
                // Only entries with s_zt 0 can be handled; tapping an entry already at 1 does
                // nothing.
                if (qiuzhualllBean.getS_zt() == 0) {
                    showDialog(qiuzhualllBean);
                }

            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    myList = new ArrayList<>();
                    // The query is trimmed, and an empty query matches every entry, since any
                    // string contains the empty string.
                    String s = etContent.getText().toString().trim();
                    if (list != null) {
                        if (myList != null) {
                            myList.clear();
                        }
                        for (AdminRecord.QiuzhuallBean bean : list) {
                            // Name and phone match on a substring, while the address and s_name
                            // must equal the whole query; for example "138" matches phone
                            // "13812345678" but matches an address only if the address is exactly
                            // "138".
                            if (bean.getMbname().contains(s) || bean.getMbphone().contains(s) || bean.getWydizhi().equals(s)
                                    || bean.getS_name().equals(s) || bean.getWydizhi().equals(s)) {
                                myList.add(bean);
                            }

                        }
                        helpRecordListAdapter.setData(myList);
                        // Shows the number of matches, for example "3" when 3 of 20 entries match.
                        tvNumber.setText(myList.size() + "");
                    }
                    // Returning true consumes the search action; any other action returns false so
                    // the editor handles it as usual.
                    return true;
                }
                return false;
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both callbacks empty the list once the text becomes empty, including when the
                // clear button wipes it; a new search is needed to show results again.
                if (s.length() == 0) {
                    helpRecordListAdapter.setData(null);
                    helpRecordListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    helpRecordListAdapter.setData(null);
                    helpRecordListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * Shows a two-button dialog: clickSure dismisses it and sends the update for data, while
     * clickPositive only dismisses. Touches outside are ignored, so one of the two buttons must be
     * chosen.
     */
    private void showDialog(AdminRecord.QiuzhuallBean data) {
        tipDialog.createDialog(new StatusTipDialog.ISure() {
            @Override
            public void clickSure() {
                if (tipDialog != null) {
                    if (tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }
                deal(data);
            }

            @Override
            public void clickPositive() {
                if (tipDialog != null) {
                    if (tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }
            }
        }, "處理後，請及時詢問是否需要幫助", "確認");
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    /**
     * Posts the request's qzid with s_zt "1", the admin token and ownerwy from preferences, and a
     * fixed MD5 digest under "shenfen". The reply is first read as LoginError; if it carries
     * index_putinet, its status picks an error toast. Otherwise the reply is read as Result, and
     * status 1 marks the entry handled.
     */
    private void deal(AdminRecord.QiuzhuallBean bean) {
        GetNet net = new GetNet(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("shenfen", MD5Util.getMd5Value("13800000000"));
        map.put("wytoke", HCFPreference.getInstance().getAdminToken(getActivity()));
        map.put("ownerwy", HCFPreference.getInstance().getAdminOwnerwy(getActivity()));
        map.put("qzid", bean.getQzid());
        map.put("s_zt", "1");
        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String str) {
                Logger.e("操作成功" + str);

                Log.i("成功", str);
                Gson gson2 = new Gson();
                LoginError loginError = gson2.fromJson(str, LoginError.class);
                // An index_putinet block means the call was rejected: statuses 0 to 3 have their
                // own messages, and any other value falls to the last toast.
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
                    Gson gson = new Gson();
                    Result result = gson.fromJson(str, Result.class);
                    if (result.getJieguo().getStatus() == 1) {
                        // The entry object is changed in place, then myList and its count are set
                        // on the adapter again so the new status is drawn.
                        bean.setS_zt(1);
                        helpRecordListAdapter.setData(myList);
                        tvNumber.setText(myList.size() + "");
                    }
                }

            }

            @Override
            public void parseCacheData(String str) {

            }

            @Override
            public void parseErrorData(String error) {
                // A network failure only shows a toast; s_zt stays 0, so the entry can be tried
                // again.
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }
        });
        net.getRequestJsonData("http://203.0.113.10/putinetjson/wuyecljg.php", map);

    }


}

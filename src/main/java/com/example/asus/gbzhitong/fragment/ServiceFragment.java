/*
 * Builds a category storefront screen: a tab strip over a pager whose first page is a home page
 * and whose other pages each show one product category. requestData starts two independent
 * requests. One fetches a protobuf home config whose category list drives the tabs, and the other
 * fetches the user profile JSON for the avatar and nickname. Selecting a tab stores that
 * category's id in the shared id field, then fetches its products for the page on screen. Replies
 * are parsed off the main thread, and view work is posted to the UI thread after checking the
 * fragment is still attached.
 */
package com.example.asus.gbzhitong.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.asus.gbzhitong.CategoryListOuterClass;
import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.Home;
import com.example.asus.gbzhitong.ProductListOuterClass;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.base.CommPagerAdapter;
import com.example.asus.gbzhitong.bean.User;
import com.example.asus.gbzhitong.common.MyFragment;
import com.example.asus.gbzhitong.dialog.QHSDialog;
import com.example.asus.gbzhitong.home.fragment.OrderServiceInProgressListFragment;
import com.example.asus.gbzhitong.home.fragment.OrderServiceWaitCommentListFragment;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.qhs.activity.ClassifyActivity;
import com.example.asus.gbzhitong.home.activity.ShoppingCartActivity;
import com.example.asus.gbzhitong.qhs.activity.SearchActivity;
import com.example.asus.gbzhitong.qhs.fragment.PhoneFragment;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.example.asus.gbzhitong.view.CircleImageView;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.hjq.http.EasyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceFragment extends MyFragment {
    com.example.asus.gbzhitong.qhs.fragment.HomeFragment homeFragment;

    PhoneFragment phoneFragment;

    //服务中
    OrderServiceInProgressListFragment fragment3;
    OrderServiceWaitCommentListFragment fragment4;
    //待评论
    OrderServiceWaitCommentListFragment fragment5;
    OrderServiceWaitCommentListFragment fragment6;

    @BindView(R.id.tv_login)
    ImageView tvLogin;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_classify)
    ImageView ivClassify;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    CommPagerAdapter pagerAdapter;
    @BindView(R.id.tablayout)
    XTabLayout tabLayout;

    private List<String> titleList;

    /**
     * Category entries from the home config in server order; entry i belongs to pager page i + 1,
     * because page 0 is the home page, so the tab code maps a position p back to list.get(p - 1).
     */
    List<CategoryListOuterClass.CategoryList> list;


    private MyFragmentAdapter mAdapter;
    /**
     * Pager pages in tab order, filled by initTabs with the home page first and then one
     * PhoneFragment per category; getMoreData reads it to find the page currently shown.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "首页", "手机 "
            , "百货", "母婴",
            "箱包", "数码"
    };
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.imgHead)
    CircleImageView imgHead;
    /**
     * Category id sent by getMoreData; it starts at 1 and changes only when a non-home tab is
     * selected, so selecting the home tab resends the last chosen id.
     */
    int id=1;

    @Override
    protected int getLayout() {
        return R.layout.customer_service_fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void requestData() {
        // Kicks off both loads; the two requests in initData do not wait for each other and may
        // complete in either order.
        initData();
    }


    private void initData() {
        getWebData();

        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    QHSDialog qhsDialog;

    /**
     * Reads list and titleList, so it must run after getWebData has set both on the UI thread.
     * titleList has one more entry than list (the leading home title), so the bound
     * titleList.size() - 1 equals list.size(). Example: three categories give four titles, the
     * loop runs i = 0..2, and mFragments ends with four pages matching the four titles.
     */
    private void initTabs() {
        homeFragment = new com.example.asus.gbzhitong.qhs.fragment.HomeFragment();
        mFragments.add(homeFragment);

        for (int i = 0; i < titleList.size() - 1; i++) {

            // Each page gets its category's id, so page i + 1 shows the products of list.get(i).
            phoneFragment = PhoneFragment.newInstance(list.get(i).getId());
            mFragments.add(phoneFragment);
        }
        Log.e("mFragments", "" + mFragments.size());

        // The titles array order must match mFragments order; both begin with the home entry.
        String[] titles = titleList.toArray(new String[titleList.size()]);


        //创建Adapter
        pagerAdapter = new CommPagerAdapter(getChildFragmentManager(), mFragments, titles);
        //给viewpager设置adapter
        mViewPager.setAdapter(pagerAdapter);
        // The adapter built above pairs each fragment with its title; the tab layout is then
        // linked to the pager so that swipes and tab taps stay in step.
        mViewPager.setCurrentItem(0);
        //把Tablayout和viewpager关联
        tabLayout.setupWithViewPager(mViewPager);
        //Tablayout关联adapter
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);


        //设置tab点击事件监听器
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.e("tabgetPosition", "" + tab.getPosition());
                mViewPager.setCurrentItem(tab.getPosition());

                // Position 0 is the home page and has no category entry. For position p the
                // category is list.get(p - 1), so tab 2 selects the second category.
                if(tab.getPosition()!=0){

                    id=list.get(tab.getPosition()-1).getId();
                    Log.e("选中id",""+id);
                }
                // Runs for every selection, including the home tab, where the previously stored id
                // is sent again.
                getMoreData();

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }


    @OnClick({R.id.ll_search, R.id.iv_classify, R.id.iv_news})
    public void onViewClicked(View view) {
        // Stays null for any view id not listed, so the check at the end starts nothing for an
        // unmatched view.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                break;
            case R.id.iv_classify:
                intent = new Intent(getActivity(), ClassifyActivity.class);
                break;
            case R.id.iv_news:
                intent = new Intent(getActivity(), ShoppingCartActivity.class);
                break;
        }
        if (intent != null) startActivity(intent);
    }


    private void getWebData() {

        // The stored token goes in as a query parameter; tagging the request with this fragment
        // lets OkGo cancel it by that tag.
        String temp = "&token=" + HCFPreference.getInstance().getToken(getActivity());
        String network = "https://api.example/beer/app/qhs.php?" + temp;

        OkGo.<String>get(network).tag(this).execute(new AbsCallback<String>() {
                                                        @Override
                                                        public String convertResponse(okhttp3.Response response) throws Throwable {
                                                            // convertResponse runs on OkGo's worker thread; the
                                                            // body is read as raw bytes because the reply is a
                                                            // protobuf HomeConfig, not text.
                                                            byte[] bytes = response.body().bytes();
                                                            try {
                                                                Home.HomeConfig entity = Home.HomeConfig.parseFrom(bytes);
                                                                System.out.println("**************" + entity.getCode());
                                                                System.out.println("分类获取成功" + entity.getCategoryListList().size());
                                                                System.out.println("getCode成功" + entity.getCode());

                                                                // The fields and views that the tabs use are touched
                                                                // only on the main thread, so the parsed entity is
                                                                // handed over through runOnUiThread.
                                                                EasyUtils.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The reply can arrive after the fragment has been
                                                                        // detached; returning here skips building tabs with
                                                                        // no activity.
                                                                        if (getActivity() == null) return;

                                                                        list = entity.getCategoryListList();

                                                                        // Titles are rebuilt from scratch, with the home
                                                                        // title first and then each category name in server
                                                                        // order.
                                                                        titleList = new ArrayList<>();
                                                                        titleList.add("首页");
                                                                        for (CategoryListOuterClass.CategoryList temp : list) {
                                                                            titleList.add(temp.getCatName());

                                                                        }


                                                                        // Calling initTabs from here guarantees that list
                                                                        // and titleList are set before it reads them.
                                                                        initTabs();
                                                                    }
                                                                });
                                                            } catch (InvalidProtocolBufferException e) {
                                                                // A body that is not a valid HomeConfig is only
                                                                // logged, and initTabs is not run.
                                                                e.printStackTrace();
                                                            }
                                                            // The string returned here is what onSuccess
                                                            // receives, and onSuccess ignores it; all the real
                                                            // work happens above.
                                                            return response.toString();
                                                        }

                                                        @Override
                                                        public void onStart(Request<String, ? extends Request> request) {
                                                            super.onStart(request);
                                                        }

                                                        @Override
                                                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                                        }

                                                        @Override
                                                        public void onError(com.lzy.okgo.model.Response<String> response) {
                                                            super.onError(response);
                                                            // On a request failure only a log line is written,
                                                            // and initTabs is not run.
                                                            Logger.e("没有网");
                                                            String temp = response.body();
                                                        }


                                                        @Override
                                                        public void onCacheSuccess
                                                                (com.lzy.okgo.model.Response<String> response) {
                                                            super.onCacheSuccess(response);
                                                            String temp = response.body();

                                                        }
                                                    }
        );

    }

    private void getMoreData() {

        String temp = "&token=" + HCFPreference.getInstance().getToken(getActivity());
        // The same token plus the id chosen by the last tab selection; for example, id 5 adds
        // category_id=5.
        String network = "https://api.example/beer/app/category.php?" + temp + "&category_id=" + id;


        OkGo.<String>get(network).tag(this).execute(new AbsCallback<String>() {
                                                        @Override
                                                        public String convertResponse(okhttp3.Response response) throws Throwable {
                                                            byte[] bytes = response.body().bytes();
                                                            try {
                                                                // This reply is a protobuf ProductList rather than a
                                                                // HomeConfig.
                                                                ProductListOuterClass.ProductList entity = ProductListOuterClass.ProductList.parseFrom(bytes);
                                                                System.out.println("返回结果" + entity.getCode());
                                                                System.out.println("数量" + entity.getProductListList().size());

                                                                EasyUtils.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        // The target page is looked up when the reply is
                                                                        // handled on the UI thread, from the pager's current
                                                                        // position. Products are handed over only if that
                                                                        // page is a PhoneFragment.
                                                                        Fragment page = mFragments.get(mViewPager.getCurrentItem());
                                                                        if (page instanceof PhoneFragment) {
                                                                            ((PhoneFragment) page).setProducts(entity.getProductListList());
                                                                        }
                                                                    }
                                                                });
                                                            } catch (InvalidProtocolBufferException e) {
                                                                // A malformed ProductList is only logged, and no
                                                                // page receives products.
                                                                e.printStackTrace();
                                                            }
                                                            return response.toString();
                                                        }

                                                        @Override
                                                        public void onStart(Request<String, ? extends Request> request) {
                                                            super.onStart(request);
                                                        }

                                                        @Override
                                                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                                        }

                                                        @Override
                                                        public void onError(com.lzy.okgo.model.Response<String> response) {
                                                            super.onError(response);
                                                            Logger.e("没有网");
                                                            String temp = response.body();
                                                        }

                                                        @Override
                                                        public void onCacheSuccess
                                                                (com.lzy.okgo.model.Response<String> response) {
                                                            super.onCacheSuccess(response);
                                                            String temp = response.body();

                                                        }
                                                    }
        );


    }


    private void getUserInfo() {
        // Profile request through GetNet; the listener below receives the reply as a JSON string.
        GetNet net = new GetNet(getActivity());

        HashMap<String, String> params = new HashMap<>();
        // shenfen is the MD5 of a fixed string, while usertoke and owner come from stored
        // preferences.
        params.put("shenfen", MD5Util.getMd5Value("13800000000"));
        params.put("usertoke", HCFPreference.getInstance().getToken2(getActivity()));
        params.put("owner", HCFPreference.getInstance().getOwner(getActivity()));

        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String response) {
                // Skips all work when the fragment is detached, since Glide.with and the
                // preference writes below need an activity.
                if (getActivity() == null) return;
                Log.i("成功", response);
                Gson gson = new Gson();
                User user = gson.fromJson(response, User.class);
                // Gson can yield null for an empty body, and the nested usernamexx object may be
                // absent, so both are checked before any field is read.
                if (user != null) {

                    if (user.getUsernamexx() != null) {

                        // The avatar loads whenever usernamexx is present; the default head
                        // drawable shows while loading and again if the load fails.
                        Glide.with(getActivity()).load(user.getUsernamexx().getOwner_img())
                                .apply(new RequestOptions().placeholder(R.drawable.user_head)
                                        .error(R.drawable.user_head))
                                .into(imgHead);

                        // The nickname and the stored Wuyename, owner address and owner image are
                        // written only when the owner name is non-empty; a blank name leaves
                        // earlier stored values as they were.
                        if (user.getUsernamexx() != null && !TextUtils.isEmpty(user.getUsernamexx().getOwner_name())) {
                            tvNickName.setText(user.getUsernamexx().getOwner_name());

                            HCFPreference.getInstance().setWUYENAME(getActivity(), user.getUsernamexx().getWuyename());
                            HCFPreference.getInstance().setWUYEADDRESS(getActivity(), user.getUsernamexx().getOwner_address());
                            HCFPreference.getInstance().setUSERHEAD(getActivity(), user.getUsernamexx().getOwner_img());

                        }

                    }
                }
            }

            @Override
            public void parseCacheData(String response) {
            }

            @Override
            public void parseErrorData(String error) {
                if (getActivity() == null) return;
                // Any request failure shows the generic network-error string as a toast.
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }
        });
        net.getRequestJsonData("http://203.0.113.10/putinetjson/pt_user_xx.php", params);

    }


}

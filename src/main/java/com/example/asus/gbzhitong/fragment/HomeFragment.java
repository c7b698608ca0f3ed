/*
 * Runs the home screen, which fills two image banners and up to three rows from a home-data
 * request, then polls further data. One five-second CountDownTimer drives the polling: the `type`
 * field picks what its onFinish requests next, in the order home data, notices, then the user
 * profile. Each emergency button opens a CallHelpDialog, and confirming it posts a help request. A
 * reply with a responder phone opens a WebSocket, shows HelpCustomerDialog and sends a push whose
 * reply gives the Agora token and channel used to join a voice call. A looping ringtone and a
 * 60-second ring timer run until the remote user joins, then a 60-second call timer takes over;
 * hangUp, a remote leave, a "-1" socket message or timer expiry end the call.
 */
package com.example.asus.gbzhitong.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.activity.ElevatorActivity;
import com.example.asus.gbzhitong.activity.LoginActivity;
import com.example.asus.gbzhitong.activity.NoticeListActivity;
import com.example.asus.gbzhitong.activity.OpenRecordsActivity;
import com.example.asus.gbzhitong.bean.AskData;
import com.example.asus.gbzhitong.bean.AskHelp;
import com.example.asus.gbzhitong.bean.ErrorBean;
import com.example.asus.gbzhitong.bean.HomeData;
import com.example.asus.gbzhitong.bean.LoginError;
import com.example.asus.gbzhitong.bean.NoticeData;
import com.example.asus.gbzhitong.bean.NoticeError;
import com.example.asus.gbzhitong.bean.SendData;
import com.example.asus.gbzhitong.bean.User;
import com.example.asus.gbzhitong.common.MyFragment;
import com.example.asus.gbzhitong.dialog.CallHelpDialog;
import com.example.asus.gbzhitong.dialog.HelpCustomerDialog;
import com.example.asus.gbzhitong.helper.AudioPlayer;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.example.asus.gbzhitong.websocket.MyWebSocketClient;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HomeFragment extends MyFragment implements OnBannerListener {
    /**
     * ButterKnife assigns these views in onCreateView and unbind in onDestroyView clears them
     * again, so the view fields are only usable between those two calls.
     */
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.bannerTop)
    Banner bannerTop;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_opendoor1)
    TextView tvOpendoor1;
    @BindView(R.id.tv_opentime1)
    TextView tvOpentime1;
    @BindView(R.id.ll_lin1)
    LinearLayout llLin1;
    @BindView(R.id.tv_opendoor2)
    TextView tvOpendoor2;
    @BindView(R.id.tv_opentime2)
    TextView tvOpentime2;
    @BindView(R.id.ll_lin2)
    LinearLayout llLin2;
    @BindView(R.id.tv_opendoor3)
    TextView tvOpendoor3;
    @BindView(R.id.tv_opentime3)
    TextView tvOpentime3;
    @BindView(R.id.ll_lin3)
    LinearLayout llLin3;
    @BindView(R.id.tv_elevator)
    TextView tvElevator;
    @BindView(R.id.tv_charging_pile)
    TextView tvChargingPile;
    /**
     * One loader instance serves both banners; initData and initDataTop each replace it with a new
     * one before handing it to their banner.
     */
    private MyImageLoader mMyImageLoader;
    /**
     * Icon URLs taken from the lunhuan entries of the home reply; they feed bannerTop, and the
     * first one also goes into ivImg.
     */
    private ArrayList<String> imagePath;
    /**
     * Icon URLs taken from the xgg entries of the home reply; they feed the lower banner.
     */
    private ArrayList<String> imagePath2;
    Unbinder unbinder;
    /**
     * Notice entries from the latest getNotice reply; they are passed to NoticeListActivity as a
     * Serializable extra and drive the flipper items.
     */
    List<NoticeData.HuodongBean> list;
    public boolean isViewCreated;// 页面控件是否已经被创建
    private int count;
    private CallHelpDialog myDialog;

    @Override
    protected int getLayout() {
        return R.layout.home_fragment;
    }

    private String mParam1;
    private List testList;
    String path;
    String baphone;
    /**
     * Selects the next request when the five-second timer finishes: 1 reloads home data, 2 fetches
     * notices, and any other value fetches the user profile; it starts at 1.
     */
    private int type = 1;

    /**
     * Starts the polling chain; each later step is scheduled by the timer from inside the previous
     * step's response handler.
     */
    @Override
    public void requestData() {
        isViewCreated = true;
        getData();
    }

    /**
     * Configures the lower banner with a 3000 ms autoplay interval, but starts it only when
     * getData has already built imagePath2.
     */
    private void initData() {
        mMyImageLoader = new MyImageLoader();
        mBanner.setImageLoader(mMyImageLoader);
        mBanner.setDelayTime(3000);
        mBanner.isAutoPlay(true);
        if (imagePath2 != null) {
            mBanner.setImages(imagePath2).setOnBannerListener(this).start();
        }
    }

    /**
     * Called only from getData right after imagePath is rebuilt, so the list passed to setImages
     * is never null here.
     */
    private void initDataTop() {
        mMyImageLoader = new MyImageLoader();
        bannerTop.setImageLoader(mMyImageLoader);
        bannerTop.setDelayTime(3000);
        bannerTop.isAutoPlay(true);
        bannerTop.setImages(imagePath).setOnBannerListener(this).start();
    }


    /**
     * Both dialogs are created here because onViewClicked, showDialog and the call callbacks use
     * them without creating them first.
     */
    @Override
    protected void initView() {
        myDialog = new CallHelpDialog(getActivity());
        helpCustomerDialog = new HelpCustomerDialog(getActivity());
        mBanner.startAutoPlay();
        bannerTop.startAutoPlay();
        // Shows the cached property name at once; getData and getUserInfo overwrite it later with
        // fresh values.
        tvAddress.setText(HCFPreference.getInstance().getWUYENAME(getActivity()));
    }

    /**
     * Empty until a successful push reply fills both; joinChannel reads them and every socket
     * message carries channelName.
     */
    private String agoraToken = "";
    private String channelName = "";
    private MyWebSocketClient myClient;
    /**
     * Set from the remote user in onUserJoined; initializeAgoraEngine reads whatever it holds at
     * that moment, which is 0 before any user has joined.
     */
    int uId;

    /**
     * Builds the socket message from a map; for example, sendData("4") while channelName is "abc"
     * returns {"status":"4","door":"1","channelName":"abc"}, though the key order follows the
     * HashMap and is not fixed.
     */
    private String sendData(String str) {
        Map map = new HashMap();
        map.put("status", str);
        map.put("door", "1");
        map.put("channelName", channelName);
        JSONObject object = new JSONObject(map);
        Log.e("TAG", "sendData: " + object.toString());
        return object.toString();
    }

    /**
     * 挂断求助通话（挂断按钮和铃声呼叫倒计时结束）
     */
    private void hangUp() {
        // Dismissing the dialog also fires its dismiss listener, which reports status "0" through
        // askHelpStatus.
        if (helpCustomerDialog != null && helpCustomerDialog.isShowing()) {
            helpCustomerDialog.dismiss();
        }
        // The ringtone, the call and both call timers are all stopped, so this method can end a
        // call whether it is still ringing or already connected.
        stopVoice();
        leaveChannel();
        timerCancelCall();
        timerCancelMusic();
        //发送websocket
        System.out.println("建立websocket连接");
        // typeCancel stays 0 until onUserJoined sets it to 1, so the "4" message goes out only for
        // a call nobody answered; callResult = 1 makes the next non "-1" socket message close the
        // client.
        if (typeCancel == 0) {
            String tex = sendData("4");
            if (myClient.isOpen()) {
                myClient.send(tex);
            }
            callResult = 1;
        }
    }

    /**
     * Wires the help dialog so its positive button hangs up, and reports status "1" when it shows
     * and "0" when it is dismissed; touches outside the dialog do not close it.
     */
    public void showDialog(final String type, String name) {
        helpCustomerDialog.createDialog(new HelpCustomerDialog.ISure() {
            @Override
            public void clickPositive() {
                hangUp();
            }
        }, type, name);
        helpCustomerDialog.show();
        helpCustomerDialog.setCanceledOnTouchOutside(false);
        helpCustomerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                askHelpStatus("0");
            }
        });
        helpCustomerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                askHelpStatus("1");
            }
        });
    }

    /**
     * The four help entries share one pattern: a confirm dialog tagged with a code ("3", "1", "2"
     * or "4"), and on confirm the same code goes to askHelp. The other entries open a screen, or
     * LoginActivity when the stored login flag is false.
     */
    @OnClick({R.id.ll_first_aid, R.id.ll_help_fire, R.id.ll_guarding_alarm, R.id.ll_help_push, R.id.iv_more,
            R.id.tv_elevator, R.id.tv_charging_pile, R.id.iv_news})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_first_aid://救护
                myDialog.createDialog(new CallHelpDialog.ISure() {
                    @Override
                    public void clickSure() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        // The code passed here decides what askHelp does with a success reply; "4"
                        // only shows a toast and starts no call.
                        askHelp("3");
                    }

                    @Override
                    public void clickPositive() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                }, "3");
                myDialog.show();
                myDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.ll_help_fire://火警
                myDialog.createDialog(new CallHelpDialog.ISure() {
                    @Override
                    public void clickSure() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        askHelp("1");
                    }

                    @Override
                    public void clickPositive() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                }, "1");
                myDialog.show();
                myDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.ll_guarding_alarm://防盗报警
                myDialog.createDialog(new CallHelpDialog.ISure() {
                    @Override
                    public void clickSure() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        askHelp("2");
                    }

                    @Override
                    public void clickPositive() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                }, "2");
                myDialog.show();
                myDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.ll_help_push://推送
                myDialog.createDialog(new CallHelpDialog.ISure() {
                    @Override
                    public void clickSure() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        askHelp("4");
                    }

                    @Override
                    public void clickPositive() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                }, "4");
                myDialog.show();
                myDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.iv_more://打开记录
                // Opening the records screen needs a stored login; otherwise the user is sent to
                // log in instead.
                if (HCFPreference.getInstance().getIsLogin(getActivity())) {
                    intent = new Intent(getActivity(), OpenRecordsActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.tv_elevator://电梯呼叫
                if (HCFPreference.getInstance().getIsLogin(getActivity())) {
                    intent = new Intent(getActivity(), ElevatorActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;
            // No intent is built for this entry, so the check at the end starts nothing.
            case R.id.tv_charging_pile://充电桩

                break;
            case R.id.iv_news://消息
                if (HCFPreference.getInstance().getIsLogin(getActivity())) {
                    intent = new Intent(getActivity(), NoticeListActivity.class);
                    // Passes the notice list as it stands, which is null if getNotice has not yet
                    // stored a reply.
                    intent.putExtra("list", (Serializable) list);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;
        }
        // intent is still null for the charging-pile entry or any id the switch does not handle.
        if (intent != null) {
            startActivity(intent);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent creates the view; binding must follow so the @BindView fields refer to this
        // view's widgets.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stops all three timers, the voice call and the socket as the view goes away, so no pending
     * timer or call callback keeps writing to views that were unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        timerCancel();
        timerCancelMusic();
        timerCancelCall();
        leaveChannel();
        if (myClient != null) {
            myClient.close();
        }
    }

    private void initData2() {
        testList = new ArrayList<>();
        testList.add("关于修建地铁只道路封堵的相关通告");
        testList.add("我爱奥黛丽·赫本");
        testList.add("我爱苍进空");
        testList.add("我爱斯嘉丽·约翰逊");
        // One flipper item is inflated per notice, showing its title and s_time; the caller only
        // gets here when list is non-null and non-empty.
        count = list.size();
        //动态添加item
        for (int i = 0; i < count; i++) {
            View inflate = View.inflate(getActivity(), R.layout.item_flipper, null);
            TextView tvContent = inflate.findViewById(R.id.tv_content);
            TextView tvTime = inflate.findViewById(R.id.tv_time);
            tvContent.setText(list.get(i).getTitle());
            tvTime.setText(list.get(i).getS_time());
            flipper.addView(inflate);
        }
        //开启翻转
        flipper.setAutoStart(true);
        // Tapping the flipper opens the notice list with the same entries shown in it.
        flipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                intent.putExtra("list", (Serializable) list);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the home data with the fixed shenfen hash, the stored usertoke and owner, and hk =
     * "1".
     */
    private void getData() {
        GetNet getNet = new GetNet(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("shenfen", MD5Util.getMd5Value("10000000000"));
        params.put("usertoke", HCFPreference.getInstance().getToken2(getActivity()));
        params.put("owner", HCFPreference.getInstance().getOwner(getActivity()));
        params.put("hk", "1");
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Logger.e("首页获取成功" + data);
                tvAddress.setText(HCFPreference.getInstance().getWUYENAME(getActivity()));
                Gson gson = new Gson();
                // The reply is first read as an error shape; a present index_putinet means an
                // error reply, otherwise the body is read again as HomeData.
                ErrorBean errorBean = gson.fromJson(data, ErrorBean.class);
                if (errorBean != null && errorBean.getIndex_putinet() != null) {
                    if (errorBean.getIndex_putinet().getStatus().equals("2")) {
                        ToastUtils.showToast(getActivity(), "手機號碼或密碼不正確!");
                    } else if (errorBean.getIndex_putinet().getStatus().equals("3")) {
                        ToastUtils.showToast(getActivity(), "不明身份!");
                    } else if (errorBean.getIndex_putinet().getStatus().equals("10")) {
                        // Setting type after start() still takes effect, because onFinish runs
                        // only after the five seconds have passed.
                        timer.start();
                        type = 1;
                    }
                } else {
                    HomeData homeData = gson.fromJson(data, HomeData.class);
                    if (homeData != null) {
                        // Fixed positions in ptindex are read: index 1 holds lunhuan, index 3
                        // holds xgg and index 4 holds kaimen.
                        List<HomeData.PtindexBean.LunhuanBean> lunhuan = homeData.getPtindex().get(1).getLunhuan();
                        List<HomeData.PtindexBean.XggBean> xgg = homeData.getPtindex().get(3).getXgg();
                        imagePath = new ArrayList<String>();
                        for (HomeData.PtindexBean.LunhuanBean lunhuanBean :
                                lunhuan) {
                            imagePath.add(lunhuanBean.getIcon());
                        }
                        if (imagePath.size() > 0) {
                            Glide.with(getActivity())
                                    .load(imagePath.get(0))
                                    .apply(new RequestOptions().placeholder(R.drawable.top_bannner).error(R.drawable.top_bannner))
                                    .into(ivImg);
                        }
                        initDataTop();
                        imagePath2 = new ArrayList<String>();
                        for (HomeData.PtindexBean.XggBean xggBean :
                                xgg) {
                            imagePath2.add(xggBean.getXicon());
                        }
                        initData();
                        List<HomeData.PtindexBean.KaimenBean> kaimen = homeData.getPtindex().get(4).getKaimen();
                        if (kaimen != null) {
                            Logger.e("获取成功" + kaimen.size());
                            // The kaimen count is saved as a string, for example "2" for two
                            // entries.
                            HCFPreference.getInstance().setOPENNUBMER(getActivity(), kaimen.size() + "");
                            // Up to three kaimen entries fill the three fixed rows in order; with
                            // two entries, rows 1 and 2 are filled and made visible while row 3
                            // keeps its layout visibility.
                            if (kaimen.size() > 0) {
                                if (kaimen.get(0) != null) {
                                    tvOpendoor1.setText(kaimen.get(0).getOpendoor());
                                    tvOpentime1.setText(kaimen.get(0).getOpentime());
                                    llLin1.setVisibility(View.VISIBLE);
                                }
                            }
                            if (kaimen.size() >= 2) {
                                if (kaimen.get(1) != null) {
                                    tvOpendoor2.setText(kaimen.get(1).getOpendoor());
                                    tvOpentime2.setText(kaimen.get(1).getOpentime());
                                    llLin2.setVisibility(View.VISIBLE);
                                }
                            }
                            if (kaimen.size() >= 3) {
                                if (kaimen.get(2) != null) {
                                    tvOpendoor3.setText(kaimen.get(2).getOpendoor());
                                    tvOpentime3.setText(kaimen.get(2).getOpentime());
                                    llLin3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Cancelling first restarts the full five seconds; type 2 makes the next
                        // tick fetch notices.
                        timerCancel();
                        timer.start();
                        type = 2;
                    }
                }
            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {

            }
        });
        getNet.getRequestJsonData("http://203.0.113.10/putinetjson/ptindex.php", params);
    }

    /**
     * 求助
     */
    private void askHelp(final String type) {
        GetNet getNet = new GetNet(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("shenfen", MD5Util.getMd5Value("10000000000"));
        params.put("usertoke", HCFPreference.getInstance().getToken2(getActivity()));
        params.put("owner", HCFPreference.getInstance().getOwner(getActivity()));
        params.put("leixing", type);
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Logger.e("shenfen" + MD5Util.getMd5Value("10000000000") + "owner" + HCFPreference.getInstance().getOwner(getActivity()));
                Logger.e("求助成功" + data);
                Gson gson = new Gson();
                LoginError error = gson.fromJson(data, LoginError.class);
                // An index_putinet block marks an error reply; statuses 0 to 3 each get their own
                // toast, and any other status gets the repeat-request toast.
                if (error != null && error.getIndex_putinet() != null) {
                    if (error.getIndex_putinet().getStatus() == 0) {
                        ToastUtils.showToast(getActivity(), "輸入不完整,請重新輸入!");
                    } else if (error.getIndex_putinet().getStatus() == 1) {
                        ToastUtils.showToast(getActivity(), "該用戶未激活,請聯系物業管理處！");
                    } else if (error.getIndex_putinet().getStatus() == 2) {
                        ToastUtils.showToast(getActivity(), "手机号码或密码不正确!");
                    } else if (error.getIndex_putinet().getStatus() == 3) {
                        ToastUtils.showToast(getActivity(), "不明身份!");
                    } else {
                        ToastUtils.showToast(getActivity(), "請不要重複操作，每10秒只能提交壹次登錄請求!");
                    }
                } else {
                    AskHelp askHelp = gson.fromJson(data, AskHelp.class);
                    if (askHelp != null) {
                        // A status 1 reply with code "4" ends in a success toast; for the other
                        // codes the reply supplies the responder's baname, baphone and qzid.
                        if (askHelp.getJieguo().getStatus() == 1) {
                            if (type.equals("4")) {
                                ToastUtils.showToast(getActivity(), "成功!");
                                return;
                            }
                            String baname = askHelp.getJieguo().getBaname();
                            // Kept in a field because askHelpStatus sends this phone with each
                            // later status report.
                            baphone = askHelp.getJieguo().getBaphone();
                            String qzid = askHelp.getJieguo().getQzid();
                            // An empty baphone ends here with no message; the literal "wrong"
                            // means no responder is available.
                            if (!TextUtils.isEmpty(baphone)) {
                                if (baphone.equals("wrong")) {
                                    ToastUtils.showToast(getActivity(), "抱歉，沒人在線!");
                                } else {
                                    //发起通话
                                    initSocket();
                                    typeCancel = 0;
                                    showDialog(type, baname);
                                    sendPush(baname, baphone, type, qzid);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {

            }
        });
        getNet.getRequestJsonData("http://203.0.113.10/putinetjson/ptqzbj.php", params);
    }

    /**
     * 求助状态
     */
    private void askHelpStatus(String type) {
        GetNet getNet = new GetNet(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("shenfen", MD5Util.getMd5Value("10000000000"));
        params.put("usertoke", HCFPreference.getInstance().getToken2(getActivity()));
        params.put("owner", HCFPreference.getInstance().getOwner(getActivity()));
        params.put("zhuangtai", type);
        params.put("baphone", baphone);
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Logger.e("shenfen" + MD5Util.getMd5Value("10000000000") + "owner" + HCFPreference.getInstance().getOwner(getActivity()));
                Logger.e("求助成功" + data);
                Gson gson = new Gson();
                AskData askData = gson.fromJson(data, AskData.class);
                if (askData != null && askData.getJieguo() != null) {
                    // A jieguo status of 1 is accepted silently; 0, 2, 3 and 10 each show a toast,
                    // and any other status is ignored.
                    if (askData.getJieguo().getStatus() != 1) {
                        if (askData.getJieguo().getStatus() == 2) {
                            ToastUtils.showToast(getActivity(), "手機號碼或密碼不正確!");
                        } else if (askData.getJieguo().getStatus() == 3) {
                            ToastUtils.showToast(getActivity(), "不明身份!");
                        } else if (askData.getJieguo().getStatus() == 10) {
                            ToastUtils.showToast(getActivity(), "10秒只能請求壹次!");
                        } else if (askData.getJieguo().getStatus() == 0) {
                            ToastUtils.showToast(getActivity(), "操作有誤!");
                        }
                    }
                }
            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {

            }
        });
        getNet.getRequestJsonData("http://203.0.113.10/putinetjson/ptqzba.php", params);
    }

    /**
     * 获取公告
     */
    private void getNotice() {
        GetNet getNet = new GetNet(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("shenfen", MD5Util.getMd5Value("10000000000"));
        // Unlike the other requests, this one leaves usertoke out when no token is stored.
        if (HCFPreference.getInstance().getToken2(getActivity()) != null) {
            params.put("usertoke", HCFPreference.getInstance().getToken2(getActivity()));
        }
        params.put("owner", HCFPreference.getInstance().getOwner(getActivity()));
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Logger.e("获取公告成功" + data);
                Gson gson = new Gson();
                NoticeError error = gson.fromJson(data, NoticeError.class);
                if (error != null && error.getIndex_putinet() != null) {
                    if (error.getIndex_putinet().getStatus().equals("2")) {
                        ToastUtils.showToast(getActivity(), "手機號碼或密碼不正確!");
                    } else if (error.getIndex_putinet().getStatus().equals("3")) {
                        ToastUtils.showToast(getActivity(), "不明身份!");
                    } else if (error.getIndex_putinet().getStatus().equals("10")) {
                    }
                } else {
                    NoticeData noticeData = gson.fromJson(data, NoticeData.class);
                    if (list != null) {
                        // The previous list is emptied before the field is pointed at the new
                        // reply's entries.
                        list.clear();
                    }
                    list = noticeData.getHuodong();
                    if (list != null && list.size() > 0) {
                        initData2();
                    }
                    // After a notice reply the timer restarts with type 3, so the profile is
                    // fetched five seconds later; that request cancels the timer and ends the
                    // chain.
                    timerCancel();
                    timer.start();
                    type = 3;
                }
            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {

            }
        });
        getNet.getRequestJsonData("http://203.0.113.10/putinetjson/ptnotice.php", params);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates; visibility changes do not start or stop polling in this class.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 倒计时取消
     */
    public void timerCancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Polling timer of 5000 ms ticking each second. From requestData, the steps run as getData
     * success (type 2), then getNotice five seconds later (type 3), then getUserInfo five seconds
     * after that.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("倒计时", formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            Log.e("倒计时", "结束");
            // The timer is cancelled before dispatching, and each response handler restarts it as
            // needed.
            timerCancel();
            if (type == 1) {
                getData();
            } else if (type == 2) {
                getNotice();
            } else {
                getUserInfo();
            }
        }
    };

    /**
     * 发送推送
     */
    private void sendPush(String name, String phone, String type, String helpId) {
        GetNet getNet = new GetNet(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("helpId", helpId);
        params.put("act", "helpRequest");
        params.put("addr", HCFPreference.getInstance().getWUYENAME(getActivity()) + HCFPreference.getInstance().getWUYEADDRESS(getActivity()));
        params.put("name", HCFPreference.getInstance().getOwnerName(getActivity()));
        params.put("phone", HCFPreference.getInstance().getAddressPhone(getActivity()));
        params.put("type", type);
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Log.i("推送成功", data);
                Gson gson = new Gson();
                SendData sendData = gson.fromJson(data, SendData.class);
                // A code 200 reply starts ringing, stores the call credentials and starts the
                // 60-second ring timer; any other code shows the reply's message and no call
                // begins.
                if (sendData.getCode() == 200) {
                    playVoice();
                    agoraToken = sendData.getToken();
                    // Both fields are assigned before joinCall and sendData("1") read them, so the
                    // join and the socket message use this call's channel.
                    channelName = sendData.getChannelName();
                    timerMusic.start();
                    joinCall();
                    askHelpStatus("1");
                    String text = sendData("1");
                    // callResult = 0 keeps the socket open when later messages other than "-1"
                    // arrive.
                    callResult = 0;
                    if (myClient.isOpen()) {
                        myClient.send(text);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), sendData.getMsg());
                }
            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {

            }
        });
        getNet.getRequestJsonData("https://api.example/push/jpush_help.php", params);
    }

    /**
     * The player is held in the static AudioPlayer.mediaPlayer field so that the static stopVoice
     * can stop and release it; any failure is printed and the call goes on without a ringtone.
     */
    private void playVoice() {
        try {
            AudioPlayer.mediaPlayer = MediaPlayer.create(getActivity(), R.raw.ls);
            AudioPlayer.mediaPlayer.setLooping(true);
            AudioPlayer.mediaPlayer.start();
            AudioPlayer.mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field after release means a second call finds null and does nothing, so hangUp,
     * the call callbacks and the timers can all call it.
     */
    public static void stopVoice() {
        if (AudioPlayer.mediaPlayer != null) {
            AudioPlayer.mediaPlayer.stop();
            AudioPlayer.mediaPlayer.release();
            AudioPlayer.mediaPlayer = null;
        }

    }

    /**
     * Turns milliseconds into mm:ss, dropping the leftover milliseconds: 65000 gives 65 seconds,
     * which becomes "01:05"; 4000 gives "00:04"; 600000 gives "10:00" with no padding on the
     * minutes.
     */
    public String formatTime(long millis) {
        long seconds = millis / 1000;
        int minute = (int) (seconds / 60);
        int second = (int) (seconds % 60);
        if (minute < 10) {
            //分钟小于10，需要补零
            if (second < 10) {
                //秒小于10，需要补零
                return "0" + minute + ":" + "0" + second;
            } else {
                //秒不小于10,不需要补零
                return "0" + minute + ":" + second;
            }
        } else {
            //分钟不小于10, 不需要补零
            if (second < 10) {
                //秒小于10，需要补零
                return minute + ":" + "0" + second;
            } else {
                //秒不小于10,不需要补零
                return minute + ":" + second;
            }
        }
    }

    /**
     * 铃声呼叫倒计时取消
     */
    public void timerCancelMusic() {
        if (timerMusic != null) {
            timerMusic.cancel();
        }
    }

    /**
     * Rings for at most 60 seconds; if nobody joins first, onFinish hangs up, and since typeCancel
     * is still 0 the "4" message is sent.
     */
    private CountDownTimer timerMusic = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("铃声呼叫倒计时", formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            Log.e("铃声呼叫倒计时结束", "结束");
            hangUp();
        }
    };


    /**
     * This request code must match the check in onRequestPermissionsResult, which finishes the
     * join after the user answers the prompt.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;

    /**
     * From Android M on, microphone permission is checked at run time; if it is missing, the join
     * is postponed until onRequestPermissionsResult reports a grant. Earlier versions get
     * permissions at install time and join at once.
     */
    private void joinCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
                initAgoraEngineAndJoinChannel();
            }
        } else {
            initAgoraEngineAndJoinChannel();
        }
    }


    /**
     * The engine must exist before joinChannel, which calls it without a null check.
     */
    private void initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine();
        joinChannel();
    }

    /**
     * Returns true when the permission is already held; otherwise it opens the system prompt and
     * returns false, and the result arrives in onRequestPermissionsResult.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.i("checkSelfPermission", "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(getActivity(),
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{permission}, requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first requested permission starts the call; on denial nothing
        // happens here, and the ring timer later hangs up.
        if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAgoraEngineAndJoinChannel();
        }
    }

    /**
     * Null until the first call starts; leaveChannel checks for null so it can run before any
     * call.
     */
    private RtcEngine mRtcEngine;

    /**
     * A new engine is created for each call with the app id from resources and mRtcEventHandler,
     * set to the communication profile with the speakerphone on and local audio unmuted.
     */
    private void initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(getActivity(), getString(R.string.agora_app_id), mRtcEventHandler);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            mRtcEngine.setEnableSpeakerphone(true);/**打开扬声器*/
            mRtcEngine.muteLocalAudioStream(false);
            mRtcEngine.startPreview();
            mRtcEngine.adjustUserPlaybackSignalVolume(uId, 100);
            mRtcEngine.adjustPlaybackSignalVolume(100);
        } catch (Exception e) {
            Log.e("", Log.getStackTraceString(e));
            // Any setup failure is logged and rethrown as a RuntimeException, which the callers do
            // not catch.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel() {
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        // Token and channel come from the push reply; uid 0 lets the SDK assign the local user id.
        mRtcEngine.joinChannel(agoraToken, channelName, "Extra Optional Data", 0);
    }


    private void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    /**
     * These callbacks arrive on the RTC engine's own thread, so every view change is posted to the
     * UI thread through HttpUtils.runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(final int uid, int reason) {
            Log.i("對方已离开", uid + "");
            HttpUtils.runOnUiThread(() -> {
                ToastUtils.showToast(getActivity(), "對方已挂斷，通話結束 ");
                leaveChannel();
                timerCancelCall();
                stopVoice();
                // Dismissing the dialog also runs its dismiss listener, which sends a "0" status
                // report of its own.
                helpCustomerDialog.dismiss();
                askHelpStatus("0");
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i("對方已接聽，您可以開始語音通話了", uid + "");
            // These fields change on the callback thread before the UI work is posted: connectTime
            // restarts the call counter at 0, and typeCancel = 1 stops a later hangUp from sending
            // "4".
            connectTime = 0;
            typeCancel = 1;
            uId = uid;
            status = 1;
            askHelpStatus("1");
            HttpUtils.runOnUiThread(() -> {
                // Switches the dialog from ringing to talking: the ringtone and ring timer stop,
                // and the 60-second call timer begins.
                helpCustomerDialog.getTvDh().setVisibility(View.GONE);
                helpCustomerDialog.getTvTip().setText("正在通話中");
                stopVoice();
                timerCancelMusic();
                timerCall.start();
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i("onJoinChannelSuccess", "加入频道成功 " + uid);
            HttpUtils.runOnUiThread(() -> {

            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.i("onJoinChannelFail", "发起通话失败 " + err);
            HttpUtils.runOnUiThread(() -> {
                // Only the dialog and ringtone are handled here; the ring timer keeps running and
                // later reaches hangUp.
                helpCustomerDialog.dismiss();
                stopVoice();
            });
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            HttpUtils.runOnUiThread(() -> {

            });
        }
    };


    /**
     * 获取个人资料
     */
    private void getUserInfo() {
        GetNet getNet = new GetNet(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("shenfen", MD5Util.getMd5Value("10000000000"));
        params.put("usertoke", HCFPreference.getInstance().getToken2(getActivity()));
        params.put("owner", HCFPreference.getInstance().getOwner(getActivity()));
        params.put("hk", "1");
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Log.i("获取个人资料成功", data);
                Gson gson = new Gson();
                User user = gson.fromJson(data, User.class);
                if (user != null) {
                    if (user.getUsernamexx() != null) {
                        if (!TextUtils.isEmpty(user.getUsernamexx().getOwner_name())) {
                            HCFPreference.getInstance().setUserId(getActivity(), user.getUsernamexx().getOwner_name());
                        }
                        // Both the owner_name and the bieming go to setUserId, so when both are
                        // non-empty the bieming, written second, is the value kept.
                        if (!TextUtils.isEmpty(user.getUsernamexx().getBieming())) {
                            HCFPreference.getInstance().setUserId(getActivity(), user.getUsernamexx().getBieming());
                        }
                        HCFPreference.getInstance().setWUYENAME(getActivity(), user.getUsernamexx().getWuyename());
                        HCFPreference.getInstance().setWUYEADDRESS(getActivity(), user.getUsernamexx().getOwner_address());
                        HCFPreference.getInstance().setUSERHEAD(getActivity(), user.getUsernamexx().getOwner_img());
                        HCFPreference.getInstance().setOwnerName(getActivity(), user.getUsernamexx().getOwner_name());
                        tvAddress.setText(HCFPreference.getInstance().getWUYENAME(getActivity()));
                    }
                }
                // Ends the polling chain; type stays 3 and the timer is not started again here.
                timerCancel();

            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {

            }
        });
        getNet.postRequestJsonDataByToken("http://203.0.113.10/putinetjson/pt_user_xx.php", params);
    }

    /**
     * 0 while a help call is unanswered (set in askHelp), 1 once the remote user has joined (set
     * in onUserJoined).
     */
    int typeCancel = 0;
    HelpCustomerDialog helpCustomerDialog;//求助弹窗
    /**
     * Limits a connected call to 60 seconds; each tick adds 1 to connectTime and shows it without
     * padding, so after 7 ticks the label reads "00:00:7".
     */
    private CountDownTimer timerCall = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("双方通话倒计时", formatTime(millisUntilFinished));
            helpCustomerDialog.getTvTime().setVisibility(View.VISIBLE);
            connectTime++;
            helpCustomerDialog.getTvTime().setText("00:00:" + connectTime);
        }

        @Override
        public void onFinish() {
            Log.e("双方通话倒计时", "结束");
            // When the call time runs out, the dialog, the call, the ringtone and the socket are
            // all shut down.
            if (helpCustomerDialog != null) {
                helpCustomerDialog.dismiss();
            }
            leaveChannel();
            timerCancelCall();
            stopVoice();
            if (myClient != null) {
                myClient.close();
            }
        }
    };
    /**
     * Seconds counted by timerCall ticks; reset to 0 in onUserJoined.
     */
    int connectTime;

    /**
     * 倒计时取消
     */
    public void timerCancelCall() {
        if (timerCall != null) {
            timerCall.cancel();
        }
    }

    /**
     * 1 after hangUp has sent "4", which makes the next socket message other than "-1" close the
     * client; 0 after a successful push.
     */
    int callResult;
    int status;

    /**
     * 连接websocket
     */
    private void initSocket() {
        try {
            if (myClient != null) {
                myClient.close();
            }
            myClient = new MyWebSocketClient("ws://203.0.113.20:2000", new MyWebSocketClient.WebSocketListener() {
                @Override
                public void received(String text) {
                    Log.e("接收到onMessage", text + "连接状态" + myClient.getReadyState());
                    HttpUtils.runOnUiThread(() -> {
                        // "-1" from the server means the call was refused: the ringtone, call,
                        // socket and dialog are all ended, and the dialog's dismiss listener
                        // reports "0".
                        if (text.equals("-1")) {
                            stopVoice();
                            leaveChannel();
                            ToastUtils.showToast(getActivity(), "对方已拒绝");
                            if (myClient != null) {
                                myClient.close();
                            }
                            helpCustomerDialog.dismiss();
                        } else {
                            if (callResult == 1) {
                                if (myClient != null) {
                                    myClient.close();
                                }
                            }
                        }
                    });

                }

                @Override
                public void reconnect() {

                }
            });
            // Waits at most 3 seconds for the handshake before continuing.
            myClient.connectBlocking(3, TimeUnit.SECONDS);
            System.out.println("建立websocket连接");
        } catch (URISyntaxException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both banners register this fragment as their click listener, and taps are ignored here.
     */
    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Glide loads each banner slide with a placeholder and error image chosen by which URL lists
     * exist: top_bannner when only imagePath is set, and banner once imagePath2 is set as well.
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (imagePath != null) {
                Glide.with(context).load(path)
                        .apply(new RequestOptions().placeholder(R.drawable.top_bannner).error(R.drawable.top_bannner))
                        .into(imageView);
            }
            if (imagePath2 != null) {
                Glide.with(context).load(path)
                        .apply(new RequestOptions().placeholder(R.drawable.banner).error(R.drawable.banner))
                        .into(imageView);
            }
        }
    }
}

/*
 * Runs the app's main tab screen and, when it is opened from a push notification, an incoming
 * visitor call. A bottom RadioGroup drives a ViewPager of fragments, and a broadcast can also
 * switch tabs. If the notification extras hold a voice token and a door number, the screen opens a
 * websocket, shows a call dialog and rings for up to 60 seconds. The user can answer by joining an
 * RtcEngine voice channel, open the door over HTTP, or reject, and each choice reports a status
 * string over the socket. Every resume re-registers the push id with the server, and each launch
 * checks for an app update.
 */
package com.example.asus.gbzhitong;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.example.asus.gbzhitong.activity.OpenDoorActivity;
import com.example.asus.gbzhitong.activity.SettingActivity;
import com.example.asus.gbzhitong.bean.HttpResult;
import com.example.asus.gbzhitong.bean.PushData;
import com.example.asus.gbzhitong.bean.version;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.dialog.QHSDialog;
import com.example.asus.gbzhitong.dialog.UpdateDialog;
import com.example.asus.gbzhitong.dialog.VisitCustomerDialog;
import com.example.asus.gbzhitong.fragment.HomeFragment;
import com.example.asus.gbzhitong.fragment.MeFragment;
import com.example.asus.gbzhitong.fragment.MessageFragment;
import com.example.asus.gbzhitong.fragment.OpenFragment;
import com.example.asus.gbzhitong.fragment.ServiceFragment;
import com.example.asus.gbzhitong.fragment.SurroundShopFragment;
import com.example.asus.gbzhitong.home.OpenBean;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.example.asus.gbzhitong.websocket.EchoWebSocketListener;
import com.example.asus.gbzhitong.websocket.MyWebSocketClient;
import com.google.gson.Gson;
import com.lsy.base.BaseFragmentAdapter;
import com.orhanobut.logger.Logger;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The checked radio button picks a page index, and the pager page and the selected flag in mTabs
 * are both kept in step with currentTabIndex.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.vp_home_pager)
    ViewPager mViewPager;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.main_activity_bar1)
    RadioButton btn_fg_1;
    @BindView(R.id.main_activity_bar2)
    RadioButton btn_fg_2;
    @BindView(R.id.main_activity_bar3)
    RadioButton btn_fg_3;
    @BindView(R.id.main_activity_bar4)
    RadioButton btn_fg_4;
    @BindView(R.id.main_activity_bar5)
    RadioButton btn_fg_5;
    @BindView(R.id.main_activity_bars)
    public RadioGroup mainActivityBars;
    private Fragment[] fragments;
    private FragmentManager mFragmentManager;
    private HomeFragment homeFragment;
    private MessageFragment messageFragment;
    private OpenFragment openFragment;
    private ServiceFragment serviceFragment;
    private SurroundShopFragment shopFragment;
    private MeFragment mFragmentMy;
    private BaseFragmentAdapter<Fragment> mPagerAdapter;
    /**
     * Index into mTabs of the tab now marked selected; selectTab compares against it to skip
     * repeats and to clear the old tab.
     */
    private int currentTabIndex = 0;
    private RadioButton[] mTabs;
    QHSDialog qhsDialog;
    /**
     * Holds the "page" intent extra after initView and the last "gotopage" broadcast value after
     * that, so it can be null when no extra was sent.
     */
    String gotopage = "-1";
    /**
     * Last radio index handled by onCheckedChanged, used to ignore a repeated check. It differs
     * from currentTabIndex because index 2 starts an activity and leaves the pager where it is.
     */
    private int position = 0;
    // websocket
    private WebSocket mSocket;
    private OkHttpClient client;
    private Request request;
    private long sendTime = 0L;
    // 發送心跳包

    private Handler mHandler = new Handler();
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                    String content = sendData();
                    mSocket.send(content);
                    sendTime = System.currentTimeMillis();
            }
            if (mHandler != null) {
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            }
        }
    };
    private   static   final   long  HEART_BEAT_RATE = 2 *1000;

    private String sendData() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "wd_heartbeat");
        params.put("door", "0");
        params.put("channelName", "2d2b183bf35ca109ddfe");
        String text = buildRequestParams(params);
        Log.e("TAG", "sendData: " + text);
        return text;
    }
    /**
     * Builds the status message sent over myClient, e.g. sendData("2") gives a JSON object with
     * status "2", door "0" and the current channelName. The values used are "0" when ringing
     * starts, "2" on reject and "3" after the door opens.
     */
    private String sendData(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("door", "0");
        params.put("channelName", channelName);
        Log.e("TAG", "sendData: "+"");
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();
    }
    /**
     * Serialises any object with a new Gson instance, so a Map becomes a JSON object of its
     * entries.
     */
    public static  String buildRequestParams(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }
    /**
     * 通訊
     */
    private final static String KEY_TITLE = "n_title";
    /**
     * Together with KEY_TITLE, these name the fields read from the notification-open JSON in
     * handleOpenClick; the rom_type value is a small integer that getPushSDKName turns into a
     * name.
     */
    private final static String KEY_CONTENT = "n_content";
    private final static String KEY_EXTRAS = "n_extras";
    private final static String KEY_MSGID = "msg_id";
    private final static String KEY_WHICH_PUSH_SDK = "rom_type";
    /**
     * Call data copied from the notification's PushData in initView; joinChannel, sendData(status)
     * and the door request read these fields later.
     */
    private String agoraToken;
    private String channelName;
    private String door;
    private String name;
    private String phone;
    VisitCustomerDialog visitCustomerDialog;
    String notificationExtras;
    // 录音权限请求码
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The listener is attached before init builds the tabs, so any check change from then on
        // goes through onCheckedChanged.
        mainActivityBars.setOnCheckedChangeListener(this);
        qhsDialog = new QHSDialog(this);
        gotopage = getIntent().getStringExtra("page");
        visitCustomerDialog = new VisitCustomerDialog(this);
        init();
        initReceiver();
        updateInfo();
        // Prefers the stored registration id and asks the push SDK only when the stored one is
        // empty; the registration broadcast may replace it later.
        registrationId = HCFPreference.getInstance().getRegistrationId(getActivity());
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = JPushInterface.getRegistrationID(getActivity());
        }
        Log.e("获取到registrationId", "[onRegister的用户registrationId] " + registrationId);

        // The call data arrives as a JSON string under the SDK's EXTRA key of the launching
        // intent; title and content are read only for logging.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            String title = null, content = null;
            if (bundle != null) {
                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                content = bundle.getString("cn.jpush.android.ALERT");
                notificationExtras = bundle.getString("cn.jpush.android.EXTRA");
            }
            Log.e("获取到通知内容", "" + notificationExtras);
            Gson gson = new Gson();
            // Nothing call-related happens without extras, so a normal launch only sets up tabs,
            // receivers and the update check.
            if (notificationExtras != null) {
                PushData pushData = gson.fromJson(notificationExtras, PushData.class);
                agoraToken = pushData.getAgoraToken();//声网token
                channelName = pushData.getChannelName();//频道名称
                door = pushData.getDoor();//开门编号
                name = pushData.getName();
                phone = pushData.getPhone();
                Log.e("获取到通知内容", "Title : " + title + "  Content : " + content);
                Log.e("通知接收内容", "语音频道名称" + pushData.getChannelName() + "开门编号" + pushData.getDoor());
                // The call flow runs only when both the voice token and the door number are
                // non-empty; other pushes are just logged.
                if (!TextUtils.isEmpty(agoraToken) && !TextUtils.isEmpty(door)) {
                    // The socket must exist before the dialog callbacks and the "0" status send
                    // below use myClient. The call blocks this thread for up to 3 seconds while it
                    // connects.
                    initSocket2();
                    visitCustomerDialog.createDialog(new VisitCustomerDialog.ISure() {
                        @Override
                        public void clickSure() {
                            // Setting type to 1 marks the call as answered, so
                            // onJoinChannelSuccess starts the 60-second talk timer.
                            type = 1;
                            // joinCall may only request the microphone permission here; joining
                            // then finishes in onRequestPermissionsResult.
                            joinCall();
                            stopVoice();
                            timerCancel();
                            timerCancelMusic();
                        }

                        @Override
                        public void clickOpen() {
                            // Uses the door field taken from the notification, not a value typed
                            // by the user.
                            open(door);
                        }

                        @Override
                        public void clickPositive() {
                            // Reject path: it leaves any channel, stops ringing and the talk
                            // timer, and sends status "2". Setting callResult to 2 makes the next
                            // socket message close the client.
                            leaveChannel();
                            stopVoice();
                            timerCancel();
                              String strSocket = sendData("2");
                            if (myClient.isOpen()) {
                                myClient.send(strSocket);
                            }
                            callResult = 2;
                            visitCustomerDialog.dismiss();
                        }
                    }, name, phone);
                    visitCustomerDialog.setCanceledOnTouchOutside(false);
                    visitCustomerDialog.show();
                    // Reports that the callee is ringing; this is skipped silently if the socket
                    // did not open within the connect timeout.
                    String strSocket = sendData("0");
                    if (myClient.isOpen()) {
                        myClient.send(strSocket);
                    }
                    // Ringing and timerMusic start together, so an unanswered call dismisses
                    // itself after 60 seconds.
                    playVoice();
                    timerMusic.start();
                    // Every dismissal path ends here, whether timeout, remote hang-up, socket
                    // cancel, door opened or reject. Leaving the channel and cancelling both
                    // timers here keeps any of them from running on after the dialog is gone.
                    visitCustomerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            leaveChannel();
                            stopVoice();
                            timerCancel();
                            timerCancelMusic();
                        }
                    });
                }
            }
        }
        ToastUtils.showToast(this,"手机品牌"+getDeviceBrand());
    }

    /**
     * Creates the fragments and adds five to the adapter in the order of mTabs (home, shop, open,
     * service, me), so a tab index equals a page index.
     */
    public void init() {
        homeFragment = new HomeFragment();
        messageFragment = new MessageFragment();
        shopFragment = new SurroundShopFragment();
        openFragment = new OpenFragment();
        serviceFragment = new ServiceFragment();
        mFragmentMy = new MeFragment();
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(homeFragment);
        mPagerAdapter.addFragment(shopFragment);
        mPagerAdapter.addFragment(openFragment);
        mPagerAdapter.addFragment(serviceFragment);
        mPagerAdapter.addFragment(mFragmentMy);
        mViewPager.setAdapter(mPagerAdapter);
        // The offscreen limit equals the page count, so every page stays alive instead of being
        // rebuilt on each switch.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mTabs = new RadioButton[5];
        mTabs[0] = btn_fg_1;
        mTabs[1] = btn_fg_2;
        mTabs[2] = btn_fg_3;
        mTabs[3] = btn_fg_4;
        mTabs[4] = btn_fg_5;
        // Matches the initial currentTabIndex of 0.
        mTabs[0].setSelected(true);
    }

    /**
     * Does nothing for the current index; otherwise it moves the selected flag from the old tab to
     * the new one and asks the adapter to show that page.
     */
    private void selectTab(int index) {
        if (currentTabIndex != index) {
            mTabs[currentTabIndex].setSelected(false);
            mTabs[index].setSelected(true);
            currentTabIndex = index;
            mPagerAdapter.setCurrentItem(currentTabIndex);
        }
    }

    protected void addFragment(int res, Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(res, fragment, tag);
        transaction.commit();
    }

    /**
     * Maps each button id to a tab index and returns early when it equals position. For example,
     * checking bar3 twice in a row starts OpenDoorActivity only once, until another tab is chosen.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_activity_bar1:
                if (position == 0) {
                    return;
                }
                position = 0;
                selectTab(0);
                // Calls the home fragment's onResume directly so it refreshes each time it is
                // reselected.
                homeFragment.onResume();
                break;
            case R.id.main_activity_bar2:
                if (position == 1) {
                    return;
                }
                position = 1;
                selectTab(1);
                break;
            case R.id.main_activity_bar3:
                if (position == 2) {
                    return;
                }
                position =  2;
                startActivity(new Intent(this, OpenDoorActivity.class));
                break;
            case R.id.main_activity_bar4:
                if (position == 3) {
                    return;
                }
                position =  3;
                selectTab(3);
                break;
            case R.id.main_activity_bar5:
                if (position == 4) {
                    return;
                }
                position =  4;
                selectTab(4);
                // Leaving for the last tab also closes qhsDialog if it is showing.
                qhsDialog.dismiss();
                break;
        }
    }

    /**
     * Re-marks the visible home or me fragment as visible to the user after returning to this
     * screen. It also registers the push id again on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentTabIndex == 0) {
            homeFragment.setUserVisibleHint(true);
        } else if (currentTabIndex == 4) {
            mFragmentMy.setUserVisibleHint(true);
        }

        push();
    }

    MyBcReceiver mReceiver;

    /**
     * Registers the tab-switch receiver and the push-registration receiver; onDestroy unregisters
     * both, so the two calls must stay paired.
     */
    private void initReceiver() {
        mReceiver = new MyBcReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.android.qdkj.myreceiver");
        registerReceiver(mReceiver, filter);
        registerReceiver(reciver, new IntentFilter("com.jiguang.demo.register"));
    }

    /**
     * Turns a numeric "gotopage" string into a tab: 1 gives tab 0, 3 gives tab 3 and 4 gives tab
     * 4, and other numbers are ignored. A missing or non-numeric value makes Integer.parseInt
     * throw. Checking the radio button also runs onCheckedChanged, which updates position and
     * currentTabIndex.
     */
    public class MyBcReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.example.android.qdkj.myreceiver".equals(intent.getAction())) {
                gotopage = intent.getStringExtra("gotopage");
                int position = Integer.parseInt(gotopage);
                switch (position) {
                    case 1:
                        mTabs[0].setSelected(true);
                        mPagerAdapter.setCurrentItem(0);
                        mTabs[0].setChecked(true);
                        break;
                    case 3:
                        mTabs[3].setSelected(true);
                        mPagerAdapter.setCurrentItem(3);
                        mTabs[3].toggle();
                        mTabs[3].setChecked(true);
                        break;
                    case 4:
                        mTabs[4].setSelected(true);
                        mPagerAdapter.setCurrentItem(4);
                        mTabs[4].toggle();
                        mTabs[4].setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Leaves the channel before destroying the shared engine. mRtcEngine is then cleared so a
     * later leaveChannel call finds null and does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        unregisterReceiver(reciver);
        leaveChannel();
        RtcEngine.destroy();
        mRtcEngine = null;
        if (myClient != null) {
            myClient.close();
        }
    }
    /**
     * Filled from the version response in updateInfo and passed to UpdateDialog.
     */
    String download_url;
    boolean updateStatus;
    int code;
// 判断是否需要更新
    private void updateInfo() {
        // Fetches the server's version record and compares its integer version with the installed
        // version code. For example, a server value of 12 against installed 11 shows the dialog,
        // while 11 against 11 shows nothing.
        GetNet getNet = new GetNet(getActivity());
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String result) {
                android.util.Log.i("成功", result);
                Gson gson = new Gson();
                version mData = gson.fromJson(result, version.class);
                if (mData != null) {
                    long mAppVersionCode = SettingActivity.getAppVersionCode(getActivity());
                    android.util.Log.i("当前版本号", mAppVersionCode + "");
                    code = mData.getVersion();
                    download_url = mData.getDownload_url();
                    // A force_update of 0 means an optional update; any other value makes the
                    // dialog forced.
                    if (mData.getForce_update() == 0) {
                        updateStatus = false;
                    } else {
                        updateStatus = true;
                    }
                    if (code > mAppVersionCode) {
                        new UpdateDialog.Builder(MainActivity.this)
                                .setVersionName("1.0.4")
                                .setForceUpdate(updateStatus)
                                .setUpdateLog("修複Bug" + "\n" + "優化用戶體驗")
                                .setDownloadUrl(download_url)
                                .show();
                    }
                }
            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String response) {

            }
        });
        getNet.getRequestJsonData("https://service.example/beer/zhoubianshop/api_v2.php?rec=version&type=4");
    }

    String registrationId;

    /**
     * Returns the raw Build.BRAND string, whose case varies from device to device.
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * The channel name sent as "brand"; push() overwrites it before every registration.
     */
    String pushBrand = "vivo";

    /**
     * Maps the device brand to a lowercase channel name by exact, case-sensitive string matches. A
     * spelling that appears in none of the lists gets the name in the last branch.
     */
    private void push() {
        long mAppVersionCode = SettingActivity.getAppVersionCode(getActivity());
        String brand = getDeviceBrand();
        if (brand.equals("Huawei")||brand.equals("HUAWEI")||brand.equals("HONOR")||brand.equals("honor")||brand.equals("nova")||brand.equals("NOVA")) {
            pushBrand = "huawei";
        } else if (brand.equals("xiaomi")||brand.equals("Xiaomi")||brand.equals("XIAOMI")) {
            pushBrand = "xiaomi";
        } else if (brand.equals("vivo")||brand.equals("VIVO")||brand.equals("Vivo") ) {
            pushBrand = "vivo";
        } else if (brand.equals("oppo")||brand.equals("OPPO")) {
            pushBrand = "oppo";
        } else if (brand.equals("Meizu")||brand.equals("MEIZU")|| brand.equals("meizu")) {
            pushBrand = "meizu";
        } else {
            pushBrand = "fcm";
        }
        GetNet getNet = new GetNet(this);
        HashMap<String, String> hashMap = new HashMap<>();
        // registrationId can still be null here if neither the preference nor the SDK had an id
        // yet; the registration broadcast calls push() again once one arrives.
        hashMap.put("deviceToken", registrationId);// 推送注册ID
        hashMap.put("mobile", HCFPreference.getInstance().getUserNumber(this));
        hashMap.put("act", "register");
        hashMap.put("group", HCFPreference.getInstance().getWUYE(this));
        hashMap.put("appName", "智通社區HK");
        hashMap.put("brand", pushBrand + "");// 手机品牌
        hashMap.put("appVersion", String.valueOf(mAppVersionCode));
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String result) {
                android.util.Log.i("注册推送成功", result);
                Gson gson = new Gson();
                HttpResult mData = gson.fromJson(result, HttpResult.class);
                // Only a code other than 200 is shown to the user, using the server's message
                // text.
                if (mData.getCode() != 200) {
                    ToastUtils.showToast(MainActivity.this, mData.getMessage());

                }
            }

            @Override
            public void parseErrorData(String error) {

            }

            @Override
            public void parseCacheData(String response) {

            }
        });
        getNet.getRequestJsonData("http://portal.example/push/jpush_client.php", hashMap);
    }

    /**
     * Created on each answer by initializeAgoraEngine and released in onDestroy; leaveChannel
     * tolerates it being null.
     */
    private RtcEngine mRtcEngine;

    // 声网设置
    // Handle SDK Events
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        // The SDK calls these handlers off the UI thread, so UI work is posted through
        // runOnUiThread. When the remote user goes offline, the call ends and the dialog closes,
        // which runs the dismiss cleanup.
        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MainActivity.this, "對方已掛斷,通話結束 ");
                    leaveChannel();
                    timerCancelMusic();
                    visitCustomerDialog.dismiss();
                }
            });

        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // connectTime restarts from 0 on each join. The talk timer starts only for an answered
        // call, which is when type is 1.
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i("onJoinChannelSuccess", "加入频道成功 " + uid);
            connectTime = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        timer.start();
                    }
                }
            });
        }

        // 他人加入頻道後，記錄對方的uid
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            // Keeps the remote user's id for the per-user volume setting in initializeAgoraEngine.
            super.onUserJoined(uid, elapsed);
            MainActivity.this.uId = uid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // Stats arrive periodically while in the channel. A user count below 2 means only the
        // local user is left, so the dialog is closed and its dismiss listener ends the call.
        @Override
        public void onRtcStats(RtcStats rtcStats) {
            super.onRtcStats(rtcStats);
            int users = rtcStats.users;  //SDK采集的频道内人数
            Log.i("onJoinChannelSuccess", "频道内人数 " + users);
            if (users < 2) {
                visitCustomerDialog.dismiss();
                ToastUtils.showToast(MainActivity.this, "對方已離開");
            }
        }
    };
    /**
     * Seconds elapsed in the current call, incremented once per timer tick and shown in the
     * dialog.
     */
    int connectTime;
    private void onRemoteUserLeft(int uid, int reason) {
        ToastUtils.showToast(this, "對方已掛斷");
    }

    private void onRemoteUserVoiceMuted(int uid, boolean muted) {
    }


    // 頻道相關

    int uId;

    // 檢測權限
    private void joinCall() {
        // 当API版本大于22时，动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查录音权限
            boolean microPhonePermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO,
                    PERMISSION_REQ_ID_RECORD_AUDIO);
            // If the permission is already granted, it joins now and hides the incoming-call
            // panel. Otherwise checkSelfPermission has just asked for it and returned false, and
            // onRequestPermissionsResult finishes the same two steps.
            if (microPhonePermission) {
                initAgoraEngineAndJoinChannel();
                visitCustomerDialog.getRlPhoneReceived().setVisibility(View.GONE);
            }
        } else {
            initAgoraEngineAndJoinChannel();
            visitCustomerDialog.getRlPhoneReceived().setVisibility(View.GONE);
        }

    }

    /**
     * The engine must be created before joinChannel uses mRtcEngine.
     */
    private void initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine();
        joinChannel();
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request with the given code and returns false at once, without waiting for the answer.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.i("checkSelfPermission", "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * Continues joinCall only for request code 22 when the first result is granted; a denial
     * leaves the dialog showing the received panel.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAgoraEngineAndJoinChannel();
            visitCustomerDialog.getRlPhoneReceived().setVisibility(View.GONE);
        }
    }

     // 初始化声网
    private void initializeAgoraEngine() {
        // Creates the engine with the app id from resources and mRtcEventHandler. It sets up a
        // speakerphone communication call with local audio unmuted. Any failure is rethrown as a
        // RuntimeException, which ends the process.
        try {
            mRtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), mRtcEventHandler);
            // 设置为通信场景模式
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            // 设置开始扬声器模式
            mRtcEngine.setEnableSpeakerphone(true);
            // 取消本地静音
            mRtcEngine.muteLocalAudioStream(false);
            mRtcEngine.startPreview();
            // uId is still 0 if the remote user has not joined yet, and the volume of 100 is
            // passed to the engine unchanged.
            mRtcEngine.adjustUserPlaybackSignalVolume(uId,100);
            mRtcEngine.adjustPlaybackSignalVolume(100);
        } catch (Exception e) {
            Log.e("", Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    // 加入频道 token，channelName, optionalInfo, optionalUid
    private void joinChannel() {
        // Joins with the token and channel from the notification; uid 0 lets the SDK pick the
        // local user id.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        mRtcEngine.joinChannel(agoraToken, channelName, "Extra Optional Data", 0);
    }


    // 離開頻道
    private void leaveChannel() {
        if (mRtcEngine != null)
            mRtcEngine.leaveChannel();
    }

// 时间格式化
    public String formatTime(long ms) {
        // Converts milliseconds to a zero-padded mm:ss string, e.g. 65000 gives second 65, minute
        // 1 and seconds 5, so "01:05", and 600000 gives "10:00".
        long second = ms / 1000;
        int minute = (int) (second / 60);
        int seconds = (int) (second % 60);
        if (minute < 10) {
            if (seconds < 10) {
                return "0" + minute + ":" + "0" + seconds;
            } else {
                return "0" + minute + ":" + seconds;
            }
        } else {
            if (seconds < 10) {

                return minute + ":" + "0" + seconds;
            } else {

                return minute + ":" + seconds;
            }
        }
    }

    // 通话计时器
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Talk timer that runs for 60 seconds with 1-second ticks. Each tick adds one to
        // connectTime and shows it after a fixed "00:00:" prefix, so the twelfth tick shows
        // "00:00:12".
        @Override
        public void onTick(long millisUntilFinished) {
            connectTime++;
            Log.e("通话倒计时", formatTime(millisUntilFinished));
            visitCustomerDialog.getTvTip().setText("00:00:"+connectTime);
            visitCustomerDialog.getTvDh().setVisibility(View.GONE);
        }

        // When the 60 seconds end, the dialog closes, the channel is left and the tip text is set
        // to the ended message.
        @Override
        public void onFinish() {
            Log.e("通话倒计时", "结束");
            if (visitCustomerDialog != null) {
                visitCustomerDialog.dismiss();
            }
            leaveChannel();
            timerCancel();
            visitCustomerDialog.getTvTip().setText("通话已结束");
        }
    };

    /**
     * Cancels the talk timer; cancelling one that never started does no harm.
     */
    public void timerCancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Created per incoming call by initSocket2 and closed in onDestroy or after callResult is set.
     */
    MyWebSocketClient myClient;
// 开门
    private void open(String door) {
        // Sends the door request with an MD5 digest from MD5Util, the user token and owner from
        // preferences, and the door from the notification. The result is handled in parseData.
        GetNet getNet = new GetNet(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("shenfen", MD5Util.getMd5Value("13800000000")); // 加密
        hashMap.put("usertoke", HCFPreference.getInstance().getToken2(getActivity()));
        hashMap.put("owner", HCFPreference.getInstance().getOwner(getActivity()));
        hashMap.put("door", door);
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String result) {
                Logger.e("获取开门结果" + result+door+HCFPreference.getInstance().getOwner(getActivity()));
                Gson gson = new Gson();
                OpenBean mData = gson.fromJson(result, OpenBean.class);
                if (mData != null) {
                    if (mData.getJieguo() != null) {
                        // A status of 1 means the door opened. The code then sends status "3",
                        // sets callResult to 1 so the socket closes on its next message, leaves
                        // the channel and dismisses the dialog.
                        if (mData.getJieguo().getStatus() == 1) {
                            ToastUtils.showToast(MainActivity.this, "开门成功");
                            String strSocket = sendData("3");
                            if (myClient.isOpen()) {
                                myClient.send(strSocket);
                            }
                            callResult = 1;
                            leaveChannel();
                            visitCustomerDialog.dismiss();
                            Logger.e("发送开门成功");
                        } else if (mData.getJieguo().getStatus() == -1) {
                            ToastUtils.showToast(MainActivity.this, "开门失败");
                        } else if (mData.getJieguo().getStatus() == 2)
                            ToastUtils.showToast(getActivity(), "手機號碼或密碼不正確!");
                        else if (mData.getJieguo().getStatus() == 3)
                            ToastUtils.showToast(getActivity(), "不明身份!");
                        else if (mData.getJieguo().getStatus() == 10)
                            ToastUtils.showToast(getActivity(), "10秒只能请求一次!");
                        else if (mData.getJieguo().getStatus() == 0)
                            ToastUtils.showToast(getActivity(), "操作有誤!");
                        else {
                            // Any status outside 1, -1, 2, 3, 10 and 0 sends the same request
                            // again with the same door.
                            open(door);
                        }
                    }
                }
            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String response) {
            }
        });
        getNet.getRequestJsonData("http://203.0.113.10/putinetjson/pthujiaodoor.php", hashMap);
    }

    /**
     * Static, so stopVoice can release the ringtone from anywhere; only one player is tracked at a
     * time.
     */
    private static MediaPlayer mediaPlayer;     //音频播放类

    /**
     * Stops, releases and clears the player, so a second call finds null and does nothing.
     */
    public static void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * Plays the raw ringtone resource once; any exception is printed and the call dialog goes on
     * without sound.
     */
    private void playVoice() {
        try {
            mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.music);
            mediaPlayer.start();
            //监听
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 倒计时
    private CountDownTimer timerMusic = new CountDownTimer(60000, 1000) {

        // Ringing limit of 60 seconds; ticks only log the time left. onFinish stops the ringtone
        // and dismisses the dialog, which ends an unanswered call.
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("播放音乐文件倒计时", formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            Log.e("播放音乐文件倒计时", "结束");
            stopVoice();
            timerCancelMusic();
            if (visitCustomerDialog != null) {
                visitCustomerDialog.dismiss();
            }
        }
    };
    /**
     * Cancels the ringing limit, for example once the call is answered, so the dialog is not
     * closed mid-call.
     */
    public void timerCancelMusic() {
        if (timerMusic != null) {
            timerMusic.cancel();
        }
    }

    /**
     * Keeps the screen on while this activity is in front, so a ringing or active call is not
     * interrupted by screen sleep. It then inspects the launching intent for a notification-open
     * payload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持app处于唤醒模式
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handleOpenClick();
    }

    /**
     * 0 until the user answers; the answer callback sets it to 1.
     */
    int type = 0;
// websocket 開啟監聽
    private void initSocket() {
        listener = new EchoWebSocketListener(new EchoWebSocketListener.disConnectListener() {
            @Override
            public void reconnect() {
                mSocket = client.newWebSocket(request, listener);
            }

            @Override
            public void received(final String text) {
                Log.e("接收到onMessage", text + "连接状态" + myClient.getReadyState());
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text.equals("-3")) {// 中途斷開
                            ToastUtils.showToast(MainActivity.this, "对方已取消!");
                            stopVoice();
                            visitCustomerDialog.dismiss();
                        }
                    }
                });
            }
        });
        request = new Request.Builder()
                .url("ws://203.0.113.20:2000")
                .build();
        client = new OkHttpClient.Builder().build();
        mSocket = client.newWebSocket(request, listener);

    }
    /**
     * Connects a new client for this call and blocks the calling thread for up to 3 seconds.
     * Connection and interrupt errors are only printed, so later sends check isOpen first. A "-3"
     * message means the caller cancelled. Any other message closes the client once callResult is 1
     * or 2.
     */
    private void initSocket2() {
        try {
            myClient = new MyWebSocketClient("ws://203.0.113.20:2000", new MyWebSocketClient.WebSocketListener() {
                @Override
                public void received(final String text) {
                    Log.e("接收到onMessage", text + "连接状态" + myClient.getReadyState());
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (text.equals("-3")) {// 中途斷開
                                ToastUtils.showToast(MainActivity.this, "对方已取消!");
                                visitCustomerDialog.dismiss();
                                stopVoice();
                            } else {
                                if (callResult == 1) {
                                    myClient.close();

                                } else if (callResult == 2) {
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
            // Until this returns, the UI thread is blocked, because initView calls initSocket2
            // directly.
            myClient.connectBlocking(3, TimeUnit.SECONDS);
            System.out.println("建立websocket连接");
        } catch (URISyntaxException | InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * 0 while the call is pending, 1 after the door opened and 2 after a reject.
     */
    private int callResult;
    private EchoWebSocketListener listener;
// 手機待機，厂商推送 点击通知栏extra数据是通知消息的参数  点击打开通知触发，可以处理打开APP和打开APP页面
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * 处理点击
     */
    private void handleOpenClick() {
        // Takes the payload from the intent's data URI first, and from the JMessageExtra extra if
        // that is empty; with neither it returns before any parsing.
        String extras = null;
        ToastUtils.showToast(MainActivity.this,"用户点击打开了通知!");
        //获取华为平台附带的jpush信息
        if (getIntent().getData() != null) {
            extras = getIntent().getData().toString();
        }
        //获取富媒体平台推送的消息
        if (TextUtils.isEmpty(extras) && getIntent().getExtras() != null) {
            extras = getIntent().getExtras().getString("JMessageExtra");
        }
        ToastUtils.showToast(MainActivity.this,"msg content is" + "拿到得数据"+extras);
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        String msgId = null;
        byte pushsdk = 0;
        String title = null;
        String content = null;
        String extra = null;
        String platform = null;
        try {
            // optString and optInt return empty strings and 0 for missing keys, so a partial
            // payload still parses.
            JSONObject jsonObject = new JSONObject(extras);
            msgId = jsonObject.optString(KEY_MSGID);
            // The SDK id is narrowed to a byte, which reportNotificationOpened and getPushSDKName
            // both take.
            pushsdk = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            title = jsonObject.optString(KEY_TITLE);
            content = jsonObject.optString(KEY_CONTENT);
            extra = jsonObject.optString(KEY_EXTRAS);
            ToastUtils.showToast(MainActivity.this,"拿到得数据"+"extras" + extra);
            platform = getPushSDKName(pushsdk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtils.showToast(MainActivity.this,"通知内容" +
                "msgId:" + String.valueOf(msgId) +
                "\n" + "title:" + String.valueOf(title) +
                "\n" + "content:" + String.valueOf(content) +
                "\n" + "extras:" + String.valueOf(extra) +
                "\n" + "platform:" + platform);
        // If the JSON failed to parse, msgId is still null and pushsdk still 0 when this report is
        // made.
        JPushInterface.reportNotificationOpened(this, msgId, pushsdk);
    }
    /**
     * Turns the SDK id from the payload into a name. Ids 0 to 6 and 8 have their own case, and any
     * other id, such as 7, keeps the "jpush" default.
     */
    private String getPushSDKName(byte pushSdk) {
        String result = "jpush";
        switch (pushSdk) {
            case 0:
                result = "jpush";
                break;
            case 1:
                result = "xiaomi";
                break;
            case 2:
                result = "huawei";
                break;
            case 3:
                result = "meizu";
                break;
            case 4:
                result = "oppo";
                break;
            case 5:
                result = "vivo";
                break;
            case 6:
                result = "asus";
                break;
            case 8:
                result = "fcm";
                break;
        }
        return result;
    }

    /**
     * On a registration broadcast it stores the new id and runs push() again, so the server gets
     * the id even when it arrived after onResume.
     */
    private final BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jiguang.demo.register".equals(intent.getAction())) {
                registrationId = intent.getStringExtra("registrationId");
                android.util.Log.e("获取到registrationId", "[onRegister的用户registrationId] " + registrationId);
                push();
            }
        }
    };


}

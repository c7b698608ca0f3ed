/*
 * Administrator home screen with two tabbed fragment pages, which also answers incoming voice-help
 * calls delivered as JPush notification extras. When the launching intent carries a call payload
 * with a token and a nonzero help type, initView opens a websocket, shows the call dialog, reports
 * status "0", rings, and starts a 60-second ring timeout. Accepting reports the status to the
 * server and joins an Agora voice channel, requesting microphone permission first if needed. A
 * successful join starts a 60-second call timer. The dialog, the socket, the engine, the flags
 * status_add, type and callResult, and the static ring player are shared by the dialog callbacks,
 * both timers, the Agora handler and socket messages, and any of these can end the call.
 */
package com.example.asus.gbzhitong.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.CallPushData;
import com.example.asus.gbzhitong.bean.HttpResult;
import com.example.asus.gbzhitong.bean.LoginError;
import com.example.asus.gbzhitong.bean.Result;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.dialog.CustomerHelpDialog;
import com.example.asus.gbzhitong.fragment.HelpRecordFragment;
import com.example.asus.gbzhitong.fragment.StateFragment;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.example.asus.gbzhitong.view.NoScrollViewPager;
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

import org.json.JSONObject;

public class AdminActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request code for the RECORD_AUDIO prompt. onRequestPermissionsResult matches it to continue
     * joining the channel after the user answers.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    /**
     * Static so the static stopVoice can reach it from any callback. It is null whenever no
     * ringtone is playing.
     */
    private static MediaPlayer mediaPlayer;
    private String addresss;
    /**
     * Agora channel token from the push payload. An empty token suppresses the call dialog, and
     * joinChannel passes it to the engine.
     */
    private String agoraToken;
    @BindView(R.id.main_activity_bar1)
    RadioButton btn_fg_1;
    @BindView(R.id.main_activity_bar2)
    RadioButton btn_fg_2;
    /**
     * Channel name from the push payload. joinChannel uses it, and sendData copies it into every
     * websocket status message.
     */
    private String channelName;
    /**
     * Seconds shown in the dialog during a call. It is reset to 0 on join success and incremented
     * once per call-timer tick.
     */
    int connectTime;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.content)
    FrameLayout content;
    CustomerHelpDialog customerHelpDialog;
    /**
     * Help record id from the push payload. deal sends it as the qzid parameter.
     */
    private String helpId;
    HelpRecordFragment helpRecordFragment;
    BaseFragmentAdapter mPagerAdapter;
    private RtcEngine mRtcEngine;
    private RadioButton[] mTabs;
    @BindView(R.id.vp_home_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.main_activity_bars)
    RadioGroup mainActivityBars;
    /**
     * Created only by initSocket2, which runs only when a call payload arrives.
     */
    MyWebSocketClient myClient;
    String notificationExtras;
    /**
     * Set to 2 when the user presses the dialog's positive button. After that, the next socket
     * message other than "-3" closes the socket.
     */
    int callResult;
    String registrationId;
    StateFragment stateFragment;
    /**
     * Remote user id recorded in onUserJoined. initializeAgoraEngine passes it to
     * adjustUserPlaybackSignalVolume.
     */
    int uId;
    /**
     * Index of the tab currently shown in the pager. position, below, instead tracks the last
     * radio selection so repeated checks are ignored.
     */
    private int currentTabIndex = 0;
    private int position = 0;
    /**
     * Set to 1 only when the user accepts. onJoinChannelSuccess starts the call timer only in that
     * case.
     */
    int type = 0;
    /**
     * Becomes 1 once the channel join succeeds. The dismiss listener and the decline path call
     * leaveChannel only when it is 1.
     */
    int status_add = 0;
    /**
     * Engine callbacks are delivered off the main thread, so each handler that touches views,
     * dialogs or timers posts its work with runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            AdminActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i("onJoinChannelSuccess", "加入频道成功 " + uid);
            AdminActivity.this.connectTime = 0;
            AdminActivity.this.status_add = 1;
            AdminActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AdminActivity.this.type == 1) {
                        AdminActivity.this.timerCall.start();
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            AdminActivity.this.uId = uid;
            AdminActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            super.onRtcStats(stats);
            Log.i("onJoinChannelSuccess", "频道内人数 " + stats.users);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            AdminActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(AdminActivity.this, "对方已挂断,通话结束 ");
                    AdminActivity.this.leaveChannel();
                    AdminActivity.this.timerCancelCall();
                    if (AdminActivity.this.customerHelpDialog != null) {
                        AdminActivity.this.customerHelpDialog.dismiss();
                    }
                    if (AdminActivity.this.myClient != null) {
                        AdminActivity.this.myClient.close();
                    }
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.i("onJoinChannelFail", "发起通话失败 " + err);
            AdminActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdminActivity.this.customerHelpDialog.dismiss();
                    AdminActivity.stopVoice();
                    if (AdminActivity.this.myClient != null) {
                        AdminActivity.this.myClient.close();
                    }
                }
            });
        }
    };
    /**
     * Ring timeout: 60 seconds with 1-second ticks that only log. If nobody answers, onFinish
     * tears down the dialog, the socket, the ring and this timer.
     */
    private CountDownTimer timerMusic = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("双方通话倒计时", AdminActivity.this.formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            Log.e("双方通话倒计时", "结束");
            if (AdminActivity.this.customerHelpDialog != null & AdminActivity.this.customerHelpDialog.isShowing()) {
                AdminActivity.this.customerHelpDialog.dismiss();
            }
            if (AdminActivity.this.myClient != null) {
                AdminActivity.this.myClient.close();
            }
            AdminActivity.stopVoice();
            AdminActivity.this.timerCancelMusic();
        }
    };
    /**
     * Caps a connected call at 60 seconds. Each tick reveals the dialog's time view and shows the
     * elapsed count.
     */
    private CountDownTimer timerCall = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("双方通话倒计时", AdminActivity.this.formatTime(millisUntilFinished));
            AdminActivity.this.customerHelpDialog.getTvTime().setVisibility(View.VISIBLE);
            AdminActivity.this.connectTime++;
            // The counter is appended unpadded. After the first tick connectTime is 1, giving
            // "00:00:1"; after twelve ticks it gives "00:00:12".
            AdminActivity.this.customerHelpDialog.getTvTime().setText("00:00:" + AdminActivity.this.connectTime);
        }

        @Override
        public void onFinish() {
            Log.e("双方通话倒计时", "结束");
            if (AdminActivity.this.customerHelpDialog != null) {
                AdminActivity.this.customerHelpDialog.dismiss();
            }
            AdminActivity.this.leaveChannel();
            AdminActivity.this.timerCancelCall();
            AdminActivity.stopVoice();
            if (AdminActivity.this.myClient != null) {
                AdminActivity.this.myClient.close();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin;
    }

    @Override
    protected void initView() {
        this.customerHelpDialog = new CustomerHelpDialog(getActivity());
        this.mainActivityBars.setOnCheckedChangeListener(this);
        this.helpRecordFragment = new HelpRecordFragment();
        this.stateFragment = new StateFragment();
        this.mPagerAdapter = new BaseFragmentAdapter(this);
        this.mPagerAdapter.addFragment(this.helpRecordFragment);
        this.mPagerAdapter.addFragment(this.stateFragment);
        this.mViewPager.setAdapter(this.mPagerAdapter);
        // The offscreen limit equals the page count, two, so both fragments stay alive while
        // switching tabs.
        this.mViewPager.setOffscreenPageLimit(this.mPagerAdapter.getCount());
        this.mTabs = new RadioButton[2];
        this.mTabs[0] = this.btn_fg_1;
        this.mTabs[1] = this.btn_fg_2;
        this.mTabs[0].setSelected(true);
        // Prefers the stored registration id and falls back to asking the JPush SDK when the
        // stored one is empty.
        this.registrationId = HCFPreference.getInstance().getRegistrationId(getActivity());
        if (TextUtils.isEmpty(this.registrationId)) {
            this.registrationId = JPushInterface.getRegistrationID(getActivity());
        }
        Log.e("获取到registrationId", "[onRegister的用户registrationId] " + this.registrationId);
        String title = null;
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            String message = null;
            if (extras != null) {
                // These keys read the JPush notification title, alert text and custom extra JSON
                // from the intent extras.
                title = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                message = extras.getString("cn.jpush.android.ALERT");
                this.notificationExtras = extras.getString("cn.jpush.android.EXTRA");
            }
            Log.e("获取到通知内容", "" + this.notificationExtras);
            Gson gson = new Gson();
            if (this.notificationExtras != null) {
                // The extra JSON is parsed into CallPushData, and the token, channel, address and
                // help id are copied into fields used later by the call flow.
                CallPushData callPushData = gson.fromJson(this.notificationExtras, CallPushData.class);
                this.agoraToken = callPushData.getAgoraToken();
                this.channelName = callPushData.getChannelName();
                this.addresss = callPushData.getAddr();
                this.helpId = callPushData.getHelpId();
                Log.e("获取到通知内容", "Title : " + title + "  Content : " + message);
                Log.e("通知接收内容", "语音频道名称" + callPushData.getChannelName());
                // Only a non-empty token with a nonzero help type is treated as an incoming call.
                // Otherwise the screen just shows its tabs.
                if (!TextUtils.isEmpty(this.agoraToken) && callPushData.getHelpType() != 0) {
                    // The socket is connected before the dialog so that the status "0" message
                    // sent below can go out. The connect blocks for up to 3 seconds.
                    initSocket2();
                    this.customerHelpDialog.createDialog(new CustomerHelpDialog.ISure() {
                        @Override
                        public void clickSure() {
                            AdminActivity.this.type = 1;
                            AdminActivity.this.deal();
                            AdminActivity.this.joinCall();
                            AdminActivity.stopVoice();
                            AdminActivity.this.timerCancelMusic();
                        }

                        @Override
                        public void clickStop() {
                            AdminActivity.this.leaveChannel();
                            AdminActivity.this.customerHelpDialog.dismiss();
                        }

                        @Override
                        public void clickPositive() {
                            if (AdminActivity.this.status_add == 1) {
                                AdminActivity.this.leaveChannel();
                            }
                            AdminActivity.stopVoice();
                            String s = AdminActivity.this.sendData("2");
                            if (AdminActivity.this.myClient.isOpen()) {
                                AdminActivity.this.myClient.send(s);
                            }
                            AdminActivity.this.callResult = 2;
                            AdminActivity.this.customerHelpDialog.dismiss();
                        }
                    }, callPushData);
                    this.customerHelpDialog.setCanceledOnTouchOutside(false);
                    this.customerHelpDialog.show();
                    // Tells the socket peer that the call dialog is now showing.
                    String s = sendData("0");
                    if (this.myClient.isOpen()) {
                        this.myClient.send(s);
                    }
                    playVoice();
                    this.timerMusic.start();
                    // Runs on every dismissal, including those from timers, errors and remote
                    // hang-up. It leaves the channel if joined, stops the ring and cancels the
                    // ring timeout.
                    this.customerHelpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (AdminActivity.this.status_add == 1) {
                                AdminActivity.this.leaveChannel();
                            }
                            AdminActivity.stopVoice();
                            AdminActivity.this.timerCancelMusic();
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing for the current index. Otherwise it moves the selected state between the tab
     * buttons and switches the pager page through the adapter.
     */
    private void selectTab(int index) {
        if (this.currentTabIndex != index) {
            this.mTabs[this.currentTabIndex].setSelected(false);
            this.mTabs[index].setSelected(true);
            this.currentTabIndex = index;
            this.mPagerAdapter.setCurrentItem(index);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_activity_bar1:
                if (this.position != 0) {
                    this.position = 0;
                    selectTab(0);
                    return;
                }
                return;
            case R.id.main_activity_bar2:
                if (this.position != 1) {
                    this.position = 1;
                    selectTab(1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Registers this device's push id with the user's mobile number, using act=register. A reply
     * code other than 200 shows the server's message, and request errors are ignored.
     */
    private void push() {
        GetNet getNet = new GetNet(this);
        HashMap<String, String> param = new HashMap<>();
        param.put("deviceToken", this.registrationId);
        param.put("mobile", HCFPreference.getInstance().getUserNumber(this));
        param.put("act", "register");
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String result) {
                Log.i("注册推送成功", result);
                Gson gson = new Gson();
                HttpResult httpResult = gson.fromJson(result, HttpResult.class);
                if (httpResult.getCode() != 200) {
                    ToastUtils.showToast(AdminActivity.this, httpResult.getMessage());
                }
            }

            @Override
            public void parseErrorData(String result) {
            }

            @Override
            public void parseCacheData(String result) {
            }
        });
        getNet.getRequestJsonData("http://push.example/push/jpush_client.php", param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (this.currentTabIndex) {
        }
        push();
    }

    /**
     * From Android M on, the microphone permission is checked at runtime. If it is missing, a
     * request is raised and the join continues in onRequestPermissionsResult. Earlier versions
     * join directly.
     */
    private void joinCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.RECORD_AUDIO", PERMISSION_REQ_ID_RECORD_AUDIO)) {
                initAgoraEngineAndJoinChannel();
                return;
            }
            return;
        }
        initAgoraEngineAndJoinChannel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Joins only if the first result is granted. A denial leaves the dialog open with no
        // channel joined.
        if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAgoraEngineAndJoinChannel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mRtcEngine != null) {
            RtcEngine.destroy();
        }
    }

    private void initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine();
        joinChannel();
    }

    /**
     * Returns true when the permission is already granted. Otherwise it raises the system request
     * with the given code and returns false, so the caller must wait for the result callback.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.i("checkSelfPermission", "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Creates the engine from the app-id string resource with the shared event handler, then sets
     * a communication profile, the speakerphone and unmuted local audio. Any failure is rethrown
     * unchecked, so it reaches the caller instead of continuing with no engine.
     */
    private void initializeAgoraEngine() {
        try {
            this.mRtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), this.mRtcEventHandler);
            this.mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            this.mRtcEngine.setEnableSpeakerphone(true);
            this.mRtcEngine.muteLocalAudioStream(false);
            this.mRtcEngine.startPreview();
            // uId holds whatever onUserJoined last recorded, which is 0 before any remote user has
            // joined.
            this.mRtcEngine.adjustUserPlaybackSignalVolume(this.uId, 100);
            this.mRtcEngine.adjustPlaybackSignalVolume(100);
        } catch (Exception e) {
            Log.e("", Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel() {
        // Passing uid 0 lets the Agora SDK assign this user's id. Success or failure arrives
        // through the event handler.
        this.mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        this.mRtcEngine.joinChannel(this.agoraToken, this.channelName, "Extra Optional Data", 0);
    }

    /**
     * Does nothing if the engine was never created, so teardown paths can call it before any join.
     */
    private void leaveChannel() {
        if (this.mRtcEngine != null) {
            this.mRtcEngine.leaveChannel();
        }
    }

    public void timerCancelMusic() {
        if (this.timerMusic != null) {
            this.timerMusic.cancel();
        }
    }

    public void timerCancelCall() {
        if (this.timerCall != null) {
            this.timerCall.cancel();
        }
    }

    /**
     * Truncates to whole seconds and zero-pads each part to two digits. For example, 65000 ms
     * gives 65 s, mi 1 and ss 5, so "01:05". 754000 ms gives mi 12 and ss 34, so "12:34". 59999 ms
     * gives "00:59".
     */
    public String formatTime(long millis) {
        long time = millis / 1000;
        int mi = (int) (time / 60);
        int ss = (int) (time % 60);
        if (mi < 10) {
            if (ss < 10) {
                return "0" + mi + ":0" + ss;
            }
            return "0" + mi + ":" + ss;
        } else if (ss < 10) {
            return "" + mi + ":0" + ss;
        } else {
            return "" + mi + ":" + ss;
        }
    }

    /**
     * Posts status s_zt=1 for the current help id with the stored admin token and ownerwy values.
     * The reply is first parsed as LoginError. If it holds an index_putinet object, that object's
     * status picks an error toast. Otherwise it is parsed as Result, and status 1 refreshes the
     * help record list by calling the fragment's onResume.
     */
    private void deal() {
        GetNet getNet = new GetNet(getActivity());
        HashMap<String, String> param = new HashMap<>();
        // The shenfen field is the MD5Util hash of a fixed string.
        param.put("shenfen", MD5Util.getMd5Value("10000000000"));
        param.put("wytoke", HCFPreference.getInstance().getAdminToken(getActivity()));
        param.put("ownerwy", HCFPreference.getInstance().getAdminOwnerwy(getActivity()));
        param.put("qzid", this.helpId);
        param.put("s_zt", "1");
        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String result) {
                Logger.e("改变状态操作成功" + result);
                Log.i("成功", result);
                Gson gson = new Gson();
                LoginError loginError = gson.fromJson(result, LoginError.class);
                if (loginError == null || loginError.getIndex_putinet() == null) {
                    Result result2 = gson.fromJson(result, Result.class);
                    if (result2.getJieguo().getStatus() == 1) {
                        AdminActivity.this.helpRecordFragment.onResume();
                        return;
                    }
                    return;
                }
                if (loginError.getIndex_putinet().getStatus() == 0) {
                    ToastUtils.showToast(AdminActivity.this.getActivity(), "輸入不完整,請重新輸入!");
                } else if (loginError.getIndex_putinet().getStatus() == 1) {
                    ToastUtils.showToast(AdminActivity.this.getActivity(), "該用戶未激活,請聯系物業管理處！");
                } else if (loginError.getIndex_putinet().getStatus() == 2) {
                    ToastUtils.showToast(AdminActivity.this.getActivity(), "手机号码或密码不正确!");
                } else if (loginError.getIndex_putinet().getStatus() == 3) {
                    ToastUtils.showToast(AdminActivity.this.getActivity(), "不明身份!");
                } else {
                    // Any index_putinet status other than 0 to 3 ends up here.
                    ToastUtils.showToast(AdminActivity.this.getActivity(), "請不要重複操作，每10秒只能提交壹次登錄請求!");
                }
            }

            @Override
            public void parseCacheData(String result) {
            }

            @Override
            public void parseErrorData(String result) {
                // A network failure shows the generic net_error string.
                ToastUtils.showToast(AdminActivity.this.getActivity(), AdminActivity.this.getString(R.string.net_error));
            }
        });
        getNet.getRequestJsonData("http://203.0.113.1/putinetjson/wuyecljg.php", param);
    }

    /**
     * Opens the websocket and waits up to 3 seconds for the handshake. URI and interruption errors
     * are only printed, so senders check isOpen before sending.
     */
    private void initSocket2() {
        try {
            this.myClient = new MyWebSocketClient("ws://203.0.113.2:2000", new MyWebSocketClient.WebSocketListener() {
                @Override
                public void received(final String text) {
                    Log.e("接收到onMessage", text + "连接状态" + AdminActivity.this.myClient.getReadyState());
                    AdminActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (text.equals("-3")) {
                                ToastUtils.showToast(AdminActivity.this, "对方已取消!");
                                AdminActivity.this.customerHelpDialog.dismiss();
                                AdminActivity.stopVoice();
                            } else if (AdminActivity.this.callResult == 1) {
                                AdminActivity.this.myClient.close();
                            } else if (AdminActivity.this.callResult == 2) {
                                AdminActivity.this.myClient.close();
                            }
                        }
                    });
                }

                @Override
                public void reconnect() {
                }
            });
            this.myClient.connectBlocking(3, TimeUnit.SECONDS);
            System.out.println("建立websocket连接");
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the status message as a JSON object. For example, sendData("2") with channel "abc"
     * gives the keys status "2", door "0" and channelName "abc", with key order following the
     * HashMap.
     */
    private String sendData(String status) {
        String door = "0";
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        data.put("door", door);
        data.put("channelName", this.channelName);
        Log.e("TAG", "sendData: " + "");
        return new JSONObject(data).toString();
    }

    /**
     * Stops and releases the player, then clears the reference. Repeated calls do nothing, and a
     * later playVoice creates a new player.
     */
    public static void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Creates a player for the raw ringtone resource and starts it. Any exception is only printed,
     * so the call dialog still shows without sound.
     */
    private void playVoice() {
        try {
            mediaPlayer = MediaPlayer.create(this, R.raw.music);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a staff work-status screen with a live clock and three panels: start work, stop work, and
 * unwork, the last of which restarts work. initView picks the panel from the status and day stored
 * in HCFPreference. It also starts a thread that posts the current time to a Handler once a second
 * until onDestroyView interrupts it. A panel tap sets type (1 to start work, 2 to pause) and opens
 * a confirm dialog. Confirming switches panels and calls deal, which sends type to the server and,
 * on success, stores the returned status and day for the next initView.
 */
package com.example.asus.gbzhitong.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.LoginError;
import com.example.asus.gbzhitong.bean.Result;
import com.example.asus.gbzhitong.common.MyFragment;
import com.example.asus.gbzhitong.dialog.StatusTipDialog;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StateFragment extends MyFragment {

    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.ll_start_work)
    LinearLayout llStartWork;
    @BindView(R.id.ll_stop_work)
    LinearLayout llStopWork;
    @BindView(R.id.ll_unwork)
    LinearLayout llUnwork;
    StatusTipDialog tipDialog;
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initView() {

        tipDialog = new StatusTipDialog(getAttachActivity());


        //获取系统时间
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The Handler is created in initView on the main thread, so this is where the
                // clock text reaches the views; it writes the same HH:mm:ss string to both the
                // start and end labels.
                tvStart.setText((String) msg.obj);
                tvEnd.setText((String) msg.obj);
            }
        };
        // The loop ends only through interruption: onDestroyView interrupts the thread, sleep
        // throws, and control leaves the while loop through the catch block.
        clockThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {

                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());
                        String result = formatter.format(curDate);

                        // handleMessage reads only obj, the formatted time; the message code is
                        // not checked.
                        handler.sendMessage(handler.obtainMessage(100, result));
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        clockThread.start();


        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Today's date in the same day format that toDate produces, so it can be compared with the
        // stored DkTime string directly.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());
        String str_date = formatter.format(curDate);

        Logger.e("Calendar获取当前日期" + str_date);

        // A stored day other than today means no status change has been recorded today, so the
        // start-work panel is shown whatever the stored status is.
        if(!HCFPreference.getInstance().getDkTime(getActivity()).equals(str_date)){
            llStartWork.setVisibility(View.VISIBLE);
            llStopWork.setVisibility(View.GONE);
            llUnwork.setVisibility(View.GONE);

        }else{

            // For today, a stored status of "2" shows the unwork panel and "1" shows the stop
            // panel; any other value falls back to the start panel.
            if (HCFPreference.getInstance().getDkStatus(getActivity()).equals("2")) {
                llUnwork.setVisibility(View.VISIBLE);
                llStopWork.setVisibility(View.GONE);
                llStartWork.setVisibility(View.GONE);
            } else if (HCFPreference.getInstance().getDkStatus(getActivity()).equals("1")) {
                llStartWork.setVisibility(View.GONE);
                llStopWork.setVisibility(View.VISIBLE);
                llUnwork.setVisibility(View.GONE);
            } else {
                llStartWork.setVisibility(View.VISIBLE);
                llStopWork.setVisibility(View.GONE);
                llUnwork.setVisibility(View.GONE);
            }
        }
    }

    Handler handler;
    Thread clockThread;


    @Override
    protected int getLayout() {
        return R.layout.admin_status_fragment;
    }

    @Override
    protected void requestData() {

    }




    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the clock thread when the view goes away, so it no longer posts text for labels of
        // a destroyed view.
        clockThread.interrupt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void showDialog(String txt) {
        tipDialog.createDialog(new StatusTipDialog.ISure() {
            @Override
            public void clickSure() {
                //确定开启状态
                //开启工作状态
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }

                // deal is asynchronous, so the panels below switch right away, before the server
                // replies.
                deal();
                if (type == 1) {
                    llStartWork.setVisibility(View.GONE);
                    llUnwork.setVisibility(View.GONE);
                    llStopWork.setVisibility(View.VISIBLE);
                }
                //暂停工作
                if (type == 2) {
                    // For type 2, the stop panel is hidden and the unwork panel shown; the start
                    // panel's visibility is left as it was.
                    llUnwork.setVisibility(View.VISIBLE);
                    llStopWork.setVisibility(View.GONE);
                }

            }

            @Override
            public void clickPositive() {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }, txt, "確認");
        // The dialog closes only through its buttons.
        tipDialog.setCanceledOnTouchOutside(false);//点击dialog外部不取消
        tipDialog.show();

    }




    /**
     * Reads the type field at call time; onViewClicked sets it just before the dialog opens.
     */
    private void deal() {
        GetNet net = new GetNet(getActivity());

        HashMap<String, String> params = new HashMap<>();
        params.put("shenfen", MD5Util.getMd5Value("13800000000"));
        params.put("wytoke", HCFPreference.getInstance().getAdminToken(getActivity()));
        params.put("ownerwy", HCFPreference.getInstance().getAdminOwnerwy(getActivity()));
        params.put("s_zt", type + "");


        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String response) {
                Logger.e("操作成功" + response);
                Log.i("成功", response);
                Gson gson = new Gson();

                // The reply is first read as the error shape. Only when index_putinet is missing
                // is it read as a Result. Status codes 0 to 3 each get their own message, and any
                // other code gets the repeat-request message.
                LoginError error = gson.fromJson(response, LoginError.class);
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
                    Result result = gson.fromJson(response, Result.class);
                    // Only status 1 stores anything or changes views; any other status leaves the
                    // screen and preferences unchanged.
                    if (result.getJieguo().getStatus() == 1) {
                        // stime is in seconds. It is formatted twice: once with the time of day
                        // for the labels, and once as a day for DkTime, which initView later
                        // compares with today.
                        String date = stampToDate(result.getJieguo().getStime() + "");

                        String time=toDate(result.getJieguo().getStime()+"");
                        Logger.e("打卡时间"+time);
                        HCFPreference.getInstance().setIsDkStatus(getActivity(), result.getJieguo().getSzt());
                        HCFPreference.getInstance().setDkTime(getActivity(),time);
                        // Splitting the "yyyy-MM-dd HH:mm:ss" string on whitespace gives two
                        // items, so index 1 is the HH:mm:ss part.
                        List<String> items = Arrays.asList(date.split("\\s+"));

                        if (type == 1) {
                            tvStartTime.setText(items.get(1) + "已開啟");
                            tvEnd.setText(items.get(1));
                        }

                        if (type == 2) {
                            llUnwork.setVisibility(View.VISIBLE);
                            llStopWork.setVisibility(View.GONE);
                            tvEndTime.setText(items.get(1) + "已休息");
                            ivStatus.setBackground(getResources().getDrawable(R.drawable.work));
                        }




                    }


                }

            }

            @Override
            public void parseCacheData(String response) {
            }

            @Override
            public void parseErrorData(String error) {
                ToastUtils.showToast(getActivity(), getString(R.string.net_error));
            }
        });
        net.getRequestJsonData("http://203.0.113.10/putinetjson/ptwyzt.php", params);


    }


    /**
     * Requested status: 1 to start work, 2 to pause. deal sends it and its reply handler reads it
     * again, so a new tap before the reply arrives changes which branch runs.
     */
    int type;

    /**
     * Converts a seconds timestamp string to local "yyyy-MM-dd HH:mm:ss". A non-numeric value, or
     * one above 2147483647, makes the parse throw NumberFormatException. Multiplying by 1000L does
     * the math in long: 1500 seconds gives 1,500,000 ms, and int math would overflow for any value
     * above 2147483.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        int i = Integer.parseInt(s);
        Date date = new Date(i * 1000L);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * The same conversion as stampToDate, but to the day-only format that matches initView's
     * comparison string.
     */
    public static String toDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        long lt = new Long(s);
        int i = Integer.parseInt(s);
        Date date = new Date(i * 1000L);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * The start and unwork panels both set type 1 with the same prompt; only the stop panel sets
     * type 2.
     */
    @OnClick({R.id.ll_start_work, R.id.ll_stop_work, R.id.ll_unwork})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_work:
                //开启工作状态
                type = 1;
                showDialog("是否確認開啟狀態，祝您工作愉快");
                break;
            case R.id.ll_stop_work:
                //暂停工作
                type = 2;
                showDialog("您是要休息了嗎？祝您生活愉快");
                break;
            case R.id.ll_unwork:
                //开启工作状态
                type = 1;
                showDialog("是否確認開啟狀態，祝您工作愉快");
                break;
        }
    }
}

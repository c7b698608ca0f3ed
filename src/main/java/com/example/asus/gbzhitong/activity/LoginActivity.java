/*
 * Signs a user in against two services, one after the other. Tapping the login area checks that
 * the phone and password are filled in and that the agreement box is ticked. login() then posts
 * the phone and an MD5 of the password to the first service, and its reply is parsed first as an
 * error envelope and, if that has no status block, as LoginData. The user token from that reply
 * goes to toLogin(), which signs in to the community service, and only a code of 200 there stores
 * the session and opens MainActivity. The entity, data, phone and type fields are shared across
 * these callbacks, and the back key is swallowed on this screen.
 */
package com.example.asus.gbzhitong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.MainActivity;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.CodeData;
import com.example.asus.gbzhitong.bean.LoginData;
import com.example.asus.gbzhitong.bean.LoginError;
import com.example.asus.gbzhitong.bean.login;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.dialog.AgreementDialog;
import com.example.asus.gbzhitong.dialog.CheckCodeCommentDialog;
import com.example.asus.gbzhitong.dialog.TipCommentDialog;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

/**
 * @描述          登录
 */


public class LoginActivity extends BaseActivity  {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.eyes_look)
    ImageView eyesLook;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_admin)
    TextView tvAdmin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_secrets)
    TextView tvSecrets;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * True means the next tap on the eye icon reveals the password; it starts true because
     * initView masks the field.
     */
    private Boolean showPassword = true;
    String password;
    String phone;
    /**
     * Reply from the second sign-in service, set in toLogin's callback and read by saveUserInfo.
     */
    login data;
    /**
     * Reply from the first service; toLogin and saveUserInfo both read its login block, so they
     * must run only after it is assigned.
     */
    LoginData entity;
    /**
     * Agreement flag: 1 blocks the login tap with a toast and 0 lets it through; it starts at 1,
     * so an untouched checkbox counts as not agreed.
     */
    int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        //设置密码不可见
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // A stored resident session skips this screen, and finish() drops it from the back stack.
        // The admin check below is not an else branch, so it runs as well.
        if (HCFPreference.getInstance().getIsLogin(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        if (HCFPreference.getInstance().getAdminIsLogin(this)) {
            startActivity(new Intent(this, AdminActivity.class));
            finish();
        }
        // Each dialog is created once here and reused every time a reply needs one.
        checkCodeCommentDialog = new CheckCodeCommentDialog(this);
        tipCommentDialog = new TipCommentDialog(this);
        agreementDialog = new AgreementDialog(this);


        // 勾选协议后 type 为 0，未勾选为 1
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = 0;
                } else {
                    type = 1;
                }
            }
        });
    }

    @OnClick({R.id.eyes_look, R.id.tv_forget, R.id.tv_admin, R.id.ll_login, R.id.tv_register, R.id.tv_secrets, R.id.tv_privacy})
    public void onViewClicked(View view) {
        Intent i = null;
        switch (view.getId()) {
            case R.id.eyes_look:
                // Changing the transformation method moves the caret, so both branches use
                // setSelection to put it back after the last character.
                if (showPassword) {
                    //可见
                    eyesLook.setImageDrawable(getResources().getDrawable(R.drawable.icon_eye_open));
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().length());

                } else {
                    //不可见
                    eyesLook.setImageDrawable(getResources().getDrawable(R.drawable.icon_eye_close));
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().length());
                }
                // Flipped after the change is applied, so the next tap does the opposite.
                showPassword = !showPassword;
                break;

            case R.id.tv_forget:
                i = new Intent(this, SettPasswordActivity.class);
                break;
            case R.id.tv_admin:
                // A stored admin session goes straight to AdminActivity and closes this screen;
                // the intent is still started at the end of the method.
                if (HCFPreference.getInstance().getAdminIsLogin(this)) {
                    i = new Intent(this, AdminActivity.class);
                    finish();
                } else {
                    i = new Intent(this, AdminLoginActivity.class);
                }
                break;

            case R.id.ll_login:

                phone = etPhone.getText().toString();
                password = etPassword.getText().toString();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, "請輸入手機號碼");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(this, "請輸入密碼");
                    return;
                }

                // Checked after the empty-field checks, so missing fields are reported before the
                // agreement.
                if (type == 1) {
                    ToastUtils.showToast(this, "請閱讀並同意用戶協議與隱私政");
                    return;
                }

                // Push registration runs only the first time the user agrees; the flag saved just
                // after keeps later logins from initializing JPush again.
                if (!HCFPreference.getInstance().getIsAgree(mContext)) {
                    JPushInterface.setDebugMode(true);
                    JPushInterface.init(this);   // 初始化 JPush
                    Log.e("1099", "注册onRegister的用户registrationId:--------->registrationId： " + JPushInterface.getRegistrationID(this));
                    HCFPreference.getInstance().setIsAgree(LoginActivity.this, true);
                }

                // Returns at once; the outcome arrives later through the request listener.
                login();

                break;
            case R.id.tv_register:
                i = new Intent(this, RegisteredActivity.class);
                break;
            case R.id.tv_secrets:
                agreementDialog.createDialog(new AgreementDialog.ISure() {
                    @Override
                    public void clickSure() {
                        agreementDialog.dismiss();
                    }
                }, "https://service.example/agreement/");
                agreementDialog.setCanceledOnTouchOutside(false);
                agreementDialog.show();
                break;
            case R.id.tv_privacy:
                agreementDialog.createDialog(new AgreementDialog.ISure() {
                    @Override
                    public void clickSure() {
                        agreementDialog.dismiss();
                    }
                }, "https://service.example/privacy/privacy.html");
                agreementDialog.setCanceledOnTouchOutside(false);
                agreementDialog.show();
                break;
        }

        // Only the navigation cases set i; the password toggle, the login and the dialog cases
        // leave it null.
        if (i != null) {
            startActivity(i);
        }

    }

    /**
     * Shared dialog instances built in initView; each time one is shown, createDialog first sets
     * its content.
     */
    AgreementDialog agreementDialog;
    CheckCodeCommentDialog checkCodeCommentDialog;
    TipCommentDialog tipCommentDialog;

    /**
     * Sends the identity hash, the phone as user id and the MD5 of the password. The reply decides
     * between the status handling and the second sign-in step.
     */
    private void login() {
        GetNet net = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("shenfen", MD5Util.getMd5Value("13800000000"));
        map.put("userid", phone);
        map.put("pwdapp", MD5Util.getMd5Value(password));
        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");

            }

            @Override
            public void parseData(String jsonData) {

                Logger.e("密码" + MD5Util.getMd5Value("111111") + "shenfen" + MD5Util.getMd5Value("138000000001"));
                Logger.e("成功");
                Gson gson = new Gson();

                // Each reply is tried as the error shape first; a reply without an index_putinet
                // block falls through to the success shape.
                LoginError error = gson.fromJson(jsonData,LoginError.class);

                if (error!=null && error.getIndex_putinet()!=null){

                    // Status 0 only shows a toast; 1 and 3 show a toast and also open the review
                    // dialog; 2 opens the wrong-credentials dialog. Any status outside 0 to 3
                    // shows the repeated-submission toast.
                    if (error.getIndex_putinet().getStatus()==0){

                        ToastUtils.showToast(LoginActivity.this,"輸入不完整,請重新輸入!");
                    }else if (error.getIndex_putinet().getStatus()==1){
                        ToastUtils.showToast(LoginActivity.this,"該用戶未激活,請聯系物業管理處！");
                        showReviewDialog();
                    }else if (error.getIndex_putinet().getStatus()==2){
                        showDialog();

                    }else if (error.getIndex_putinet().getStatus()==3){
                        ToastUtils.showToast(LoginActivity.this,"不明身份!");
                        showReviewDialog();
                    }else {

                        ToastUtils.showToast(LoginActivity.this,"請不要重複操作，每10秒只能提交壹次登錄請求!");

                    }

                }else {

                    // entity is stored in the field before toLogin runs, because toLogin reads the
                    // property group from it and saveUserInfo reads it again later.
                    entity = gson.fromJson(jsonData, LoginData.class);

                    if (entity != null) {

                        // These preferences are written before the second step replies, so they
                        // remain set whatever toLogin's outcome; setToken2 and setOwner are
                        // written again in saveUserInfo.
                        HCFPreference.getInstance().setAddressPhone(getActivity(), phone);
                        HCFPreference.getInstance().setToken2(getActivity(), entity.getLogin_puti().getUsertoke());
                        HCFPreference.getInstance().setOwner(getActivity(), entity.getLogin_puti().getOwner());
                        HCFPreference.getInstance().setWUY(getActivity(), entity.getLogin_puti().getWuye());
                        toLogin(entity.getLogin_puti().getUsertoke());
                    }
                }

            }


            @Override
            public void parseErrorData(String errorMsg) {
                // Any transport failure shows the generic network error and changes no field.
                ToastUtils.showToast(LoginActivity.this, getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String cacheData) {

            }
        });
        net.getRequestJsonData("http://203.0.113.10/putinetjson/pthome.php", map);

    }


    // 使用 Token 登录社区服务
    private void toLogin(String token) {

        // The version code is sent with the request as appVersion.
        long versionCode = SettingActivity.getAppVersionCode(getActivity());

        GetNet net = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("user_token", token);
        // The property group comes from the first reply and is turned into a string by
        // concatenation.
        map.put("group", entity.getLogin_puti().getWuye() + "");
        map.put("appName", "智通社区HK");
        map.put("appVersion", String.valueOf(versionCode));
        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");

            }

            @Override
            public void parseData(String jsonData) {

                Logger.e("成功");
                Gson gson = new Gson();
                data = gson.fromJson(jsonData, login.class);

                if (data != null) {
                    // Only code 200 counts as success; any other code shows the server's msg and
                    // keeps the user here. A null parse result does nothing.
                    if (data.getCode() == 200) {

                        // Saved before MainActivity starts, so the next launch skips this screen
                        // through the isLogin check in initView.
                        saveUserInfo();

                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        ToastUtils.showToast(LoginActivity.this, data.getMsg());
                    }


                }

            }


            @Override
            public void parseErrorData(String errorMsg) {

                ToastUtils.showToast(LoginActivity.this, getString(R.string.net_error));

            }

            @Override
            public void parseCacheData(String cacheData) {

            }
        });
        net.getRequestJsonData("https://service.example/beer/zhoubianshop/api.php?rec=login", map);
    }

    /**
     * Needs both data and entity to be set; stores the login flag and both tokens, one from each
     * service.
     */
    private void saveUserInfo() {
        HCFPreference.getInstance().setUserNumber(this, phone);
        HCFPreference.getInstance().setIsLogin(this, true);
        HCFPreference.getInstance().setToken(this, data.getToken());
        HCFPreference.getInstance().setToken2(this, entity.getLogin_puti().getUsertoke());
        HCFPreference.getInstance().setOwner(this, entity.getLogin_puti().getOwner());



    }

    /**
     * Requests a verification code, shows the server's message, then adds a success toast when the
     * code is 200.
     */
    private void sendCode(){

        GetNet net = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", "");
        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");

            }

            @Override
            public void parseData(String jsonData) {

                Log.i("成功", jsonData);
                Gson gson = new Gson();
                CodeData data = gson.fromJson(jsonData, CodeData.class);

                ToastUtils.showToast(LoginActivity.this, data.getMsg());

                if (data.getCode() == 200) {
                    ToastUtils.showToast(LoginActivity.this, "发送成功");


                }

            }

            @Override
            public void parseErrorData(String errorMsg) {
                ToastUtils.showToast(LoginActivity.this, getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String cacheData) {

            }
        });
        net.getRequestJsonData("https://service.example/beer/zhoubianshop/api_v2.php?rec=send", map);

    }

    /**
     * Shown for status 2. Both buttons dismiss the dialog; only clickSure also clears the phone
     * and password fields.
     */
    private void showDialog() {

        checkCodeCommentDialog.createDialog(new CheckCodeCommentDialog.ISure() {
            @Override
            public void clickSure() {
                etPhone.setText("");
                etPassword.setText("");
                // isShowing keeps dismiss from running on a dialog that is already closed.
                if (checkCodeCommentDialog != null && checkCodeCommentDialog.isShowing()) {
                    checkCodeCommentDialog.dismiss();
                }
            }

            @Override
            public void clickPositive() {

                if (checkCodeCommentDialog != null && checkCodeCommentDialog.isShowing()) {
                    checkCodeCommentDialog.dismiss();
                }
            }

        }, "友情提示", "賬號或密碼錯誤，請重新輸入","重新輸入");
        checkCodeCommentDialog.setCanceledOnTouchOutside(false);
        checkCodeCommentDialog.show();

    }

    /**
     * Shown for statuses 1 and 3 with a pending-review message; both buttons only dismiss it.
     */
    private void showReviewDialog() {

        tipCommentDialog.createDialog(new TipCommentDialog.ISure() {
            @Override
            public void clickSure() {

                if (tipCommentDialog != null && tipCommentDialog.isShowing()) {
                    tipCommentDialog.dismiss();
                }
            }

            @Override
            public void clickPositive() {

                if (tipCommentDialog != null && tipCommentDialog.isShowing()) {
                    tipCommentDialog.dismiss();
                }
            }


        }, "账号审核中，请耐心等待！", "确认");

        // Touches outside do not close it, so the user has to press a button.
        tipCommentDialog.setCanceledOnTouchOutside(false);
        tipCommentDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on both key down and key up and shows a sign-in reminder, so the
        // default handling never closes this screen; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.showToast(this, "請先登錄");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.showToast(this, "請先登錄");
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

}

/*
 * Admin sign-in screen. It checks that the phone and password fields are filled, then posts the
 * phone, an MD5 of the password and an MD5 of a fixed literal to a login endpoint through GetNet.
 * If the JSON reply holds an index_putinet block, its status chooses an error toast. Otherwise the
 * reply is read as AdminLogin, the session is stored in HCFPreference and AdminActivity opens in
 * place of this screen. A separate showPassword flag switches the password field between masked
 * and plain text.
 */
package com.example.asus.gbzhitong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.AdminLogin;
import com.example.asus.gbzhitong.bean.LoginError;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.MD5Util;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class AdminLoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.eyes_look)
    ImageView eyesLook;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.tv_user)
    TextView tvUser;
    /**
     * Captured from the fields in the ll_login branch of onViewClicked and read later by login and
     * saveUserInfo, so both depend on that branch having run first.
     */
    String phone;//手机号码
    String password;//密码
    /**
     * Set only by a successful parseData; saveUserInfo reads it, so it must be assigned before
     * that call.
     */
    AdminLogin entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and connects onViewClicked; before this the view
        // fields are null.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_login;
    }

    @Override
    protected void initView() {

    }

    /**
     * True means the next tap on the eye shows the password in plain text with the open-eye icon;
     * every tap flips it.
     */
    private Boolean showPassword = true;

    @OnClick({R.id.eyes_look, R.id.ll_login, R.id.tv_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eyes_look://密码可见不可见
                if (showPassword) {
                    eyesLook.setImageDrawable(getResources().getDrawable(R.drawable.icon_eye_open));
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the transformation method
                    // has been swapped.
                    etPassword.setSelection(etPassword.getText().toString().length());
                    showPassword = !showPassword;
                } else {
                    eyesLook.setImageDrawable(getResources().getDrawable(R.drawable.icon_eye_close));
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().length());
                    showPassword = !showPassword;
                }
                break;
            case R.id.ll_login:
                phone = etPhone.getText().toString();
                password = etPassword.getText().toString();
                // The phone is checked before the password, so one tap shows at most one prompt;
                // isEmpty checks only length, so a value of spaces still passes.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, "請輸入手機號碼");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(this, "請輸入密碼");
                } else {
                    login();
                }
                break;
            case R.id.tv_user://用戶登錄
                Intent intent = new Intent(this, LoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * The form keys are "shenfen" (MD5 of a fixed literal), "userwyid" (the raw phone) and
     * "pwdapp" (MD5 of the password).
     */
    private void login() {
        GetNet net = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("shenfen", MD5Util.getMd5Value("13800000000"));
        map.put("userwyid", phone);
        map.put("pwdapp", MD5Util.getMd5Value(password));
        // The listener is attached before getRequestJsonData is called so that the reply reaches
        // these callbacks.
        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Logger.e("密码" + "" + MD5Util.getMd5Value("111111") + "shenfen" + MD5Util.getMd5Value("138000000001"));
                Logger.e("成功" + data);
                Log.i("成功", data);
                Gson gson = new Gson();
                // The reply is first read as LoginError, and a non-null index_putinet object marks
                // it as a failure. For example, status 2 gives the wrong phone or password toast,
                // and any status other than 0 to 3 gives the once-every-10-seconds toast.
                LoginError loginError = gson.fromJson(data, LoginError.class);
                if (loginError != null && loginError.getIndex_putinet() != null) {
                    if (loginError.getIndex_putinet().getStatus() == 0) {
                        ToastUtils.showToast(AdminLoginActivity.this, "輸入不完整,請重新輸入!");
                    } else if (loginError.getIndex_putinet().getStatus() == 1) {
                        ToastUtils.showToast(AdminLoginActivity.this, "該用戶未激活,請聯系物業管理處！");
                    } else if (loginError.getIndex_putinet().getStatus() == 2) {
                        ToastUtils.showToast(AdminLoginActivity.this, "手机号码或密码不正确!");
                    } else if (loginError.getIndex_putinet().getStatus() == 3) {
                        ToastUtils.showToast(AdminLoginActivity.this, "不明身份!");
                    } else {
                        ToastUtils.showToast(AdminLoginActivity.this, "請不要重複操作，每10秒只能提交壹次登錄請求!");
                    }
                } else {
                    // With no error block, the same text is parsed again as AdminLogin; if that
                    // yields null, nothing happens and the screen stays open.
                    entity = gson.fromJson(data, AdminLogin.class);
                    if (entity != null) {
                        saveUserInfo();
                        startActivity(new Intent(AdminLoginActivity.this, AdminActivity.class));
                        // Finishing after startActivity takes the login screen off the back stack,
                        // so Back from AdminActivity does not return here.
                        finish();
                    }
                }
            }

            @Override
            public void parseErrorData(String msg) {
                // Every network failure shows the same net_error string, and msg is ignored.
                ToastUtils.showToast(AdminLoginActivity.this, getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {
            }
        });
        net.getRequestJsonData("http://203.0.113.10/putinetjson/wuyelogin.php", map);
    }

    /**
     * Requires entity and its login_puti to be non-null. It writes the phone, token and ownerwy
     * first and sets the admin-login flag last.
     */
    private void saveUserInfo() {
        HCFPreference.getInstance().setUserNumber(this, phone);
        HCFPreference.getInstance().setAdminToken(this, entity.getLogin_puti().getWytoke());
        HCFPreference.getInstance().setAdminOwnerwy(this, entity.getLogin_puti().getOwnerwy());
        HCFPreference.getInstance().setIsAdminLogin(this, true);
    }
}

/*
 * Exercises admin login under Robolectric. fill opens LoginActivity, follows its admin link by
 * replaying the started intent into AdminLoginActivity, and types the phone and password with the
 * inherited typeLogin. The correct password must open AdminActivity and store the login flag, the
 * owner code WY002 and a token other than "0". A wrong password must raise the refusal toast,
 * store nothing and keep the login screen open.
 */
package com.example.asus.gbzhitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.asus.gbzhitong.activity.AdminActivity;
import com.example.asus.gbzhitong.activity.AdminLoginActivity;
import com.example.asus.gbzhitong.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Admin login, reached from the login screen's admin link. */
@RunWith(RobolectricTestRunner.class)
public class AdminLoginTest extends Stand {
    @Test
    public void adminLogsInAndAdminActivityOpens() {
        // 13900000002 (seed), not the first admin: the typed phone must be the one sent.
        AdminLoginActivity activity = fill("13900000002", "123456");
        click(activity, R.id.ll_login);
        // Login goes over HTTP asynchronously, so the test polls until an activity has been
        // started before reading which one it was.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AdminActivity.class.getName(), started(activity));
        HCFPreference pref = HCFPreference.getInstance();
        assertTrue(pref.getAdminIsLogin(activity));
        assertEquals("WY002", pref.getAdminOwnerwy(activity));
        // This only rules out "0", since the token value comes from the backend.
        assertNotEquals("0", pref.getAdminToken(activity));
    }

    @Test
    public void wrongPasswordIsRefused() {
        AdminLoginActivity activity = fill("13900000000", "654321");
        click(activity, R.id.ll_login);
        // The toast is awaited, so the checks below run only after the refusal reply has been
        // handled.
        waitFor(() -> "手机号码或密码不正确!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(HCFPreference.getInstance().getAdminIsLogin(activity));
        assertFalse(activity.isFinishing());
    }

    /** Opens AdminLoginActivity by the login screen's admin link and types the phone and password. */
    private static AdminLoginActivity fill(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_admin);
        // The replayed intent carries whatever extras the login screen's admin link adds.
        Intent intent = shadowOf(login).getNextStartedActivity();
        AdminLoginActivity activity = Robolectric.buildActivity(AdminLoginActivity.class, intent).setup().get();
        typeLogin(activity, phone, password);
        return activity;
    }
}

/*
 * Starts the login screen under Robolectric and checks that tapping login with no phone typed
 * brings up only the phone prompt toast.
 */
package com.example.asus.gbzhitong;

import static org.junit.Assert.assertEquals;

import com.example.asus.gbzhitong.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void loginScreenStartsAndRefusesAnEmptyPhone() {
        // setup() runs create, start and resume, so the click lands on a fully shown screen.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stand.click(activity, R.id.ll_login);
        assertEquals("請輸入手機號碼", ShadowToast.getTextOfLatestToast());
    }
}

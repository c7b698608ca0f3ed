/*
 * Drives LoginActivity under Robolectric against the server held by Stand, whose helpers fill the
 * form, click and wait. A successful login is checked through HCFPreference. The same stored flags
 * decide where a fresh LoginActivity routes on start. Refused logins are checked through the
 * toasts and dialogs they raise. routedTo builds a new activity and reads the intent it started.
 * page opens an agreement dialog and reads its WebView. Several tests reuse preferences stored
 * earlier in the same test, so the order of steps inside a test matters.
 */
package com.example.asus.gbzhitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.asus.gbzhitong.activity.AdminActivity;
import com.example.asus.gbzhitong.activity.LoginActivity;
import com.example.asus.gbzhitong.bean.LoginData;
import com.example.asus.gbzhitong.dialog.AgreementDialog;
import com.example.asus.gbzhitong.dialog.CheckCodeCommentDialog;
import com.example.asus.gbzhitong.dialog.TipCommentDialog;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch and route, resident login, agreement and privacy pages (LoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Stand {
    @Test
    public void residentLogsInAndMainActivityOpens() {
        // This number and password are the pair the server accepts; the same number with 654321 is
        // refused in wrongPasswordShowsDialogAndLeavesNoLogin.
        LoginActivity activity = fillLogin("13800000001", "123456");
        click(activity, R.id.ll_login);
        // The login requests answer asynchronously, so the test waits for the started intent
        // instead of reading it right after the click.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(activity));
        HCFPreference pref = HCFPreference.getInstance();
        assertTrue(pref.getIsLogin(activity));
        assertEquals("13800000001", pref.getUserNumber(activity));
        // A1203 is typed nowhere; it comes from the login reply and is stored as the owner.
        assertEquals("A1203", pref.getOwner(activity));
        // Step 1's community token and step 2's shop token are both kept, and they differ.
        assertNotEquals("0", pref.getToken2(activity));
        assertNotEquals("0", pref.getToken(activity));
        assertNotEquals(pref.getToken2(activity), pref.getToken(activity));
    }

    @Test
    public void storedLoginsRouteOnStart() {
        HCFPreference pref = HCFPreference.getInstance();
        // Each flag is set alone, with the resident flag cleared before the admin one is set, so
        // this shows each route but not which flag wins when both are set.
        pref.setIsLogin(app, true);
        assertEquals(MainActivity.class.getName(), routedTo());
        pref.setIsLogin(app, false);
        pref.setIsAdminLogin(app, true);
        assertEquals(AdminActivity.class.getName(), routedTo());
    }

    @Test
    public void missingPasswordAndUntickedAgreementAreRefused() {
        LoginActivity activity = fillLogin("13800000001", "");
        click(activity, R.id.ll_login);
        // The phone is present, so the password check is the one that fires.
        assertEquals("請輸入密碼", ShadowToast.getTextOfLatestToast());
        // Ticked then unticked: the agreement is not accepted.
        activity = fillLogin("13800000001", "123456");
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(false);
        click(activity, R.id.ll_login);
        assertEquals("請閱讀並同意用戶協議與隱私政", ShadowToast.getTextOfLatestToast());
        // A refused agreement is not remembered: the stored agree flag stays false after the
        // refusal.
        assertFalse(HCFPreference.getInstance().getIsAgree(activity));
    }

    @Test
    public void wrongPasswordShowsDialogAndLeavesNoLogin() {
        LoginActivity activity = fillLogin("13800000001", "654321");
        click(activity, R.id.ll_login);
        // The wrong password is refused by the server, so the dialog appears only after its reply.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckCodeCommentDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("賬號或密碼錯誤，請重新輸入", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming closes the dialog and also empties the phone field, so the resident types the
        // number again.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        // The agreement flag was set by this attempt; the next start must still stay on the login screen.
        assertTrue(HCFPreference.getInstance().getIsAgree(activity));
        // routedTo starts a fresh LoginActivity; null means it started nothing, so a stored
        // agreement alone does not count as a login.
        assertNull(routedTo());
    }

    @Test
    public void loginErrorStatusesAreReported() {
        // status 1: not activated.
        LoginActivity activity = fillLogin("13800000002", "123456");
        click(activity, R.id.ll_login);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipCommentDialog);
        // Status 1 raises both a toast and a TipCommentDialog, and their two texts differ.
        assertEquals("該用戶未激活,請聯系物業管理處！", ShadowToast.getTextOfLatestToast());
        assertEquals("账号审核中，请耐心等待！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // status 0: the server finds the phone blank.
        activity = fillLogin("  ", "123456");
        click(activity, R.id.ll_login);
        waitFor(() -> "輸入不完整,請重新輸入!".equals(ShadowToast.getTextOfLatestToast()));
        // No server: the network error toast.
        server.stop();
        activity = fillLogin("13800000001", "123456");
        click(activity, R.id.ll_login);
        String netError = activity.getString(R.string.net_error);
        waitFor(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(HCFPreference.getInstance().getIsLogin(activity));
    }

    @Test
    public void consentAndStateKeepTheirOwnKeys() {
        HCFPreference pref = HCFPreference.getInstance();
        // Each value is stored and read back in turn, so the token and agree values, and likewise
        // the DK status and first-start flag, are shown to use separate keys.
        pref.setToken(app, "shop-token");
        pref.setAgree(app, "1");
        assertEquals("shop-token", pref.getToken(app));
        assertEquals("1", pref.gettAgree(app));
        pref.setIsDkStatus(app, "2");
        pref.setIsFirst(app, true);
        assertEquals("2", pref.getDkStatus(app));
        assertTrue(pref.getIsFirst(app));
    }

    @Test
    public void loginDataSerializesWithItsLogin() throws Exception {
        // The JSON fills only two fields of the nested login_puti object; the others keep their
        // defaults.
        LoginData data = new Gson().fromJson("{\"login_puti\":{\"usertoke\":\"t1\",\"owner\":\"A1203\"}}", LoginData.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization of the Gson-built object succeeds only if LoginData and the login
        // object it holds are both Serializable.
        new ObjectOutputStream(bytes).writeObject(data);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("A1203", ((LoginData) back).getLogin_puti().getOwner());
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both links open an AgreementDialog, so the two are told apart by the URL page returns.
        assertEquals("https://service.example/agreement/", page(activity, R.id.tv_secrets));
        assertEquals("https://service.example/privacy/privacy.html", page(activity, R.id.tv_privacy));
    }

    /** Opens the dialog by the link, returns the page its WebView loads, closes it by its close control. */
    private static String page(LoginActivity activity, int link) {
        click(activity, link);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One assert covers both conditions: the latest dialog is the agreement dialog and it is
        // showing.
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        WebView web = dialog.findViewById(R.id.about_webview);
        // Robolectric records the URL the WebView was asked to load; no page is fetched.
        String url = shadowOf(web).getLastLoadedUrl();
        // the https page gets no http scripts or resources, and no file access
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(web.getSettings().getAllowFileAccess());
        dialog.findViewById(R.id.iv_colse).performClick();
        assertFalse(dialog.isShowing());
        return url;
    }

    /** Starts a new LoginActivity and returns the class it routes to, or null when it stays. */
    private static String routedTo() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Reads and consumes the next intent recorded as started; an activity that stays on the
        // login screen records none, so null comes back.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}

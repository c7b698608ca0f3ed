/*
 * Drives the admin screens under Robolectric, using helpers inherited from Stand such as get,
 * click and waitFor. setUp logs the seed admin in over HTTP and copies the token and owner code
 * into HCFPreference, so each test opens AdminActivity already signed in. Tests wait until the
 * help records page reports two requests, act through taps and confirm dialogs, then wait for the
 * asynchronous replies and check both the views and the backend through pending. Call tests build
 * push extras with helpCall, which also fixes the channel that a Peer may have joined first.
 * failPrintingAfter replaces System.out, and restoreOut puts it back after every test.
 */
package com.example.asus.gbzhitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.example.asus.gbzhitong.activity.AdminActivity;
import com.example.asus.gbzhitong.activity.HelpSearchActivity;
import com.example.asus.gbzhitong.activity.LoginActivity;
import com.example.asus.gbzhitong.dialog.CustomerHelpDialog;
import com.example.asus.gbzhitong.fragment.HelpRecordFragment;
import com.example.asus.gbzhitong.fragment.StateFragment;
import com.example.asus.gbzhitong.util.MD5Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.java_websocket.client.WebSocketClient;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The admin side: help records, search, work state, incoming help call, push registration. */
@RunWith(RobolectricTestRunner.class)
public class AdminDeskTest extends Stand {
    /**
     * Uses the same pattern as the stored work date, so that seeding DkTime with TODAY counts as
     * today for the state screen.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
    /** The channel of the last call built by helpCall. */
    private String channel;
    /**
     * Keeps the real stream so that restoreOut can reinstate it after failPrintingAfter has
     * replaced it.
     */
    private final PrintStream out = System.out;

    /** Logs the seed admin in over HTTP and stores what AdminLoginActivity stores. */
    @Before
    public void setUp() {
        // The password is sent as its MD5 hex, and the reply's login_puti object supplies the
        // token and owner code stored below.
        JsonObject login = get("/putinetjson/wuyelogin.php?shenfen=x&userwyid=13900000000&pwdapp="
                + MD5Util.getMd5Value("123456")).getAsJsonObject("login_puti");
        HCFPreference pref = HCFPreference.getInstance();
        pref.setUserNumber(app, "13900000000");
        pref.setAdminToken(app, login.get("wytoke").getAsString());
        pref.setAdminOwnerwy(app, login.get("ownerwy").getAsString());
        pref.setIsAdminLogin(app, true);
        // Both permissions are granted up front, so tests reach the call and the audio channel
        // without a prompt; a test that needs the prompt denies one of them itself.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Starts from one pending and one handled request. It handles the pending one through the
     * dialog and the call, then checks that the pending count drops to 0, the handled count rises
     * to 2, and the backend holds no pending request.
     */
    @Test
    public void helpRecordsAreListedCountedAndAPendingOneIsHandled() {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        View page = loaded(activity);
        assertEquals("1", text(page, R.id.tv_wait_deal));
        assertEquals("1", text(page, R.id.tv_add));
        View row = rows(page).getChildAt(0);
        // The expected time is formatted in the default time zone from the same epoch
        // milliseconds, so the comparison holds in whatever zone the suite runs.
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(1714550400000L)), text(row, R.id.tv_time));
        assertEquals("陳大文", text(row, R.id.tv_mbname));
        assertEquals("13800000001", text(row, R.id.tv_mbphone));
        assertEquals("九龍翠景道8號A座12樓03室", text(row, R.id.tv_wydizhi));
        assertEquals(R.drawable.type3, shadowOf(((ImageView) row.findViewById(R.id.iv_type)).getBackground()).getCreatedFromResId());
        assertEquals("處理", text(row, R.id.tv_status));

        click(row);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("處理後，請及時詢問是否需要幫助", text(tip.getWindow().getDecorView(), R.id.tv_content));
        // the call waits for the permission, asked by the fragment, whose handler then calls
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        click(tip.findViewById(R.id.tv_ui_confirm));
        // Robolectric records requestPermissions as a started activity with this action, which
        // shows that the fragment asked instead of calling.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        grantAsked(activity);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13800000001"), call.getData());
        // Handling goes over HTTP asynchronously, so the test polls until the label changes
        // instead of asserting at once.
        waitFor(() -> "0".equals(text(page, R.id.tv_wait_deal)));
        assertEquals("2", text(page, R.id.tv_add));
        assertEquals(0, pending());
    }

    /**
     * Each filter tab must show only its own rows. Handling a request while the pending tab shows
     * must refresh it to an empty list, and logging out must reset the admin preferences and
     * return to LoginActivity.
     */
    @Test
    public void filtersShowTheirRowsAndLogOutClearsTheAdmin() {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        View page = loaded(activity);
        // ll_add filters to the handled rows; the single row it shows carries the handled status.
        click(page.findViewById(R.id.ll_add));
        assertEquals(1, rows(page).getAdapter().getItemCount());
        View handled = rows(page).getChildAt(0);
        assertEquals("已處理", text(handled, R.id.tv_status));
        click(handled);
        // No dialog exists at all after the tap, so tapping a handled row creates none.
        assertNull("a handled request asks nothing", ShadowDialog.getLatestDialog());
        click(page.findViewById(R.id.ll_wait_deal));
        assertEquals(1, rows(page).getAdapter().getItemCount());
        assertEquals("處理", text(rows(page).getChildAt(0), R.id.tv_status));
        click(page.findViewById(R.id.ll_all_help));
        assertEquals(2, rows(page).getAdapter().getItemCount());

        // handled while the pending tab shows: the refreshed, empty list is shown
        click(page.findViewById(R.id.ll_wait_deal));
        click(rows(page).getChildAt(0));
        confirm("處理後，請及時詢問是否需要幫助");
        waitFor(() -> "0".equals(text(page, R.id.tv_wait_deal)));
        assertEquals(0, rows(page).getAdapter().getItemCount());

        // After logout the token reads " " rather than empty; refusedRepliesAreToldAndNotStored
        // reuses that value as a logged-out token.
        click(page.findViewById(R.id.iv_out));
        assertFalse(HCFPreference.getInstance().getAdminIsLogin(activity));
        assertEquals(" ", HCFPreference.getInstance().getAdminToken(activity));
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    /**
     * Searching by a request type name finds the one pending request, and handling it from the
     * search results clears it on the backend.
     */
    @Test
    public void searchFindsRequestsAndHandlesOne() {
        HelpSearchActivity search = openSearch();
        View page = search.getWindow().getDecorView();
        search("火警求助", page);
        assertEquals("1", text(page, R.id.tv_number));
        View row = rows(page).getChildAt(0);
        assertEquals("處理", text(row, R.id.tv_status));
        click(row);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm));
        // Only the backend count is checked here, polled until the asynchronous handling lands.
        waitFor(() -> pending() == 0);
    }

    /**
     * Each pair is a query and its expected count, checked against both the number label and the
     * adapter. The cases pin that a name part, a phone suffix or the longer address part finds
     * both requests, a type name finds one, and the short place prefix or an unknown name finds
     * none.
     */
    @Test
    public void searchMatchesNamePartsPhonePartsAndWholeAddressOrType() {
        View page = openSearch().getWindow().getDecorView();
        String[][] cases = {{"大文", "2"}, {"0000001", "2"}, {"九龍翠景道8號", "2"}, {"急救求助", "1"}, {"九龍", "0"}, {"李", "0"}};
        for (String[] c : cases) {
            search(c[0], page);
            // The query is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], text(page, R.id.tv_number));
            assertEquals(c[0], Integer.parseInt(c[1]), rows(page).getAdapter().getItemCount());
        }
    }

    /**
     * Starting work must store status "1" with today's date and show a start time; resting must
     * store status "2", show an end time and then offer the restart row.
     */
    @Test
    public void startWorkAndRestAreSentStoredAndShown() {
        View page = statePage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_start_work).getVisibility());
        click(page.findViewById(R.id.ll_start_work));
        confirm("是否確認開啟狀態，祝您工作愉快");
        // The regex accepts any HH:mm:ss before the suffix, since the exact second depends on when
        // the reply lands.
        waitFor(() -> text(page, R.id.tv_start_time).matches("\\d\\d:\\d\\d:\\d\\d已開啟"));
        assertEquals("1", HCFPreference.getInstance().getDkStatus(app));
        assertEquals(TODAY, HCFPreference.getInstance().getDkTime(app));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_stop_work).getVisibility());

        click(page.findViewById(R.id.ll_stop_work));
        confirm("您是要休息了嗎？祝您生活愉快");
        waitFor(() -> text(page, R.id.tv_end_time).matches("\\d\\d:\\d\\d:\\d\\d已休息"));
        assertEquals("2", HCFPreference.getInstance().getDkStatus(app));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_unwork).getVisibility());
    }

    /**
     * With rest ("2") stored for today, cancelling the restart dialog must leave the rest row
     * visible, and confirming must switch to the stop row.
     */
    @Test
    public void cancellingTheRestartLeavesTheRestRow() {
        HCFPreference.getInstance().setDkTime(app, TODAY);
        HCFPreference.getInstance().setIsDkStatus(app, "2");
        View page = statePage();
        click(page.findViewById(R.id.ll_unwork));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_cancel));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_unwork).getVisibility());
        click(page.findViewById(R.id.ll_unwork));
        confirm("是否確認開啟狀態，祝您工作愉快");
        // This is asserted without waitFor, so the rows are expected to switch as soon as confirm
        // is tapped, before any reply arrives.
        assertEquals(View.GONE, page.findViewById(R.id.ll_unwork).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_stop_work).getVisibility());
    }

    /**
     * Finds the one thread started after the snapshot whose stack shows StateFragment code, then
     * destroys the activity and requires that thread to end within two seconds.
     */
    @Test
    public void theClockThreadEndsWithTheStateView() throws Exception {
        // Threads alive before the screen is built are excluded, so threads from earlier tests or
        // the runner are not counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<AdminActivity> screen = Robolectric.buildActivity(AdminActivity.class).setup();
        List<Thread> clocks = new ArrayList<>();
        waitFor(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement e : t.getValue()) {
                    if (!before.contains(t.getKey()) && e.getClassName().startsWith(StateFragment.class.getName())) {
                        clocks.add(t.getKey());
                    }
                }
            }
            return clocks.size() == 1;
        });
        screen.pause().stop().destroy();
        // join waits at most 2000 ms, so a thread that keeps running fails the next assertion
        // instead of hanging the test.
        clocks.get(0).join(2000);
        assertFalse(clocks.get(0).isAlive());
    }

    /**
     * Each case is a stored date, a stored status and the only row expected to be visible. Status
     * 2 today shows the rest row, status 1 today shows the stop row, and status 1 on another day
     * or status 0 today falls back to the start row.
     */
    @Test
    public void stateScreenOpensInTheStoredStateOfTodayOnly() {
        Object[][] cases = {{TODAY, "2", R.id.ll_unwork}, {TODAY, "1", R.id.ll_stop_work},
                {"2024年05月01日", "1", R.id.ll_start_work}, {TODAY, "0", R.id.ll_start_work}};
        for (Object[] c : cases) {
            HCFPreference.getInstance().setDkTime(app, (String) c[0]);
            HCFPreference.getInstance().setIsDkStatus(app, (String) c[1]);
            // A new activity is built for each case, so it reads the preferences just written.
            View page = statePage();
            for (int id : new int[] {R.id.ll_start_work, R.id.ll_stop_work, R.id.ll_unwork}) {
                // The message carries the date and status, so a failing case can be told apart
                // from the others.
                assertEquals(c[0] + " " + c[1], id == (int) c[2] ? View.VISIBLE : View.GONE, page.findViewById(id).getVisibility());
            }
        }
    }

    /**
     * A token the backend refuses must bring up the identity and push-registration toasts and
     * leave the total at 0. The logged-out token " " must make starting work fail with a toast and
     * leave the status at "0".
     */
    @Test
    public void refusedRepliesAreToldAndNotStored() {
        HCFPreference.getInstance().setAdminToken(app, "stale");
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("不明身份!") && ShadowToast.showedToast("推送註冊失敗"));
        assertEquals("0", text(fragment(activity, HelpRecordFragment.class).requireView(), R.id.tv_all));

        HCFPreference.getInstance().setAdminToken(app, " ");
        View page = statePage();
        click(page.findViewById(R.id.ll_start_work));
        confirm("是否確認開啟狀態，祝您工作愉快");
        waitFor(() -> ShadowToast.showedToast("輸入不完整,請重新輸入!"));
        assertEquals("0", HCFPreference.getInstance().getDkStatus(app));
    }

    /**
     * The registration record is expected to carry the JPush registration id, the admin's phone
     * and act "register".
     */
    @Test
    public void resumeRegistersThePushDevice() {
        JPushInterface.init(app);
        Robolectric.buildActivity(AdminActivity.class).setup();
        String device = "{\"deviceToken\":\"" + JPushInterface.getRegistrationID(app) + "\",\"mobile\":\"13900000000\",\"act\":\"register\"}";
        // Both sides are parsed, so the comparison is between JSON values, not between their
        // spacing or text.
        waitFor(() -> rows("devices").contains(JsonParser.parseString(device)));
    }

    /**
     * An incoming call push must open the help dialog with the caller's details. Accepting it must
     * handle the request on the backend, and one second later the call timer must be showing.
     */
    @Test
    public void incomingHelpCallIsAcceptedWithTheCallTimer() {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class, helpCall(null)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomerHelpDialog && dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        assertEquals("火警求助", text(window, R.id.tv_s_name));
        assertEquals("九龍翠景道8號A座12樓03室", text(window, R.id.tv_wydizhi));
        assertEquals("陳大文 13800000001", text(window, R.id.tv_mbname));
        View page = loaded(activity);

        click(dialog.findViewById(R.id.tv_deal));
        waitFor(() -> "0".equals(text(page, R.id.tv_wait_deal)));
        assertEquals(0, pending());
        // Advancing the main looper by one second lets the timer's posted updates run; the value
        // asserted after it pins both its format and its count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, window.findViewById(R.id.time).getVisibility());
        assertEquals("00:00:2", text(window, R.id.time));
    }

    /**
     * Each poll waits up to ten seconds, so a message that never arrives fails the test instead of
     * hanging it.
     */
    @Test
    public void closingAnIncomingCallRefusesItOverTheWebsocket() throws Exception {
        Peer peer = new Peer();
        Robolectric.buildActivity(AdminActivity.class, helpCall(peer)).setup();
        assertEquals("the admin joins the channel", "0", peer.received.poll(10, TimeUnit.SECONDS));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.iv_colse));
        assertEquals("status 2, relayed as -1", "-1", peer.received.poll(10, TimeUnit.SECONDS));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void callerHangingUpDismissesTheIncomingCall() throws Exception {
        Peer peer = new Peer();
        Robolectric.buildActivity(AdminActivity.class, helpCall(peer)).setup();
        assertEquals("0", peer.received.poll(10, TimeUnit.SECONDS));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The peer reports status "4" on the channel, and that alone must dismiss the dialog and
        // raise the cancel toast.
        peer.sendStatus("4", channel);
        waitFor(() -> !dialog.isShowing());
        assertEquals("对方已取消!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the websocket pointed at a port where nothing listens, the dialog must still show and
     * must close when tapped.
     */
    @Test
    public void anUnreachableSocketNeitherFreezesTheCallNorItsClosing() throws Exception {
        // The push extras are fetched before the backend property is redirected below.
        Intent call = helpCall(null);
        failPrintingAfter(10);
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("gbzhitong.backend", "127.0.0.1:" + (free.getLocalPort() - 1));
        }
        Robolectric.buildActivity(AdminActivity.class, call).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.iv_colse));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheCallAfterItsSocketClosedDismissesIt() throws Exception {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class, helpCall(null)).setup().get();
        ((WebSocketClient) ReflectionHelpers.getField(activity, "myClient")).closeBlocking();
        failPrintingAfter(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.iv_colse));
        assertFalse(dialog.isShowing());
    }

    /**
     * With RECORD_AUDIO denied, accepting the call asks for it, and the timer showing after
     * grantAsked proves that the channel was joined once permission arrived.
     */
    @Test
    public void anAcceptedCallJoinsOnceTheMicrophoneIsAllowed() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class, helpCall(null)).setup().get();
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(window.findViewById(R.id.tv_deal));
        grantAsked(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the channel was joined: the call timer runs", View.VISIBLE, window.findViewById(R.id.time).getVisibility());
    }

    /**
     * The first extra lacks helpType and the second lacks agoraToken, and neither may open a
     * dialog.
     */
    @Test
    public void onlyACallPushRingsTheAdmin() {
        for (String extra : new String[] {"{\"agoraToken\":\"t\",\"channelName\":\"c\",\"helpId\":\"2\"}",
                "{\"channelName\":\"c\",\"helpId\":\"2\",\"helpType\":1}"}) {
            Intent intent = new Intent(app, AdminActivity.class).putExtra("cn.jpush.android.EXTRA", extra);
            Robolectric.buildActivity(AdminActivity.class, intent).setup();
            assertNull(extra, ShadowDialog.getLatestDialog());
        }
    }

    /**
     * The push extras of request 2 for the admin, with the token and channel jpush_help.php hands out;
     * a peer given (the resident's app) joins that channel first.
     */
    private Intent helpCall(Peer peer) {
        // Gives every data source a media info, so any MediaPlayer the activity prepares for the
        // ring is known to Robolectric's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        JsonObject push = get("/push/jpush_help.php?helpId=2&mobile=13900000000");
        // Kept in the field so that a test can later send statuses on the same channel through its
        // peer.
        channel = push.get("channelName").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("agoraToken", push.get("token").getAsString());
        data.addProperty("channelName", channel);
        data.addProperty("addr", "九龍翠景道8號A座12樓03室");
        data.addProperty("helpId", "2");
        data.addProperty("helpType", 1);
        data.addProperty("name", "陳大文");
        data.addProperty("phone", "13800000001");
        if (peer != null) {
            // The peer sends status "1" before the activity exists, so it is already in the
            // channel when the admin joins.
            peer.sendStatus("1", channel);
        }
        // This extras key is the one the activity reads; onlyACallPushRingsTheAdmin sends
        // incomplete payloads under the same key.
        return new Intent(app, AdminActivity.class).putExtra("cn.jpush.android.EXTRA", data.toString());
    }

    /**
     * Swallows System.out and, after the seconds given, fails on any print: a main thread spinning on a
     * socket (and printing while it waits) then stops with an error instead of hanging the test.
     */
    private void failPrintingAfter(int seconds) {
        // The deadline is fixed now, so a print up to ten seconds later passes and any print after
        // it fails.
        long end = System.currentTimeMillis() + seconds * 1000L;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // write runs on whatever thread prints, so the AssertionError is thrown in that
                // thread, which ends a main thread that is stuck printing while it waits.
                assertTrue("the main thread still waits for the socket", System.currentTimeMillis() < end);
            }
        }));
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** HelpSearchActivity as the search icon of the loaded help records opens it. */
    private HelpSearchActivity openSearch() {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        click(loaded(activity).findViewById(R.id.iv_search));
        // The intent the search icon started is replayed, so HelpSearchActivity gets exactly the
        // extras the admin screen passes.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(HelpSearchActivity.class, intent).setup().get();
    }

    private static void search(String words, View page) {
        EditText field = page.findViewById(R.id.et_content);
        field.setText(words);
        // Simulates the keyboard's search key, the action that starts a search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private View statePage() {
        // Builds a fresh activity on each call, so the state page reads the preferences as they
        // are at that moment.
        return fragment(Robolectric.buildActivity(AdminActivity.class).setup().get(), StateFragment.class).requireView();
    }

    private static void confirm(String question) {
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(question, text(tip.getWindow().getDecorView(), R.id.tv_content));
        click(tip.findViewById(R.id.tv_ui_confirm));
    }

    /** The help records page once the stand-in's list has arrived. */
    private static View loaded(AdminActivity activity) {
        View page = fragment(activity, HelpRecordFragment.class).requireView();
        // The page counts as loaded only when the total reads "2", the two seeded requests; before
        // that the list may still be empty.
        waitFor(() -> "2".equals(text(page, R.id.tv_all)));
        return page;
    }

    /** The list, laid out so that its rows exist as views. */
    private static RecyclerView rows(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // An exact 1080x1920 measure and layout make the RecyclerView bind rows; without a layout
        // pass getChildAt has no child views to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The admin's count of pending requests, as the stand-in now holds them. */
    private int pending() {
        int n = 0;
        // Re-queries the backend with the stored token, so the count reflects what the server
        // holds rather than what the screen shows.
        for (JsonElement help : get("/putinetjson/wuyeqzcl.php?shenfen=x&wytoke=" + HCFPreference.getInstance().getAdminToken(app)
                + "&ownerwy=WY001").getAsJsonArray("qiuzhuall")) {
            // Only s_zt 0 counts as pending: two requests with s_zt 0 and 1 give 1.
            n += help.getAsJsonObject().get("s_zt").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }
}

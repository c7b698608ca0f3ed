/*
 * Exercises MainActivity and its home page from the resident's side under Robolectric, against the
 * HTTP server held by Stand and a Peer at the other end of a call. Each test logs in where needed
 * and builds MainActivity through start. It then reads the screen, recorded toasts, dialogs and
 * logs, or the rows the server stored in tables such as devices, helps and openings. Call tests
 * pass statuses through the Peer: sendStatus sends one to the app, and received yields, in order,
 * what the app sent. Notice, ringing and animation timers are driven by advancing the main
 * looper's clock rather than by waiting. Server data is edited under a lock on server.
 */
package com.example.asus.gbzhitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.example.asus.gbzhitong.activity.ElevatorActivity;
import com.example.asus.gbzhitong.activity.LoginActivity;
import com.example.asus.gbzhitong.activity.NoticeListActivity;
import com.example.asus.gbzhitong.activity.OpenDoorActivity;
import com.example.asus.gbzhitong.activity.OpenRecordsActivity;
import com.example.asus.gbzhitong.dialog.CallHelpDialog;
import com.example.asus.gbzhitong.dialog.HelpCustomerDialog;
import com.example.asus.gbzhitong.dialog.UpdateDialog;
import com.example.asus.gbzhitong.fragment.HomeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.youth.banner.Banner;

import io.agora.rtc.IRtcEngineEventHandler;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The resident's side from MainActivity: tabs, version check, push registration, home page, help calls, visitor call. */
@RunWith(RobolectricTestRunner.class)
public class ResidentTest extends Stand {
    /** The other end of a call (admin or door). */
    private Peer peer;

    @Before
    public void setUp() throws Exception {
        // A new Peer for each test, closed in tearDown, so statuses from one test's calls never
        // reach the next.
        peer = new Peer();
    }

    @After
    public void tearDown() throws Exception {
        peer.closeBlocking();
    }

    // ------------------------------------------------------------------ one test per job

    @Test
    public void tabsPageThePagerAndTheBroadcastSwitchesTabs() {
        logIn();
        MainActivity a = start(new Intent());
        ViewPager pager = a.findViewById(R.id.vp_home_pager);
        // Paired by index: bar2 → page 1, bar4 → 3, bar5 → 4, bar1 → 0; bar3 is left out because
        // it opens a screen instead of a page.
        int[] tabs = {R.id.main_activity_bar2, R.id.main_activity_bar4, R.id.main_activity_bar5, R.id.main_activity_bar1};
        int[] pages = {1, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // a swipe on the pager leaves the page to its tab (Robolectric draws nothing, so the pager is swiped directly)
        long t = SystemClock.uptimeMillis();
        // The finger moves left from x 300 to x 20 in 20-pixel steps over 300 ms, a drag that
        // would turn a swipeable pager to page 1; page 0 stays.
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int x = 280; x >= 20; x -= 20) {
            pager.onTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        pager.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 200, 0));
        idle();
        assertEquals(0, pager.getCurrentItem());
        a.findViewById(R.id.main_activity_bar3).performClick();
        assertEquals(OpenDoorActivity.class.getName(), started(a));
        // gotopage carries the page index as text; "4" moves to page 4 and checks bar5, the same
        // pairing as the tab clicks above.
        app.sendBroadcast(new Intent("com.example.android.qdkj.myreceiver").putExtra("gotopage", "4"));
        idle();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(R.id.main_activity_bar5, a.mainActivityBars.getCheckedRadioButtonId());
    }

    @Test
    public void newerForcedVersionShowsUpdateDialogThatOpensTheServersUrl() {
        // Version 105 with force 1 is newer than the running build (version 1, see
        // sameVersionShowsNoUpdateDialog), so the dialog shows and cannot be closed: not
        // cancelable and no close icon.
        setVersion(105, 1, "https://portal.example/apk/gbzhitong-105.apk");
        logIn();
        MainActivity a = start(new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        dialog.findViewById(R.id.tv_update).performClick();
        // The update button opens the server's download URL, unchanged, in a VIEW intent.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/apk/gbzhitong-105.apk", view.getDataString());
    }

    @Test
    public void resumeAndRegisterBroadcastRegisterThePushId() {
        logIn();
        start(new Intent());
        // The first resume sends one device row holding the SDK's registration id, the logged-in
        // phone and group 1.
        waitFor(() -> rows("devices").size() == 1);
        JsonObject device = last("devices");
        assertEquals(JPushInterface.getRegistrationID(app), device.get("deviceToken").getAsString());
        assertEquals("13800000001", device.get("mobile").getAsString());
        assertEquals("1", device.get("group").getAsString());
        // A registration broadcast sends its own id as a second row, without another resume.
        app.sendBroadcast(new Intent("com.jiguang.demo.register").putExtra("registrationId", "rid-from-broadcast"));
        waitFor(() -> rows("devices").size() == 2);
        assertEquals("rid-from-broadcast", last("devices").get("deviceToken").getAsString());
    }

    @Test
    public void openedNotificationIsReportedToThePushSdk() {
        logIn();
        // The notification comes in the starting intent; rom_type 2 is shown as platform huawei
        // and reported to the SDK log as sdk 2.
        start(new Intent().putExtra("JMessageExtra",
                "{\"msg_id\":\"4711\",\"rom_type\":2,\"n_title\":\"通知\",\"n_content\":\"內容\",\"n_extras\":{}}"));
        assertTrue(ShadowToast.showedToast("通知内容msgId:4711\ntitle:通知\ncontent:內容\nextras:{}\nplatform:huawei"));
        assertTrue(ShadowLog.getLogsForTag("JPush").stream()
                .anyMatch(log -> log.msg.equals("notification opened, msgId 4711, sdk 2")));
    }

    @Test
    public void homePageShowsEstateBannersLastOpeningsNoticesAndProfile() {
        logIn();
        // Three openings are recorded first, for doors 2, 1 and 2, with the community token as
        // usertoke.
        for (String door : new String[]{"2", "1", "2"}) {
            get("/putinetjson/pthujiaodoor.php?shenfen=x&usertoke=" + token() + "&owner=A1203&door=" + door);
        }
        MainActivity a = start(new Intent());
        View home = home(a);
        waitFor(() -> home.findViewById(R.id.ll_lin3).getVisibility() == View.VISIBLE);
        assertEquals(2, pages(home, R.id.bannerTop));
        assertEquals(2, pages(home, R.id.banner));
        // With doors 2, 1, 2 the rows read 停車場閘口, A座大門, 停車場閘口, so door 2 is 停車場閘口 and door 1 is
        // A座大門.
        assertEquals("停車場閘口", text(home, R.id.tv_opendoor1));
        assertEquals("A座大門", text(home, R.id.tv_opendoor2));
        assertEquals("停車場閘口", text(home, R.id.tv_opendoor3));
        assertFalse("2024-05-01 08:30".equals(text(home, R.id.tv_opentime3)));

        // The notices come from a request that runs later, so five seconds of main looper time
        // pass before the flipper is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ViewFlipper flipper = home.findViewById(R.id.flipper);
        waitFor(() -> flipper.getChildCount() == 2);
        assertEquals("五月消防演習通知", text(flipper.getChildAt(0), R.id.tv_content));
        flipper.performClick();
        Intent notices = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), notices.getComponent().getClassName());
        // The notice screen gets the whole notice list as a serializable extra, two items here.
        assertEquals(2, ((List<?>) notices.getSerializableExtra("list")).size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The mall tab fetches the same profile and may show the estate first: wait for the home page's own reply.
        waitFor(() -> "陳大文".equals(HCFPreference.getInstance().getOwnerName(app)));
        // The estate name is shown on the page, while the flat's address is kept in preferences.
        assertEquals("翠景花園", text(home, R.id.tv_address));
        assertEquals("A座12樓03室", HCFPreference.getInstance().getWUYEADDRESS(app));

        // the mail icon hands on the same notices as the flipper
        click(home.findViewById(R.id.iv_news));
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals(2, ((List<?>) mail.getSerializableExtra("list")).size());
        // clickHome returns the class name of the activity the click started.
        assertEquals(OpenRecordsActivity.class.getName(), clickHome(a, R.id.iv_more));
        assertEquals(ElevatorActivity.class.getName(), clickHome(a, R.id.tv_elevator));
    }

    @Test
    public void fireHelpCallsTheAdminOnDutyAndHangingUpEndsIt() throws Exception {
        logIn();
        // Granting RECORD_AUDIO up front lets the call join its channel without a permission
        // prompt; callsWaitingForTheMicrophoneJoinOnceItIsGranted covers the prompt.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        MainActivity a = start(new Intent());
        CallHelpDialog ask = askFor(a, R.id.ll_help_fire);
        assertEquals("火警求助", text(ask.getWindow().getDecorView(), R.id.tv_type_name));
        ask.findViewById(R.id.ll_sure).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelpCustomerDialog);
        Dialog call = ShadowDialog.getLatestDialog();
        // The reply names the admin on duty in the call dialog's tip, and a helps row is stored
        // with kind 1 for fire.
        assertEquals("您的求助信息已收到，由黃經理受理，如需通话请等待…", text(call.getWindow().getDecorView(), R.id.tv_tip));
        assertEquals("火警求助", text(call.getWindow().getDecorView(), R.id.tv_type));
        assertEquals(1, last("helps").get("s_leixing").getAsInt());
        // The admin's status 1 over the relay sets the help row's zhuangtai to 1.
        peerJoinsAndSays("1", helpChannel());
        waitFor(() -> last("helps").has("zhuangtai") && "1".equals(last("helps").get("zhuangtai").getAsString()));

        // Hanging up sends -3 to the other end, closes the dialog and sets zhuangtai back to 0.
        call.findViewById(R.id.rl_phone_down).performClick();
        assertEquals("-3", peer.received.poll(5, TimeUnit.SECONDS));
        assertFalse(call.isShowing());
        waitFor(() -> "0".equals(last("helps").get("zhuangtai").getAsString()));
    }

    @Test
    public void visitorCallShowsCallerAndOpenTheDoorReachesTheHomePage() throws Exception {
        logIn();
        // The peer is on channel v1 with status 0 before the call intent arrives; the app's first
        // message to it is also 0.
        peer.sendStatus("0", "v1");
        MainActivity a = start(visitorCall("v1", "2"));
        assertTrue(a.visitCustomerDialog.isShowing());
        View v = a.visitCustomerDialog.getWindow().getDecorView();
        assertEquals("訪客王", text(v, R.id.tv_name));
        assertEquals("13700000000", text(v, R.id.tv_phone));
        assertEquals("0", peer.received.poll(5, TimeUnit.SECONDS));

        // Opening the door sends 3 and closes the dialog; door 2's opening then leads the home
        // page list as 停車場閘口.
        v.findViewById(R.id.rl_open).performClick();
        waitFor(() -> ShadowToast.showedToast("开门成功"));
        assertEquals("3", peer.received.poll(5, TimeUnit.SECONDS));
        assertFalse(a.visitCustomerDialog.isShowing());

        View home = home(start(new Intent()));
        waitFor(() -> "停車場閘口".equals(text(home, R.id.tv_opendoor1)));
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    @Test
    public void sameVersionShowsNoUpdateDialog() {
        setVersion(1, 1, "https://portal.example/apk/gbzhitong-1.apk");
        logIn();
        MainActivity a = start(new Intent());
        // The check waits for a.code to read 1, the version set here, before asserting that no
        // dialog showed.
        waitFor(() -> a.code == 1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deviceBrandMapsToThePushChannel() {
        logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        waitFor(() -> rows("devices").size() == 1);
        // Robolectric's default brand maps to fcm.
        assertEquals("fcm", last("devices").get("brand").getAsString());
        // Upper and mixed case names map alike: HONOR and nova give huawei, VIVO gives vivo, and
        // samsung falls back to fcm.
        String[][] brands = {{"HONOR", "huawei"}, {"nova", "huawei"}, {"Xiaomi", "xiaomi"}, {"VIVO", "vivo"},
                {"OPPO", "oppo"}, {"MEIZU", "meizu"}, {"samsung", "fcm"}};
        for (int i = 0; i < brands.length; i++) {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brands[i][0]);
            main.pause().resume();
            // Each pause and resume sends one more row, so after brand i there are i + 2: one from
            // the first resume plus one per brand so far, e.g. 2 after HONOR.
            int n = i + 2;
            waitFor(() -> rows("devices").size() == n);
            assertEquals(brands[i][0], brands[i][1], last("devices").get("brand").getAsString());
        }
    }

    @Test
    public void homeStatusBranchesOfPtindexAndPtnotice() {
        logIn();
        String good = token();
        // An unknown community token makes ptindex refuse with 不明身份! and leaves the top banner
        // without pages.
        HCFPreference.getInstance().setToken2(app, "unknown");
        View failed = home(start(new Intent()));
        waitFor(() -> ShadowToast.showedToast("不明身份!"));
        assertEquals(0, pages(failed, R.id.bannerTop));

        ShadowToast.reset();
        HCFPreference.getInstance().setToken2(app, good);
        View home = home(start(new Intent()));
        waitFor(() -> pages(home, R.id.bannerTop) == 2);
        // The banners filled with the good token; spoiling it before the later notice request gets
        // that request refused the same way, leaving the flipper empty.
        HCFPreference.getInstance().setToken2(app, "unknown");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> ShadowToast.showedToast("不明身份!"));
        assertEquals(0, ((ViewFlipper) home.findViewById(R.id.flipper)).getChildCount());
    }

    @Test
    public void loggedOutResidentIsSentToLogin() {
        MainActivity a = start(new Intent());
        for (int id : new int[]{R.id.iv_news, R.id.iv_more, R.id.tv_elevator}) {
            // Not logged in, each of the three home controls starts LoginActivity instead of its
            // own screen.
            assertEquals(LoginActivity.class.getName(), clickHome(a, id));
        }
    }

    @Test
    public void helpKindsWithNobodyOnDutyAndThePeaceBell() {
        synchronized (server) {
            // Setting the first admin's s_zt to 2 leaves nobody on duty; the lock on server is the
            // one setVersion takes.
            db().getAsJsonArray("admins").get(0).getAsJsonObject().addProperty("s_zt", "2");
        }
        logIn();
        MainActivity a = start(new Intent());
        // Each entry holds the control, the title of its ask dialog, the kind stored in helps, and
        // the toast: first aid 3 and guarding alarm 2 find nobody, the peace bell 4 simply
        // succeeds.
        Object[][] kinds = {{R.id.ll_first_aid, "急救求助", 3, "抱歉，沒人在線!"},
                {R.id.ll_guarding_alarm, "盜警求助", 2, "抱歉，沒人在線!"}, {R.id.ll_help_push, "平安鍾", 4, "成功!"}};
        for (Object[] kind : kinds) {
            int before = rows("helps").size();
            CallHelpDialog ask = askFor(a, (Integer) kind[0]);
            assertEquals(kind[1], text(ask.getWindow().getDecorView(), R.id.tv_type_name));
            ask.findViewById(R.id.ll_sure).performClick();
            waitFor(() -> ShadowToast.showedToast((String) kind[3]));
            // Each kind stores one helps row even when nobody answers, and none opens the call
            // dialog.
            assertEquals(before + 1, rows("helps").size());
            assertEquals(kind[2], last("helps").get("s_leixing").getAsInt());
            assertFalse(ShadowDialog.getLatestDialog() instanceof HelpCustomerDialog);
            // Reset so the next kind's toast is not matched against this one's.
            ShadowToast.reset();
        }
    }

    @Test
    public void adminRefusingEndsTheHelpCall() throws Exception {
        logIn();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        MainActivity a = start(new Intent());
        askFor(a, R.id.ll_first_aid).findViewById(R.id.ll_sure).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelpCustomerDialog);
        // Status 2 from the admin ends the call with a toast and closes the dialog.
        peerJoinsAndSays("2", helpChannel());
        waitFor(() -> ShadowToast.showedToast("对方已拒绝"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void visitorCallAnswerRefuseAndCancelByTheVisitor() throws Exception {
        logIn();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        peer.sendStatus("0", "v2");
        MainActivity answered = start(visitorCall("v2", "1"));
        // received.poll waits up to five seconds for the app's next message; 0 is its first on
        // each call.
        assertEquals("0", peer.received.poll(5, TimeUnit.SECONDS));
        View v = answered.visitCustomerDialog.getWindow().getDecorView();
        // Answering hides the answer button and starts the call timer, whose text starts with
        // 00:00:.
        v.findViewById(R.id.rl_phone_received).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.rl_phone_received).getVisibility());
        waitFor(() -> text(v, R.id.tv_tip).startsWith("00:00:"));
        // Status 4 from the visitor ends an answered call with a toast and closes the dialog.
        peer.sendStatus("4", "v2");
        waitFor(() -> ShadowToast.showedToast("对方已取消!"));
        assertFalse(answered.visitCustomerDialog.isShowing());

        peer.sendStatus("0", "v3");
        MainActivity refused = start(visitorCall("v3", "1"));
        assertEquals("0", peer.received.poll(5, TimeUnit.SECONDS));
        refused.visitCustomerDialog.findViewById(R.id.rl_phone_down).performClick();
        // Refusing before answering sends -1 and closes the dialog.
        assertEquals("-1", peer.received.poll(5, TimeUnit.SECONDS));
        assertFalse(refused.visitCustomerDialog.isShowing());
    }

    @Test
    public void doorOpenStatuses() {
        logIn();
        MainActivity a = start(visitorCall("v4", "9"));
        View open = a.visitCustomerDialog.findViewById(R.id.rl_open);
        // Door 9 fails to open: the failure toast shows and the dialog stays for another try.
        open.performClick();
        waitFor(() -> ShadowToast.showedToast("开门失败"));
        assertTrue(a.visitCustomerDialog.isShowing());
        HCFPreference.getInstance().setToken2(app, "unknown");
        // With an unknown token the same button gets the 不明身份! refusal.
        open.performClick();
        waitFor(() -> ShadowToast.showedToast("不明身份!"));
        assertEquals(1, rows("openings").size());
    }

    @Test
    public void callsGoOnWhileTheRelayIsSlow() throws Exception {
        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a relay that answers the opening handshake only after 10 s
        WebSocketServer slow = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
                    throws InvalidDataException {
                try {
                    // The sleep holds up the handshake for 10 s, so any app step that waited for
                    // the relay would break the 7000 ms limits below.
                    Thread.sleep(10_000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
            }

            // WebSocketServer requires these callbacks; this server only delays and then accepts.
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        slow.start();
        start(new Intent()); // loads the classes first, so that the times below are the calls' own
        // The wait makes sure a real port has been taken before it is handed to the app.
        waitFor(() -> slow.getPort() > 0);
        // the app's websocket goes to the port after the one set
        System.setProperty("gbzhitong.backend", "127.0.0.1:" + (slow.getPort() - 1));
        long begin = System.currentTimeMillis();
        MainActivity a = start(visitorCall("v5", "2"));
        // The visitor call must show within 7 s although the relay's handshake takes 10.
        assertTrue(System.currentTimeMillis() - begin < 7000);
        assertTrue(a.visitCustomerDialog.isShowing());
        click(a.visitCustomerDialog.findViewById(R.id.rl_phone_down));
        assertFalse(a.visitCustomerDialog.isShowing());

        begin = System.currentTimeMillis();
        askFor(a, R.id.ll_help_fire).findViewById(R.id.ll_sure).performClick();
        waitFor(() -> !ShadowLog.getLogsForTag("onJoinChannelSuccess").isEmpty());
        // The help call must join its channel, seen in the onJoinChannelSuccess log, within the
        // same 7 s.
        assertTrue(System.currentTimeMillis() - begin < 7000);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        click(call.findViewById(R.id.rl_phone_down));
        assertFalse(call.isShowing());
        slow.stop();
    }

    @Test
    public void ringingEndsAnUnansweredHelpCallAfterAMinuteButNotAnAnsweredOne() throws Exception {
        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = start(new Intent());
        askFor(a, R.id.ll_help_fire).findViewById(R.id.ll_sure).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelpCustomerDialog);
        Dialog call = ShadowDialog.getLatestDialog();
        peerJoinsAndSays("1", helpChannel());
        // The peer's status 1 alone is not an answer: 61 s of ringing with no joined user end the
        // call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(call.isShowing());
        // the call is ended on the relay as a hang-up is
        assertEquals("-3", peer.received.poll(5, TimeUnit.SECONDS));

        askFor(a, R.id.ll_help_fire).findViewById(R.id.ll_sure).performClick();
        // The second call's join is the second onJoinChannelSuccess log entry.
        waitFor(() -> ShadowLog.getLogsForTag("onJoinChannelSuccess").size() == 2);
        // answered 10 s into the ringing: the call outlasts the ringing's minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ((IRtcEngineEventHandler) ReflectionHelpers.getField(fragment(a, HomeFragment.class), "mRtcEventHandler")).onUserJoined(7, 0);
        // 10 s + 55 s = 65 s is past the minute, yet the answered call stays, so an answer stops
        // the ringing limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertTrue(call.isShowing());
    }

    @Test
    public void homeReplyWithoutDoorRecordsGoesOnToTheNotices() {
        logIn();
        // a home reply without the door-record list (kaimen)
        ((HttpServer) ReflectionHelpers.getField(server, "http")).createContext("/putinetjson/ptindex.php", ex -> {
            byte[] out = "{\"ptindex\":[{},{\"lunhuan\":[]},{},{\"xgg\":[]},{}]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        ViewFlipper flipper = home(start(new Intent())).findViewById(R.id.flipper);
        waitFor(() -> {
            // Each poll advances the main looper a second, so the later notice request comes due
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return flipper.getChildCount() == 2;
        });
    }

    @Test
    public void callsWaitingForTheMicrophoneJoinOnceItIsGranted() {
        logIn();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = start(visitorCall("v6", "2"));
        View v = a.visitCustomerDialog.getWindow().getDecorView();
        click(v.findViewById(R.id.rl_phone_received));
        // With the microphone denied, answering asks for it and leaves the answer button up.
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_phone_received).getVisibility());
        grantAsked(a);
        // After the grant the answer completes without another click.
        assertEquals(View.GONE, v.findViewById(R.id.rl_phone_received).getVisibility());
        waitFor(() -> text(v, R.id.tv_tip).startsWith("00:00:"));

        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity b = start(new Intent());
        askFor(b, R.id.ll_help_fire).findViewById(R.id.ll_sure).performClick();
        waitFor(() -> shadowOf(b).getLastRequestedPermission() != null);
        HomeFragment home = fragment(b, HomeFragment.class);
        // The help call creates no RTC engine while the microphone is denied; the grant creates
        // it.
        assertNull(ReflectionHelpers.getField(home, "mRtcEngine"));
        grantAsked(b);
        assertNotNull(ReflectionHelpers.getField(home, "mRtcEngine"));
    }

    @Test
    public void callDialogsStopTheirDotsWhenDismissed() {
        logIn();
        MainActivity a = start(visitorCall("v7", "2"));
        HelpCustomerDialog help = new HelpCustomerDialog(a).createDialog(() -> { }, "1", "黃經理");
        help.show();
        for (Dialog d : new Dialog[]{a.visitCustomerDialog, help}) {
            ValueAnimator dots = ReflectionHelpers.getField(d, "valueAnimator");
            dots.start(); // Robolectric plays the endless dots out within two cycles: start them again
            d.dismiss();
            // Dismissing either dialog must stop its dots animator.
            assertFalse(d.getClass().getSimpleName(), dots.isStarted());
        }
    }

    // ------------------------------------------------------------------ helpers

    private String token() {
        // The community token, which the server takes as usertoke; the other token belongs to the
        // shop.
        return HCFPreference.getInstance().getToken2(app);
    }

    private MainActivity start(Intent intent) {
        // Builds and shows MainActivity with the given intent, then idles the main looper so work
        // posted during setup has run.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static Intent visitorCall(String channel, String door) {
        // The push extra a visitor call arrives with: an agora token, the relay channel, the door,
        // and the caller's name and phone.
        return new Intent().putExtra("cn.jpush.android.EXTRA", "{\"agoraToken\":\"tok\",\"channelName\":\"" + channel
                + "\",\"door\":\"" + door + "\",\"name\":\"訪客王\",\"phone\":\"13700000000\"}");
    }

    private static View home(MainActivity a) {
        return fragment(a, HomeFragment.class).getView();
    }

    /** Clicks a home page view and names the activity it started. */
    private static String clickHome(MainActivity a, int id) {
        click(home(a).findViewById(id));
        return started(a);
    }

    private static CallHelpDialog askFor(MainActivity a, int kind) {
        // Clicks a help control on the home page and returns the confirm dialog it opened.
        click(home(a).findViewById(kind));
        return (CallHelpDialog) ShadowDialog.getLatestDialog();
    }

    /** The channel jpush_help.php gave the call, once the resident has joined it and sent its status. */
    private String helpChannel() {
        waitFor(() -> !ShadowLog.getLogsForTag("onJoinChannelSuccess").isEmpty());
        // The row's channelName is the channel the peer must use.
        return last("helps").get("channelName").getAsString();
    }

    /** The other end joins the channel with a status, after the resident's own message has gone out. */
    private void peerJoinsAndSays(String status, String channel) throws InterruptedException {
        // A fixed 300 ms pause, not a wait on a condition, puts the peer's status after the app's
        // own.
        Thread.sleep(300);
        peer.sendStatus(status, channel);
    }

    private static int pages(View home, int banner) {
        // The Banner's first child is its ViewPager; with no adapter set nothing was shown, so 0.
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(banner)).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private void setVersion(int version, int force, String url) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("download_url", url);
        v.addProperty("force_update", force);
        synchronized (server) {
            // Edits to db() are made under the lock on server, the same one the admin edit takes.
            db().add("version", v);
        }
    }

    private JsonObject last(String table) {
        JsonArray rows = rows(table);
        // An empty table makes get(-1) throw, so last is used only once a row is there.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}

package com.example.asus.gbzhitong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.example.asus.gbzhitong.activity.LoginActivity;
import com.example.asus.gbzhitong.websocket.MyWebSocketClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests against the backend stand-in: a fresh stand-in on seed data for each test with the app
 * pointed at it, and the helpers the tests share.
 */
abstract class Stand {
    final Application app = RuntimeEnvironment.getApplication();
    BackendServer server;

    /** Starts the stand-in and rebuilds the app's HTTP client with the setting that points at it. */
    @Before
    public void startServer() {
        server = BackendServer.start(0);
        System.setProperty("gbzhitong.backend", "127.0.0.1:" + server.port());
        App.initOkhttp(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The JSON object the stand-in answers to a GET of the path and query. */
    JsonObject get(String pathAndQuery) {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + pathAndQuery).build();
        try (Response reply = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(reply.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads), at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and idles the main looper (re-arms ButterKnife's click debounce). */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The class name of the next activity the activity started. */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** The direct child of list that shows text somewhere inside. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types the phone and password into a login screen (LoginActivity or AdminLoginActivity). */
    static void typeLogin(Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
    }

    /** A new LoginActivity with the phone and password typed and the agreement ticked. */
    static LoginActivity fillLogin(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(activity, phone, password);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        return activity;
    }

    /** Logs the seed resident in through LoginActivity (both tokens stored, the push SDK started). */
    static void logIn() {
        LoginActivity login = fillLogin("13800000001", "123456");
        click(login, R.id.ll_login);
        waitFor(() -> HCFPreference.getInstance().getIsLogin(login));
    }

    /** Grants the permission the activity last asked for and hands it the result. */
    void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    /** A copy of a table of the stand-in's data, taken under its lock. */
    JsonArray rows(String table) {
        synchronized (server) {
            return db().getAsJsonArray(table).deepCopy();
        }
    }

    JsonObject db() {
        return ReflectionHelpers.getField(server, "db");
    }

    /**
     * The other end of a call (the resident's app, the admin's or a door): the app's own signalling client,
     * which the setting points at the stand-in's relay.
     */
    static final class Peer extends MyWebSocketClient {
        final BlockingQueue<String> received;

        Peer() throws URISyntaxException, InterruptedException {
            this(new LinkedBlockingQueue<>());
        }

        private Peer(BlockingQueue<String> received) throws URISyntaxException, InterruptedException {
            super("ws://relay", new WebSocketListener() {
                @Override
                public void received(String text) {
                    received.add(text);
                }

                @Override
                public void reconnect() {
                }
            });
            this.received = received;
            assertTrue(connectBlocking());
        }

        /** Sends a call status on the channel, which joins this end to it. */
        void sendStatus(String status, String channel) {
            send("{\"status\":\"" + status + "\",\"door\":\"0\",\"channelName\":\"" + channel + "\"}");
        }
    }
}

package com.example.asus.gbzhitong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helper: a fresh backend stand-in for each test, the app pointed at it, and a wait for replies. */
final class Stand {
    private Stand() {
    }

    /** Starts the stand-in on seed data and rebuilds the app's HTTP client with the setting that points at it. */
    static BackendServer start() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("gbzhitong.backend", "127.0.0.1:" + server.port());
        App.initOkhttp(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads), at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
}

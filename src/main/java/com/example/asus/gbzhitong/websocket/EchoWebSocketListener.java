/*
 * Forwards each text frame of an OkHttp websocket to the listener's received method, and turns any
 * failure into a call to reconnect.
 */
package com.example.asus.gbzhitong.websocket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * OkHttp websocket listener that passes text messages on and asks to reconnect on failure.
 */
public class EchoWebSocketListener extends WebSocketListener {

    /**
     * Set once and not checked for null, so it must be given before any frame or failure arrives.
     */
    private final disConnectListener listener;

    public EchoWebSocketListener(disConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        listener.received(text);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Called for every failure, with or without a server response; any reconnect delay or
        // limit is left to the listener.
        listener.reconnect();
    }

    public interface disConnectListener {
        void reconnect();

        void received(String text);
    }
}

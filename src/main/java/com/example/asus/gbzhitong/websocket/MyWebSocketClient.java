package com.example.asus.gbzhitong.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Websocket client of the call signalling: passes each text message to the listener. When the
 * system property gbzhitong.backend ("127.0.0.1:PORT") is set, it connects to ws://127.0.0.1:PORT+1
 * instead of the host written in the URL.
 */
public class MyWebSocketClient extends WebSocketClient {

    private final WebSocketListener listener;

    public MyWebSocketClient(String serverUri, WebSocketListener listener) throws URISyntaxException {
        super(target(serverUri));
        this.listener = listener;
    }

    private static URI target(String serverUri) throws URISyntaxException {
        URI uri = new URI(serverUri);
        String backend = System.getProperty("gbzhitong.backend");
        if (backend == null) {
            return uri;
        }
        String[] hostPort = backend.split(":");
        return new URI("ws", null, hostPort[0], Integer.parseInt(hostPort[1]) + 1,
                uri.getPath(), uri.getQuery(), null);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        listener.received(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
        listener.reconnect();
    }

    public interface WebSocketListener {
        void received(String text);

        void reconnect();
    }
}

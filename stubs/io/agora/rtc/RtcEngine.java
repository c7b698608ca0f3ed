// Stand-in for the Agora RTC SDK 3.x RtcEngine: no audio and no server; joining a channel succeeds
// at once (reported on the main thread), nobody else ever joins. Methods return 0 (= ok) like the SDK.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

public class RtcEngine {
    private static RtcEngine instance;
    private IRtcEngineEventHandler handler;

    private RtcEngine() {
    }

    /** Like the SDK, one engine per process: a later create hands back the same engine with the new handler. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine();
        }
        instance.handler = handler;
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int adjustUserPlaybackSignalVolume(int uid, int volume) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    /** uid 0 lets the engine pick one, as the SDK does. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE);
        final long start = SystemClock.elapsedRealtime();
        final IRtcEngineEventHandler h = handler;
        new Handler(Looper.getMainLooper()).post(() ->
                h.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }
}

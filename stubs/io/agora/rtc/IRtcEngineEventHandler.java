// Stand-in for the Agora RTC SDK 3.x IRtcEngineEventHandler: the callbacks the app overrides.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Channel statistics; users = people in the channel. */
    public static class RtcStats {
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onError(int err) {
    }
}

// Stand-in for the Agora RTC SDK 3.x Constants (only the value the app uses).
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}

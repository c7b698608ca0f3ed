// Stand-in for the JPush SDK's JPushInterface: no push server; init() gives this install a random
// registration id, kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers this install once: the id then stays the same across starts. */
    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ID, id).apply();
            if (debug) {
                Log.d("JPush", "registered, registrationId " + id);
            }
        }
    }

    /** Empty until init has run once on this install. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }

    /** The real SDK reports the click to its server; here it is only logged. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        Log.i("JPush", "notification opened, msgId " + msgId + ", sdk " + whichPushSdk);
    }
}

// Stand-in for EasyHttp's (com.hjq:http <= 8.2) EasyUtils: runs code on the main thread.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

public class EasyUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        HANDLER.post(r);
    }
}

// Stand-in for the Tencent upgrade SDK's logger (not served here): writes to android.util.Log.
package com.tencent.upgrade.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

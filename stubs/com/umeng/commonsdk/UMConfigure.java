// Stand-in for Umeng's analytics setup: Umeng's classes fail the JVM verifier under Robolectric and
// analytics can't be uploaded from here, so this only keeps what Main hands it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static String appKey;
    static boolean processEvent;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}

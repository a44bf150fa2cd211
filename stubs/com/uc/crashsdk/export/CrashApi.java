// Stand-in for the UC crash SDK inside Umeng APM: its native libraries are Android-only and crash
// reports can't be uploaded from here, so this only keeps the custom info Main hands it.
package com.uc.crashsdk.export;

import android.os.Bundle;

public class CrashApi {
    private static final CrashApi INSTANCE = new CrashApi();
    final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public void updateCustomInfo(Bundle info) {
        customInfo.putAll(info);
    }
}

// Stand-in for the Tencent upgrade SDK's client (not served by any registry here). No update
// server can be reached from here, so every check answers through its callback that there is no
// newer version.
package com.tencent.upgrade.core;

import android.content.Context;

import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.util.LogUtil;

import java.util.Map;

public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    Context context;
    UpgradeConfig config;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UpgradeConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void checkUpgrade(boolean manual, Map<String, String> extra, UpgradeCallback callback) {
        if (config == null) {
            throw new IllegalStateException("UpgradeManager.init was not called");
        }
        LogUtil.d("UpgradeManager", (manual ? "manual" : "automatic") + " check: no newer version");
        callback.onNoUpgrade();
    }
}

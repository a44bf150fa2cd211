// Stand-in for the Tencent upgrade SDK (not served here): the quiet callback of the automatic
// check at start, which tells the user nothing when there is no newer version.
package com.tencent.upgrade.core;

import com.tencent.upgrade.util.LogUtil;

public class DefaultUpgradeStrategyRequestCallback implements UpgradeCallback {
    @Override
    public void onNoUpgrade() {
        LogUtil.d("Upgrade", "no newer version");
    }
}

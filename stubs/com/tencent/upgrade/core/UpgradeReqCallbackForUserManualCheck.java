// Stand-in for the Tencent upgrade SDK (not served here): the callback of a check the user asked
// for, which tells the user the result.
package com.tencent.upgrade.core;

import android.widget.Toast;

public class UpgradeReqCallbackForUserManualCheck implements UpgradeCallback {
    @Override
    public void onNoUpgrade() {
        Toast.makeText(UpgradeManager.getInstance().context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}

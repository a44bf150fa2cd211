// Stand-in for the Tencent upgrade SDK (not served here): what a check answers through.
package com.tencent.upgrade.core;

public interface UpgradeCallback {
    /** No newer version than the installed one is offered. */
    void onNoUpgrade();
}

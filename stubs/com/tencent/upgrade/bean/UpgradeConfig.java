// Stand-in for the Tencent upgrade SDK's configuration (not served by any registry here):
// it only carries the app id and key that Main hands to UpgradeManager.init.
package com.tencent.upgrade.bean;

public class UpgradeConfig {
    public final String appId;
    public final String appKey;

    private UpgradeConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public static class Builder {
        private String appId = "";
        private String appKey = "";

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public UpgradeConfig build() {
            return new UpgradeConfig(appId, appKey);
        }
    }
}

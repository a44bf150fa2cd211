// Stand-in for Umeng's page analytics (see UMConfigure): keeps the collection mode only.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}

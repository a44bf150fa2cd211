/*
 * Listener contract carrying WebView events: load errors, page start and finish, and progress
 * changes, plus an openApp request that carries a package name.
 */
package com.obnodor.Interface;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface onWeb {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onPageFinished(WebView view,String url);
    void onProgressChanged(WebView view, int newProgress);
    void openApp(WebView view, String packageName);
}

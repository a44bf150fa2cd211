package com.obnodor.createview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnodor.window.Window;

/**
 * The web view of a 网页 control: it loads url, and the links on the page open inside it.
 */
public class CreateWeb {
	public WebView create(Window window, Context c, String url) {
		WebView webview = new WebView(c);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
		return webview;
	}
}

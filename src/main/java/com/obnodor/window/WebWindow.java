package com.obnodor.window;

import android.content.Context;

import com.obnodor.createview.CreateWeb;

/**
 * A floating window showing a web page: the page in a Preview window titled with its address.
 * isMain, as in newCreateFileWindow, opens it expanded; otherwise it starts as its bubble.
 */
public class WebWindow {
	public WebWindow(Window window, Context context, String url, boolean isMain) {
		Preview preview = new Preview(window, context, url, new CreateWeb().create(window, context, url));
		if (!isMain) {
			preview.Minimize.performClick();
		}
	}
}

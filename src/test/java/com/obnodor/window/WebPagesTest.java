/*
 * Checks three ways a page opens. A 网页 row shows it inline in the form. One with 新窗口 opens a web
 * window that starts as its bubble. A link in html text opens a window shown at once. Each web
 * window adds two overlays, so overlays are counted from the number present before.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    static WebView lastWebView(View root) {
        // Takes the last WebView in traversal order; get throws when there is none.
        List<WebView> views = Workspace.all(root, WebView.class);
        return views.get(views.size() - 1);
    }

    @Test
    public void pagesOpenInlineInAWebWindowOrFromALink() throws Exception {
        String doc = "{\"指令\":[{\"标题\":\"表单\",\"布局\":["
                + "{\"类型\":\"网页\",\"地址\":\"https://example.org/inline\"},"
                + "{\"类型\":\"网页\",\"名称\":\"打开文档\",\"地址\":\"https://example.org/window\",\"新窗口\":true},"
                + "{\"类型\":\"文本\",\"html加载\":true,\"内容\":\"看<a href='https://example.org/link'>这里</a>\"}]}]}";
        Workspace w = Workspace.form(doc, "表单");
        assertEquals("https://example.org/inline", shadowOf(lastWebView(w.service.adapter.filePager.linearLayout)).getLastLoadedUrl());

        int before = Workspace.overlays().size();
        Workspace.text("打开文档").performClick();
        Workspace.settle();
        List<View> overlays = Workspace.overlays();
        // One web window brings two overlays, and the first of them holds its WebView.
        assertEquals(before + 2, overlays.size());
        assertEquals("https://example.org/window", shadowOf(lastWebView(overlays.get(before))).getLastLoadedUrl());
        assertEquals("it opens as its bubble", View.GONE, overlays.get(before).getVisibility());
        // The window's address is shown as text too.
        assertNotNull(Workspace.text("https://example.org/window"));

        TextView link = Workspace.text("看这里");
        URLSpan span = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0];
        // The span is clicked directly, as a tap on the link would do.
        span.onClick(link);
        Workspace.settle();
        overlays = Workspace.overlays();
        // The link's window comes as two more overlays and is visible at once.
        assertEquals(before + 4, overlays.size());
        assertEquals("https://example.org/link", shadowOf(lastWebView(overlays.get(before + 2))).getLastLoadedUrl());
        assertEquals(View.VISIBLE, overlays.get(before + 2).getVisibility());
    }
}

/*
 * Checks Window, which adds overlays through a WindowManager and keeps them by uuid, together with
 * ToastWindow and DialogWindow. create takes an option array of the full flag and the uuid.
 * Windows behind a top window that is not full are dimmed to 0.9 and restored when it goes. Small
 * windows go through the second WindowManager given to the constructor, and removeAll takes every
 * registered window.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WindowRegistryTest {
    Context context = RuntimeEnvironment.getApplication();
    Window window;

    @Before
    public void setUp() {
        // Grants overlay permission so adding views succeeds.
        ShadowSettings.setCanDrawOverlays(true);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The same manager serves here as both the ordinary and the small-window manager.
        window = new Window(context, wm, wm);
    }

    private View add(String full, String uuid) {
        View view = new FrameLayout(context);
        // The options are the full flag as text, then the uuid.
        window.create(view, new WindowManager.LayoutParams(), new String[]{full, uuid});
        return view;
    }

    @Test
    public void windowsAreRemovedByTheirUuidAndThoseBehindANonFullTopWindowAreDimmed() {
        View first = add("true", "a");
        View second = add("true", "b");
        assertEquals(1f, first.getAlpha(), 0);
        // Two full windows dim nothing; adding non-full c dims both behind it, and removing c by
        // uuid brings them back to 1.
        View top = add("false", "c");
        assertEquals(0.9f, first.getAlpha(), 0);
        assertEquals(0.9f, second.getAlpha(), 0);
        assertEquals(1f, top.getAlpha(), 0);
        window.remove("c");
        assertEquals(1f, first.getAlpha(), 0);
        assertFalse(Workspace.overlays().contains(top));
        assertEquals(2, Workspace.overlays().size());
        window.removeAll();
        assertEquals(0, Workspace.overlays().size());

        View later = add("true", "d");
        assertTrue(Workspace.overlays().contains(later));
        window.remove("d");
        assertEquals("windows opened after removeAll are registered and removed as before", 0, Workspace.overlays().size());
    }

    @Test
    public void aSmallWindowThatCouldNotBeAddedIsNotKeptAndRemoveAllTakesTheRest() {
        View bubble = new FrameLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // a window manager that refuses this one view, as one without the overlay permission does
        WindowManager refusing = (WindowManager) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WindowManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addView") && args[0] == bubble) {
                        throw new WindowManager.BadTokenException("permission denied");
                    }
                    // Every other call, and any other view, goes to the real manager.
                    return method.invoke(wm, args);
                });
        Window small = new Window(context, wm, refusing);
        // When addView throws, create returns null and the view is not registered.
        assertNull(small.smallWindow().create(bubble, new WindowManager.LayoutParams()));
        View other = new FrameLayout(context);
        small.smallWindow().create(other, new WindowManager.LayoutParams());
        assertEquals(1, Workspace.overlays().size());
        small.removeAll();
        assertEquals("removeAll takes the small window after the refused one too", 0, Workspace.overlays().size());
    }

    @Test
    public void aToastWindowShowsItsHtmlAndGoesAfterItsTime() {
        // The message is HTML shown for 1000 ms, and the b tag becomes a bold span.
        new ToastWindow(context, "已复制 <b>give</b>", 1000).start();
        android.widget.TextView shown = Workspace.text("已复制 give");
        assertNotNull(shown);
        StyleSpan[] bold = ((Spanned) shown.getText()).getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // It is still there at 900 ms and gone by 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNotNull(Workspace.text("已复制 give"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(Workspace.text("已复制 give"));
    }

    @Test
    public void aDialogWindowShowsItsTitleContentAndButtonsAndCancelClosesIt() {
        // The dialog opens on the registry window, and content is added to its ll1 body.
        DialogWindow dialog = new DialogWindow(window, context, "创建记事本");
        EditText content = new EditText(context);
        content.setHint("添加数据");
        dialog.ll1.addView(content);
        assertNotNull(Workspace.text("创建记事本"));
        assertNotNull(Workspace.hinted("添加数据"));
        // bt1 stays hidden while bt3 is shown; 取消 closes the dialog and removes its overlay.
        assertEquals(View.GONE, dialog.bt1.getVisibility());
        assertTrue(dialog.bt3.isShown());
        Workspace.text("取消").performClick();
        assertNull(Workspace.text("创建记事本"));
        assertEquals(0, Workspace.overlays().size());
    }
}

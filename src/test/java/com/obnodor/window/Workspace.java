package com.obnodor.window;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The floating workspace of a package, started as a package card starts it, and what it shows. */
public final class Workspace {
    public final ServiceController<FloatingWindowService> controller;
    public final FloatingWindowService service;

    private Workspace(ServiceController<FloatingWindowService> controller) {
        this.controller = controller;
        this.service = controller.get();
    }

    /** Starts FloatingWindowService with overlay permission granted, as a package card does. */
    public static Workspace open(String zip, String instructionFile) {
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingWindowService.class);
        if (zip != null) {
            intent.putExtra("1", zip).putExtra("2", instructionFile);
        }
        Workspace workspace = new Workspace(Robolectric.buildService(FloatingWindowService.class, intent).create().startCommand(0, 1));
        settle();
        return workspace;
    }

    /**
     * Opens the workspace on a package whose instruction file is doc (more zip entries may follow as
     * name/content pairs), and taps the entry titled title, which builds its form on page 2.
     */
    public static Workspace form(String doc, String title, Object... entries) throws java.io.IOException {
        Object[] all = new Object[entries.length + 4];
        all[0] = "配置.json";
        all[1] = com.obnodor.Packages.config("甲", "指令.json");
        all[2] = "指令.json";
        all[3] = doc;
        System.arraycopy(entries, 0, all, 4, entries.length);
        java.io.File zip = com.obnodor.Packages.zip(com.obnodor.Packages.folder(), "a.zip", all);
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putInt(zip.getPath(), 1).commit();
        Workspace w = open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        settle();
        w.tap(title);
        return w;
    }

    /** Taps the entry titled title on the instruction list (page 1). */
    public void tap(String title) {
        viewPagerTo(1);
        ((View) text(title).getParent().getParent()).performClick();
        settle();
    }

    /** The result of the form on page 2, as Tick and Run take it. */
    public String result() {
        return service.adapter.filePager.getCa();
    }

    /** Lets the main looper and the app's background threads run for a while. */
    public static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // what drawing a frame does: scrolling pagers move on
            for (View overlay : overlays()) {
                for (androidx.viewpager.widget.ViewPager pager : all(overlay, androidx.viewpager.widget.ViewPager.class)) {
                    pager.computeScroll();
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles the main looper while the app's threads run, until condition holds (fails after 5 s). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** Waits for condition (fails after 5 s) while the main looper stands still, to tell what the app's threads change themselves. */
    public static void waitOffMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** Opens 服务设置 from page 1's Menu, starts the server there and returns the port of the copied command. */
    public int startServer() {
        viewPagerTo(1);
        service.Menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the app picks a random port; a user whose port is taken closes the dialog and tries again
        while (!free(shownPort())) {
            text("关闭").performClick();
            service.Menu.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        text("启动并复制").performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String command = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        org.junit.Assert.assertTrue(command, command.startsWith("/wsserver 127.0.0.1:"));
        return Integer.parseInt(command.substring("/wsserver 127.0.0.1:".length()));
    }

    private static int shownPort() {
        for (View overlay : overlays()) {
            for (TextView view : all(overlay, TextView.class)) {
                String text = view.getText().toString();
                if (text.startsWith("/wsserver 127.0.0.1:") && view.isShown()) {
                    return Integer.parseInt(text.substring("/wsserver 127.0.0.1:".length()));
                }
            }
        }
        throw new AssertionError("no server settings shown");
    }

    private static boolean free(int port) {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(port)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The stand-in game joins the app's server on port, as the game does after /wsserver. */
    public static standin.MinecraftGame join(int port) throws Exception {
        for (int i = 0; i < 50; i++) {
            standin.MinecraftGame game = new standin.MinecraftGame(new java.net.URI("ws://127.0.0.1:" + port));
            if (game.connectBlocking()) {
                return game;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the app's server did not accept the game");
    }

    /** Shows page (0 notebook, 1 list, 2 form) of the main window. */
    public void viewPagerTo(int page) {
        service.adapter.viewPager.setCurrentItem(page);
        settle();
    }

    /** Taps view and returns the window it opens (the first overlay that it adds and that stays). */
    public static View opens(View view) {
        List<View> before = overlays();
        view.performClick();
        settle();
        for (View overlay : overlays()) {
            if (!before.contains(overlay)) {
                return overlay;
            }
        }
        throw new AssertionError("no window opened");
    }

    /** Pulls swipe down to refresh, as a user's drag does. */
    public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
    }

    /** Every view on the overlay, in the order added. */
    public static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
    }

    /** The descendants of root (itself included) of a type. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** The shown EditText whose hint is hint, on any overlay. */
    public static android.widget.EditText hinted(String hint) {
        for (View overlay : overlays()) {
            for (android.widget.EditText view : all(overlay, android.widget.EditText.class)) {
                if (view.getHint() != null && view.getHint().toString().equals(hint) && view.isShown()) {
                    return view;
                }
            }
        }
        return null;
    }

    /** The shown TextView (of any subclass) whose text is text, on any overlay. */
    public static TextView text(String text) {
        for (View overlay : overlays()) {
            for (TextView view : all(overlay, TextView.class)) {
                if (view.getText().toString().equals(text) && view.isShown()) {
                    return view;
                }
            }
        }
        return null;
    }
}

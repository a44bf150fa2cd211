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

    /** Lets the main looper and the app's background threads run for a while. */
    public static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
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

/*
 * Runs the app once under Robolectric outside any test suite and prints what its first screen
 * shows. main stores the package folder (the first argument, or target/packages) as the system
 * property packages, runs only the start method through JUnitCore, prints each failure's trace and
 * exits with 0 or 1. The property is how the folder reaches start, because JUnit calls start with
 * no arguments. start grants storage access, builds MainActivity, runs the main looper, and prints
 * the folder, the toolbar title and each laid-out card. It then builds whichever activity
 * MainActivity asked to start.
 */
package com.obnodor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Starts the app as Android does (Main, then MainActivity), with Robolectric as the host, on the
 * package folder given as the first argument, and prints what the screen shows. Not a test: run it
 * with the start command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // A relative argument is made absolute here, before it is handed on through the property.
        System.setProperty("packages", new File(args.length > 0 ? args[0] : "target/packages").getAbsolutePath());
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 1 when start threw or an assertion failed, so a shell can tell that
        // the run went wrong.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity.filepath = System.getProperty("packages");
        // mkdirs creates a folder that is missing; its result is ignored, so an existing folder is
        // used as it is.
        new File(MainActivity.filepath).mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // the phone's shared storage, and the all-files access a user grants in the system settings
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the queued main-looper work lets whatever MainActivity posted during setup
        // finish before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("文件夹：" + MainActivity.filepath);
        System.out.println("标题栏：" + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = main.findViewById(R.id.activitymainrecycler);
        // A RecyclerView only has children for the cards it laid out, so a long list prints only
        // the cards that fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            System.out.println("卡片：" + text(card, R.id.mainitemTextView1) + " | " + text(card, R.id.mainitemTextView3) + " | " + text(card, R.id.mainitemTextView2));
        }
        // This is the first activity MainActivity asked to start, or null. While the agreement is
        // not yet accepted it is User, as UserTest shows.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // The component's class name is loaded and checked to be an Activity, so the activity
            // can be built with the same intent and its title printed.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("打开的界面：" + screen.getSimpleName() + "（" + opened.getTitle() + "）");
        }
    }

    /**
     * Each card must hold a TextView with this id; if it doesn't, findViewById returns null and
     * the cast call throws.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}

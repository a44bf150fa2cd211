/*
 * Checks the start-up crash report. A log stored under "崩溃日志" in the "error" preferences is shown
 * by MainActivity in a dialog and then emptied in the preferences, and only the positive button
 * copies it to the clipboard.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Packages.folder();
        // commit writes synchronously, so the log is in place before the activity reads it.
        app.getSharedPreferences("error", 0).edit().putString("崩溃日志", "线程：main\n崩溃了").commit();
    }

    private AlertDialog startAndGetDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发生崩溃异常", shadowOf(dialog).getTitle().toString());
        assertEquals("线程：main\n崩溃了", shadowOf(dialog).getMessage().toString());
        // Expects an empty string, not a removed key: if the key were gone, the null default would
        // fail this check.
        assertEquals("", app.getSharedPreferences("error", 0).getString("崩溃日志", null));
        return dialog;
    }

    @Test
    public void aStoredCrashLogIsShownOnceAndOkCopiesIt() {
        startAndGetDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued on the main looper before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("线程：main\n崩溃了", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cancelLeavesTheClipboardAlone() {
        startAndGetDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(false, clipboard.hasPrimaryClip());
    }
}

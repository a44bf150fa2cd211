/*
 * Covers the crash handler Main.onCreate installs. With the "日志" preference false, the handler
 * must write the log to the "error" preferences and to a crash_log_*.txt file, then end with exit
 * status 1. With no stored value, onCreate leaves the default handler as it was.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /** Refuses System.exit, so the crash handler can't end the test's own process. */
    static class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        /**
         * Allowing every permission means installing this manager refuses nothing but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void withAutomaticLogUploadOffACrashIsWrittenToPrefsAndAFile() throws Exception {
        Main app = (Main) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("set", 0).edit().putBoolean("日志", false).commit();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        app.onCreate();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Restores the earlier handler at once and keeps Main's handler in a local, so it is
        // called directly and does not outlive the test.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(handler instanceof Main.MyExceptionHandler);

        System.setSecurityManager(new NoExit());
        try {
            // The unstarted thread only supplies the name the log must begin with.
            handler.uncaughtException(new Thread("工作线程"), new IllegalStateException("坏了"));
        } catch (SecurityException exit) {
            // Reaching exit throws here, and the message proves the status was 1.
            assertEquals("exit 1", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        SharedPreferences error = app.getSharedPreferences("error", 0);
        String log = error.getString("崩溃日志", "");
        assertTrue(log, log.startsWith("线程：工作线程\n时间："));
        assertTrue(log.contains("java.lang.IllegalStateException: 坏了"));
        File[] files = app.getExternalFilesDir(null).listFiles((d, n) -> n.startsWith("crash_log_") && n.endsWith(".txt"));
        assertEquals(1, files.length);
        // The file must hold exactly the preference text, read as UTF-8.
        assertEquals(log, new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }

    @Test
    public void withAutomaticLogUploadOnNoHandlerIsInstalled() {
        Main app = (Main) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        app.onCreate();
        assertEquals(before, Thread.getDefaultUncaughtExceptionHandler());
    }
}

/*
 * Checks that ApkInstallUtil.installApk passes an APK in the app's cache folder to the package
 * installer as a content URI from the app's FileProvider, granting read access in a new task. It
 * also checks that the method refuses a file elsewhere and starts no activity for it.
 */
package com.tencent.upgrade.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallTest {
    // One test: FileProvider keeps its roots for the process, and each Robolectric test has other folders.
    @Test
    public void aDownloadedApkGoesToTheInstallerThroughTheFileProviderAndOtherPathsAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "update.apk");
        // The three bytes only make the file exist on disk.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        assertTrue(ApkInstallUtil.installApk(app, apk.getPath()));
        // This takes the captured intent off Robolectric's queue, so the assertNull below sees
        // only activities started after this point.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.obnodor.UpdateFileProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // This file is in the JVM's temporary directory, not under the app's cache folder.
        File outside = Files.createTempFile("update", ".apk").toFile();
        assertFalse(ApkInstallUtil.installApk(app, outside.getPath()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

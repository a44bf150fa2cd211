/*
 * Starts MainActivity with the agreement accepted and clicks one menu item per test. Each test
 * checks the activity the item starts, or the toast when it starts none. Settings store the first
 * switch under "日志" and the font size from the seek bar. The agreement opened from the menu hides
 * its button. Update checks log at start and show a toast from the menu. The feedback and group
 * items open web pages.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Packages.folder();
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putBoolean("用户协议", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(int item) {
        shadowOf(main).clickMenuItem(item);
        // Returns null when the item started no activity, as the update test expects.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsShowAndStoreTheAutomaticLogUploadSwitch() {
        Intent intent = click(R.id.menu_set);
        // The settings screen is built from the captured intent, as the system would start it.
        SetApp set = Robolectric.buildActivity(SetApp.class, intent).setup().get();
        assertEquals("设置", set.getTitle().toString());
        NestedScrollView scroll = set.findViewById(R.id.nested_scroll_view);
        // Relies on the order of the content: the switch at 0, the font-size label at 1 and the
        // seek bar at 2.
        Switch upload = (Switch) ((LinearLayout) scroll.getChildAt(0)).getChildAt(0);
        assertEquals("自动上传日志", upload.getHint().toString());
        // Checked while nothing is stored; one click must store false.
        assertTrue(upload.isChecked());
        upload.performClick();
        assertFalse(set.getSharedPreferences("set", 0).getBoolean("日志", true));

        SeekBar fontSize = (SeekBar) ((LinearLayout) scroll.getChildAt(0)).getChildAt(2);
        assertEquals("  全局字体大小", ((TextView) ((LinearLayout) scroll.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(50, fontSize.getProgress());
        // Calls the listener directly as a user change. The expected 120 for progress 70 is 50
        // above the progress.
        shadowOf(fontSize).getOnSeekBarChangeListener().onProgressChanged(fontSize, 70, true);
        assertEquals(120, set.getSharedPreferences("set", 0).getInt("全局字体大小", 0));
    }

    @Test
    public void theAgreementFromTheMenuHasNoButtonOnceAccepted() {
        Intent intent = click(R.id.menu_Agreement);
        User user = Robolectric.buildActivity(User.class, intent).setup().get();
        assertEquals(android.view.View.GONE, user.findViewById(R.id.useragreementButton1).getVisibility());
    }

    @Test
    public void updatesAreCheckedAtStartAndFromTheMenu() {
        assertTrue(ShadowLog.getLogsForTag("UpgradeManager").stream().anyMatch(l -> l.msg.startsWith("automatic check")));
        assertTrue(click(R.id.menu_update) == null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackAndGroupOpenTheirPages() {
        Intent feedback = click(R.id.menu_Feedback);
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // Each page is opened with ACTION_VIEW at a fixed address.
        assertEquals(Uri.parse("https://feedback.example/products/1"), feedback.getData());
        Intent group = click(R.id.menu_qq);
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertEquals(Uri.parse("https://channel.example/s/group"), group.getData());
    }
}

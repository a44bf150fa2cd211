/*
 * Taps the window button of the only package card and checks when FloatingWindowService is
 * started. Only the first test expects it to start, with the zip path and instruction file name as
 * extras and config values copied into the "data" and "set" preferences. A running service, a
 * missing overlay permission or an empty instruction name each end in a toast and no service.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.window.FloatingWindowService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OpenWorkspaceTest {
    File dir;

    @Before
    public void setUp() throws Exception {
        dir = Packages.folder();
        // Skipping the first-run export keeps the bundled package out, so the package each test
        // writes is the only card.
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit()
                .putBoolean("用户协议", true).putBoolean("首次运行" + Main.getVersionCode(RuntimeEnvironment.getApplication()), true).commit();
    }

    /** Starts the app on the folder and taps the window button of its only card. */
    private MainActivity tapWindowButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.activitymainrecycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Measured and laid out by hand so card 0 exists to be tapped.
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).findViewById(R.id.mainitemImageView2).performClick();
        // Runs the work the tap queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String toast() {
        // Reads the text of the latest toast from its view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void withOverlayPermissionThePackageIsOpenedInTheService() throws Exception {
        File zip = Packages.zip(dir, "a.zip", "配置.json", Packages.config("甲", "指令.json"));
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = tapWindowButton();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), service.getComponent().getClassName());
        // Extra "1" carries the zip's path, and "2" carries the instruction entry named in its
        // config.
        assertEquals(zip.getPath(), service.getStringExtra("1"));
        assertEquals("指令.json", service.getStringExtra("2"));
        SharedPreferences data = main.getSharedPreferences("data", 0);
        // The version is stored both as text and as the float 2.5.
        assertEquals("2.5", data.getString("命令版本", ""));
        assertEquals(2.5f, data.getFloat("命令数字版本", 0), 0);
        assertEquals("a.zip", data.getString("命令文件名", ""));
        SharedPreferences set = main.getSharedPreferences("set", 0);
        // These values are expected to come from the package's config, copied when it opens.
        assertEquals("#FFFFFF", set.getString("窗口背景颜色", ""));
        assertEquals("#123456", set.getString("字体颜色", ""));
        assertEquals("#FFFFFF", set.getString("列表背景", ""));
        assertEquals(40, set.getInt("启动图大小", 0));
    }

    @Test
    public void whileTheServiceRunsItSaysSoAndStartsNothing() throws Exception {
        Packages.zip(dir, "a.zip", "配置.json", Packages.config("甲", "指令.json"));
        ShadowSettings.setCanDrawOverlays(true);
        // Lists FloatingWindowService among the running services the ActivityManager reports,
        // which the tap is expected to find.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), FloatingWindowService.class);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        MainActivity main = tapWindowButton();
        assertEquals("服务已启动,请先关闭后在启动", toast());
        assertEquals(null, shadowOf(main).getNextStartedService());
        // The refusal comes before the file name is stored, so "命令文件名" stays unset.
        assertEquals("", main.getSharedPreferences("data", 0).getString("命令文件名", ""));
    }

    @Test
    public void withoutOverlayPermissionItAsksForIt() throws Exception {
        Packages.zip(dir, "a.zip", "配置.json", Packages.config("甲", "指令.json"));
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = tapWindowButton();
        // Without the permission, the tap opens the overlay permission settings and starts no
        // service.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("需要悬浮窗权限", toast());
        assertEquals(null, shadowOf(main).getNextStartedService());
    }

    @Test
    public void aPackageWithoutAnInstructionFileIsNotOpened() throws Exception {
        // The config names an empty instruction file, so the package has nothing to open.
        Packages.zip(dir, "a.zip", "配置.json", Packages.config("甲", ""));
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = tapWindowButton();
        assertEquals("未找到指令文件", toast());
        assertEquals(null, shadowOf(main).getNextStartedService());
    }
}

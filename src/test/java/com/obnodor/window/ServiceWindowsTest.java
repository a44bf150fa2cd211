/*
 * Drives the floating service's own windows under Robolectric: the bubble and the hidden main
 * window, the launch image, drag-resizing, full screen, the close button, and start-up without a
 * package. overlays() lists windows in the order they were added, so main() is the first and
 * bubble() the second. Sizes and positions are read straight from each window's
 * WindowManager.LayoutParams and from the "set" preferences the service writes.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obnodor.Packages;
import com.obnodor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1600dp")
public class ServiceWindowsTest {
    /**
     * The service reads and writes its settings in these same preferences.
     */
    SharedPreferences set = RuntimeEnvironment.getApplication().getSharedPreferences("set", 0);
    File zip;

    @Before
    public void setUp() throws Exception {
        zip = Packages.zip(Packages.folder(), "a.zip", "配置.json", Packages.config("甲", "指令.json"),
                "指令.json", "{\"指令\":[{\"标题\":\"白天\"}]}", "start.png", Packages.png());
        set.edit().putInt(zip.getPath(), 1).commit();
    }

    private static View main() {
        return Workspace.overlays().get(0);
    }

    private static View bubble() {
        return Workspace.overlays().get(1);
    }

    /**
     * Down time and event time are both now; each call builds one event at the given view-local
     * position with no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void theBubbleOpensTheHiddenMainWindowAndMinimizeGoesBack() {
        // 启动图大小 sets the bubble image width, and 小窗口x and 小窗口y set its position, as the checks
        // below read back.
        set.edit().putInt("启动图大小", 30).putInt("小窗口x", 15).putInt("小窗口y", 25).commit();
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        assertEquals(2, Workspace.overlays().size());
        assertEquals(View.GONE, main().getVisibility());
        assertEquals(View.VISIBLE, bubble().getVisibility());
        // With no 启动图 stored, the bubble shows the ic_window background.
        assertEquals(R.drawable.ic_window, shadowOf(w.service.Img.getBackground()).getCreatedFromResId());
        assertEquals(30, w.service.Img.getLayoutParams().width);
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) bubble().getLayoutParams();
        assertEquals(15, position.x);
        assertEquals(25, position.y);

        w.service.Img.performClick();
        Workspace.settle();
        assertEquals(View.VISIBLE, main().getVisibility());
        assertEquals(View.GONE, bubble().getVisibility());
        w.service.Minimize.performClick();
        Workspace.settle();
        assertEquals(View.GONE, main().getVisibility());
        assertEquals(View.VISIBLE, bubble().getVisibility());
    }

    @Test
    public void theBubbleShowsTheLaunchImageFromThePackageOrAUrl() throws Exception {
        // 启动图 names an entry in the package zip, here start.png from setUp.
        set.edit().putString("启动图", "start.png").commit();
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        assertNotNull(w.service.Img.getDrawable());
        w.controller.destroy();

        // It may also be an http address, which loads asynchronously, hence waitFor.
        com.sun.net.httpserver.HttpServer server = Packages.serve("/start.png", Packages.png());
        set.edit().putString("启动图", "http://127.0.0.1:" + server.getAddress().getPort() + "/start.png").commit();
        Workspace web = Workspace.open(zip.getPath(), "指令.json");
        Workspace.waitFor(() -> web.service.Img.getDrawable() != null);
        server.stop(0);
    }

    @Test
    public void dragResizesAndKeepsTheSizeAndFullToggles() {
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        Workspace.settle();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) main().getLayoutParams();
        int width = params.width, height = params.height, flags = params.flags;
        // Dragging from (10,10) to (-20,-30) moves by (-30,-40), which shrinks the width by 30 and
        // the height by 40 and saves the new size under 窗口宽度 and 窗口高度.
        touch(w.service.Drag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(w.service.Drag, MotionEvent.ACTION_MOVE, -20, -30);
        touch(w.service.Drag, MotionEvent.ACTION_UP, -20, -30);
        assertEquals(width - 30, params.width);
        assertEquals(height - 40, params.height);
        assertEquals(width - 30, set.getInt("窗口宽度", 0));
        assertEquals(height - 40, set.getInt("窗口高度", 0));

        // The position before full screen is kept to compare after toggling back.
        int x = params.x, y = params.y;
        w.service.Full.performClick();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(View.GONE, w.service.Drag.getVisibility());
        assertTrue(w.service.window.isfull);
        // Touches on Tick would otherwise move the window, but not while isfull is set.
        touch(w.service.Tick, MotionEvent.ACTION_DOWN, 10, 10);
        touch(w.service.Tick, MotionEvent.ACTION_MOVE, 110, 210);
        touch(w.service.Tick, MotionEvent.ACTION_UP, 110, 210);
        assertEquals("a full-screen window is not dragged", x, params.x);
        assertEquals(y, params.y);
        // Toggling off restores the position, the width and Drag, and leaves every flag as before.
        w.service.Full.performClick();
        assertEquals(x, params.x);
        assertEquals(y, params.y);
        assertEquals(width - 30, params.width);
        assertEquals(View.VISIBLE, w.service.Drag.getVisibility());
        assertEquals("leaving full screen keeps the window's other flags", flags, params.flags);
    }

    @Test
    public void aTapOnTheWatchedButtonOfAWindowMadeFullScreenClicksIt() {
        Context context = RuntimeEnvironment.getApplication();
        View tick = new View(context);
        tick.setId(R.id.floatingwindowlayoutImageButton5);
        List<String> clicks = new CopyOnWriteArrayList<>();
        tick.setOnClickListener(v -> clicks.add("tap"));
        // A move listener whose watched id is Tick's own; the callback records any move it
        // reports.
        tick.setOnTouchListener(new windowSet().MoveWindow(true, new WindowManager.LayoutParams(), null, tick,
                R.id.floatingwindowlayoutImageButton5, tick, map -> clicks.add("moved")));
        // A shift of 2 by 1 pixels counts as a tap: the click fires and no move is reported.
        touch(tick, MotionEvent.ACTION_DOWN, 10, 10);
        touch(tick, MotionEvent.ACTION_UP, 12, 11);
        assertEquals(Collections.singletonList("tap"), clicks);
    }

    @Test
    public void closeOnlyHintsAndALongPressStopsTheServiceAndRemovesEveryOverlay() {
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        Workspace.settle();
        // A single tap on Close only shows the hint and keeps the service, with its one scheduled
        // alarm, running.
        w.service.Close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Workspace.text("长按注销 Service"));
        assertTrue(!shadowOf(w.service).isStoppedBySelf());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // A long press stops the service after a short delay; once it is destroyed and 4 s pass,
        // every overlay is gone and the alarm is cancelled.
        w.service.Close.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(shadowOf(w.service).isStoppedBySelf());
        w.controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, Workspace.overlays().size());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void startedWithoutAPackageItSaysSoAndStopsAfterThreeSeconds() throws InterruptedException {
        // Failures on other threads do not fail the test by themselves, so the default handler
        // collects them and is restored in finally.
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        try {
            // Opening with no package shows the error toast and schedules the stop.
            Workspace w = Workspace.open(null, null);
            android.widget.TextView toast = (android.widget.TextView) Workspace.overlays().stream().filter(v -> v instanceof android.widget.TextView
                    && ((android.widget.TextView) v).getText().toString().equals("服务出现错误3秒后关闭")).findFirst().get();
            assertNotEquals("with no colours stored the toast stays readable", toast.getCurrentTextColor(),
                    ((android.graphics.drawable.GradientDrawable) toast.getBackground()).getColor().getDefaultColor());
            assertTrue(!shadowOf(w.service).isStoppedBySelf());
            // 3.4 s of main-looper time passes the 3 s delay; the extra real 500 ms gives other
            // threads time to fail before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
            Thread.sleep(500);
            assertEquals(Collections.emptyList(), died);
            assertTrue(shadowOf(w.service).isStoppedBySelf());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}

/*
 * Checks how the workspace's three pages drive the bottom bar (mainlinear): notebook at 0, the
 * instruction list at 1 where the workspace opens, and the form at 2. The bar is hidden on the
 * list. On the notebook, Run is hidden and Tick shows the add icon. On a form, Run shows and Tick
 * shows the tick icon.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.obnodor.Packages;
import com.obnodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Test
    public void theWorkspaceOpensOnTheListAndTheBottomBarFollowsThePage() throws Exception {
        File zip = Packages.zip(Packages.folder(), "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json",
                "{\"指令\":[{\"标题\":\"表单\",\"布局\":[\"一行\"]},{\"标题\":\"隐藏\",\"隐藏\":true,\"布局\":[\"一行\"]}]}");
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putInt(zip.getPath(), 1).commit();
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        Workspace.settle();
        FilePagerAdapter pages = w.service.adapter;
        // Both instructions open on the one form page, so there are three pages.
        assertEquals(3, pages.getCount());
        assertEquals(1, pages.viewPager.getCurrentItem());
        assertEquals(View.GONE, w.service.mainlinear.getVisibility());

        w.viewPagerTo(0);
        assertEquals(View.VISIBLE, w.service.mainlinear.getVisibility());
        assertEquals(View.GONE, w.service.Run.getVisibility());
        // getCreatedFromResId tells which drawable resource Tick currently shows.
        assertEquals(R.drawable.ic_add, shadowOf(w.service.Tick.getDrawable()).getCreatedFromResId());

        w.viewPagerTo(1);
        InstructionListTest.row("表单").performClick();
        Workspace.settle();
        assertEquals(2, pages.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, w.service.mainlinear.getVisibility());
        assertEquals(View.VISIBLE, w.service.Run.getVisibility());
        assertEquals(R.drawable.ic_tick, shadowOf(w.service.Tick.getDrawable()).getCreatedFromResId());

        w.viewPagerTo(1);
        // An instruction marked hidden still moves the pager to page 2 but keeps the bar gone.
        InstructionListTest.row("隐藏").performClick();
        Workspace.settle();
        assertEquals(2, pages.viewPager.getCurrentItem());
        assertEquals(View.GONE, w.service.mainlinear.getVisibility());
    }
}

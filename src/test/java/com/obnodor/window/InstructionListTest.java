/*
 * Tests the instruction list page built from a zip's instruction file. It covers how rows show
 * titles, texts, colours and wrapping tags, and what a tap does for hint, copy, empty and form
 * entries. It also covers search, favourites, pull-to-refresh, icon tint after rebinding and the
 * fast scroll bar. A 指令文件 entry is written into the zip and opens in a sub window. setUp packs
 * LIST into a zip with a config, and open shows the list. row and clipboard are shared helpers
 * that FormTest, DetachedFormTest and GameBridgeTest also call.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obnodor.Packages;
import com.obnodor.R;
import com.obnodor.Zip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InstructionListTest {
    /**
     * Twenty tags, too many for one line of the tag view, so the wrapping can be checked.
     */
    static final String TAGS = "[\"红石\",\"命令方块\",\"生存模式\",\"创造模式\",\"冒险模式\",\"旁观模式\",\"多人游戏\",\"附加包\",\"材质包\",\"世界\",\"下界\",\"末地\",\"村庄\",\"要塞\",\"神殿\",\"矿井\",\"沙漠\",\"雪原\",\"海洋\",\"森林\"]";
    /**
     * Each entry drives one row behaviour. 白天 has a colour, 复制 and tags, while 说明 has only a 提示.
     * 子文件 names a file absent from the zip along with that file's 指令内容. 空布局 has an empty layout,
     * and 给予 builds a one-field form.
     */
    static final String LIST = "{\"指令\":["
            + "{\"标题\":\"白天\",\"内容\":\"time set day\",\"注释\":\"设为白天\",\"标题颜色\":\"#FF0000\",\"复制\":\"time set day\",\"标签\":" + TAGS + "},"
            + "{\"标题\":\"说明\",\"内容\":\"怎样连接\",\"提示\":\"先启动服务\"},"
            + "{\"标题\":\"子文件\",\"指令文件\":\"子.json\",\"指令内容\":\"{\\\"指令\\\":[{\\\"标题\\\":\\\"子项\\\"}]}\"},"
            + "{\"标题\":\"空布局\",\"布局\":[]},"
            + "{\"标题\":\"给予\",\"布局\":[{\"类型\":\"编辑框\",\"注释\":\"物品\"}]}]}";
    File zip;

    @Before
    public void setUp() throws Exception {
        zip = Packages.zip(Packages.folder(), "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json", LIST);
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putInt(zip.getPath(), 1).commit();
    }

    private Workspace open() {
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        Workspace.settle();
        return w;
    }

    static View row(String title) {
        TextView t = Workspace.text(title);
        // A row is the grandparent of its title text view; the helper returns null when no text
        // matches.
        return t == null ? null : (View) t.getParent().getParent();
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Precondition: a primary clip exists. Otherwise getPrimaryClip returns null and this call
        // throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void everyEntryIsARowWithItsTextsColoursAndWrappedTags() {
        open();
        View day = row("白天");
        assertNotNull(day);
        assertNotNull(Workspace.text("time set day"));
        assertNotNull(Workspace.text("设为白天"));
        assertEquals(Color.RED, ((TextView) Workspace.text("白天")).getCurrentTextColor());
        // An entry with no 注释 hides the row's third text view.
        assertEquals(View.GONE, row("说明").findViewById(R.id.layoutlistTextView3).getVisibility());
        TagRecyclerView tags = day.findViewById(R.id.layoutlistTagRecyclerView1);
        assertEquals(20, tags.getChildCount());
        Set<Integer> lines = new HashSet<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Counting the distinct top positions gives the number of lines the tags take up.
            lines.add(tags.getChildAt(i).getTop());
        }
        assertTrue("tags that don't fit one line wrap onto the next", lines.size() > 1);
    }

    @Test
    public void aMissingInstructionFileIsAddedToTheZipAndOpensInASubWindow() throws Exception {
        open();
        Zip z = new Zip();
        // Opening the list writes 子.json into the zip from the entry's 指令内容 and keeps the existing
        // entries.
        assertEquals("{\"指令\":[{\"标题\":\"子项\"}]}", new String(z.readZipEntry(zip.getPath(), "子.json"), "UTF-8"));
        assertNotNull(z.readZipEntry(zip.getPath(), "配置.json"));
        assertNotNull(z.readZipEntry(zip.getPath(), "指令.json"));

        int before = Workspace.overlays().size();
        row("子文件").performClick();
        Workspace.settle();
        assertTrue(Workspace.overlays().size() > before);
        // The sub window shows the 子窗口 title and the entry read from 子.json.
        assertNotNull(Workspace.text("子窗口"));
        assertNotNull(Workspace.text("子项"));
    }

    @Test
    public void tappingAnEntryHintsCopiesOrBuildsItsForm() {
        Workspace w = open();
        row("说明").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Workspace.text("先启动服务"));

        row("白天").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("time set day", clipboard());
        // Without a server, a 复制 entry only copies and shows no 服务未启动 warning.
        assertNull(Workspace.text("服务未启动"));

        row("空布局").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty 布局 shows 指令数据null and stays on the list page (1).
        assertNotNull(Workspace.text("指令数据null"));
        assertEquals(1, w.service.adapter.viewPager.getCurrentItem());

        row("给予").performClick();
        Workspace.settle();
        assertEquals(2, w.service.adapter.viewPager.getCurrentItem());
        // A form entry moves the pager to page 2 with one edit box, whose hint is the field's 注释.
        assertEquals("物品", w.service.adapter.getAllEdit().get(0).getHint().toString());
    }

    @Test
    public void searchFiltersAndALongPressMakesAFavourite() {
        Workspace w = open();
        FileList list = w.service.adapter.fileList;
        list.search_et.setText("命令方块");
        Workspace.settle();
        // Search matches tags, since 命令方块 appears only in 白天's tags, and also 内容, since 连接 is in
        // 说明's.
        assertEquals(1, list.list.size());
        list.search_et.setText("连接");
        Workspace.settle();
        assertEquals("说明", list.list.get(0).getTitle());

        list.clear.performClick();
        Workspace.settle();
        assertEquals(5, list.list.size());
        row("给予").performLongClick();
        // The favourite flag is kept in the user preferences under 收藏 plus the zip name plus the
        // title. A second long press clears it.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getBoolean("收藏a.zip给予", false));
        // The collection button narrows the list to favourites only.
        list.collection.performClick();
        Workspace.settle();
        assertEquals(1, list.list.size());
        assertEquals("给予", list.list.get(0).getTitle());
        row("给予").performLongClick();
        assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getBoolean("收藏a.zip给予", true));
    }

    @Test
    public void pullToRefreshReadsTheInstructionFileAgain() throws Exception {
        Workspace w = open();
        assertNull(Workspace.text("新的"));
        // Rewrites a.zip in the same folder. The pull must reread it, so the old rows disappear.
        Packages.zip(zip.getParentFile(), "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json", "{\"指令\":[{\"标题\":\"新的\"}]}");
        Workspace.pull(w.service.adapter.fileList.swipeRefreshLayout);
        assertNotNull(Workspace.text("新的"));
        assertNull(Workspace.text("白天"));
    }

    @Test
    public void aRowReboundForAnEntryWithoutIconColourShowsNoTint() throws Exception {
        String entry = "{\"指令\":[{\"标题\":\"图\",\"左图标\":\"icon.png\"%s}]}";
        Packages.zip(zip.getParentFile(), "a.zip", "配置.json", Packages.config("甲", "指令.json"),
                "指令.json", String.format(entry, ",\"左图标颜色\":\"#FF0000\""), "icon.png", Packages.png());
        Workspace w = open();
        android.widget.ImageView icon = row("图").findViewById(R.id.layoutlistImageView1);
        // 左图标颜色 tints the icon through a colour filter.
        assertNotNull(icon.getColorFilter());
        Packages.zip(zip.getParentFile(), "a.zip", "配置.json", Packages.config("甲", "指令.json"),
                "指令.json", String.format(entry, ""), "icon.png", Packages.png());
        // The row is rebound to an entry without 左图标颜色, so the old filter must not carry over.
        Workspace.pull(w.service.adapter.fileList.swipeRefreshLayout);
        icon = row("图").findViewById(R.id.layoutlistImageView1);
        assertNotNull(icon.getDrawable());
        assertNull(icon.getColorFilter());
    }

    @Test
    public void theFastScrollBarShowsWhileTheListScrollsAndADragOnItScrollsTheList() throws Exception {
        StringBuilder many = new StringBuilder("{\"指令\":[");
        // 80 entries, enough for the list to scroll.
        for (int i = 0; i < 80; i++) {
            many.append(i == 0 ? "" : ",").append("{\"标题\":\"第").append(i).append("条\"}");
        }
        Packages.zip(zip.getParentFile(), "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json", many + "]}");
        Workspace w = open();
        FileList list = w.service.adapter.fileList;
        // The bar is hidden at rest, shown while the list scrolls, and hidden again within two
        // seconds of stopping.
        assertEquals(View.GONE, list.verticalseekbar.getVisibility());
        list.recyclerView.scrollBy(0, 300);
        assertEquals(View.VISIBLE, list.verticalseekbar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, list.verticalseekbar.getVisibility());

        com.obnodor.VerticalSeekBar bar = list.verticalseekbar;
        // Shown by hand because the bar hid during the idle above.
        bar.setVisibility(View.VISIBLE);
        Workspace.settle();
        long now = android.os.SystemClock.uptimeMillis();
        // A touch at the bar's bottom edge (y equal to its height) jumps to the end, so 第79条 shows
        // and 第0条 is scrolled away.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, bar.getHeight(), 0));
        Workspace.settle();
        assertNotNull(Workspace.text("第79条"));
        assertNull(Workspace.text("第0条"));
    }
}

/*
 * Exercises command forms built from the entries of LIST, each opened by tapping its row on the
 * list page. setUp packs LIST into a zip with a config, opens it through Workspace, and taps Img
 * so the list shows. Each test then opens one form and checks what the Tick and Run buttons copy,
 * run or add to the notebook. The tests also cover a blocked field, an uncopyable entry, deleting
 * a row, and a 返回 layout.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.obnodor.Packages;
import com.obnodor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FormTest {
    static final String LIST = "{\"指令\":["
            + "{\"标题\":\"给予\",\"分隔符\":\" \",\"前缀\":\"/give \",\"后缀\":\"!\",\"布局\":["
            + "{\"类型\":\"编辑框\",\"注释\":\"目标\",\"标签\":\"[@s]\"},"
            + "{\"类型\":\"编辑框\",\"注释\":\"物品\",\"必填\":true},"
            + "{\"类型\":\"编辑框\",\"注释\":\"备注\",\"标签\":\"注释\",\"内容\":\"不输出\"},"
            + "{\"类型\":\"编辑框\",\"注释\":\"数量\",\"标签\":\"{1}\",\"内容\":\"64\"}]},"
            + "{\"标题\":\"禁止\",\"布局\":[{\"类型\":\"编辑框\",\"标签\":\"禁止\",\"内容\":\"x\"}]},"
            + "{\"标题\":\"不可复制\",\"可复制\":false,\"布局\":[{\"类型\":\"编辑框\",\"内容\":\"y\"}]},"
            + "{\"标题\":\"返回\",\"布局\":[{\"类型\":\"返回\"}]}]}";
    Workspace w;

    @Before
    public void setUp() throws Exception {
        File zip = Packages.zip(Packages.folder(), "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json", LIST);
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putInt(zip.getPath(), 1).commit();
        w = Workspace.open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        Workspace.settle();
    }

    private void openForm(String title) {
        InstructionListTest.row(title).performClick();
        Workspace.settle();
    }

    private static boolean hasClip() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip();
    }

    @Test
    public void theResultFollowsTheLabelRulesAndTickCopiesIt() {
        openForm("给予");
        // Page 2 of the view pager holds the form; the list is page 1 and the notebook page 0.
        assertEquals(2, w.service.adapter.viewPager.getCurrentItem());
        w.service.Tick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the required 物品 still empty, Tick names the second field as incomplete and leaves
        // the clipboard empty.
        assertNotNull(Workspace.text("第2项 CA命令null"));
        assertFalse(hasClip());

        Workspace.hinted("物品").setText("diamond");
        w.service.Tick.performClick();
        assertEquals("/give @s diamond 1!", InstructionListTest.clipboard());
        Workspace.hinted("目标").setText("@a");
        // getCa reflects the fields as they are now, so the changed target appears without
        // pressing Tick again.
        assertEquals("/give @a diamond 1!", w.service.adapter.filePager.getCa());
    }

    @Test
    public void aForbiddenFieldBlocksCopyingAndAnUncopyableEntryNeitherCopiesNorRuns() {
        openForm("禁止");
        w.service.Tick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A 禁止 label on field 1 blocks copying the whole result.
        assertNotNull(Workspace.text("受第1项影响 无法复制"));
        assertFalse(hasClip());

        // Back to the list page so the next row can be tapped.
        w.viewPagerTo(1);
        // With 可复制 false, Tick copies nothing and Run shows 无法运行 instead of running.
        openForm("不可复制");
        w.service.Tick.performClick();
        assertFalse(hasClip());
        w.service.Run.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Workspace.text("无法运行"));
    }

    @Test
    public void aLongPressOnTickAddsTheResultToTheNotebook() {
        openForm("给予");
        Workspace.hinted("物品").setText("apple");
        w.service.Tick.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Workspace.text("添加到记事本 /give @s apple 1!"));
        w.viewPagerTo(0);
        // The added result becomes the first row of the notebook page.
        assertEquals("/give @s apple 1!", ((TextView) w.service.adapter.j.recycler.getChildAt(0).findViewById(R.id.jotteritemTextView1)).getText().toString());
    }

    @Test
    public void afterARowIsDeletedEachRowShowsItsOwnFieldAndContent() {
        openForm("给予");
        ViewAdapter adapter = w.service.adapter.filePager.adapter;
        // Deleting row 0 shifts the others up. Each bound row must then hold exactly one child,
        // the view now at its position in ViewList, and no view left over from before the delete.
        adapter.deleteItem(0);
        Workspace.settle();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.view.ViewGroup row = w.service.adapter.filePager.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.viewitemLinearLayout1);
            assertEquals(1, row.getChildCount());
            assertEquals(adapter.ViewList.get(i), row.getChildAt(0));
        }
        w.service.adapter.filePager.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewitemLinearLayout1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the 目标 row is gone, row 0 is the empty required 物品 field, so a long press on it
        // reports missing parameters.
        assertNotNull("the first row is now the empty required field", Workspace.text("此行CA参数不全"));
    }

    @Test
    public void aLayoutWithReturnGoesBackToTheList() {
        openForm("返回");
        // A 返回 control sends the pager back to the list page (1) instead of showing a form, so no
        // 物品 box exists.
        assertEquals(1, w.service.adapter.viewPager.getCurrentItem());
        assertNull(Workspace.hinted("物品"));
    }
}

/*
 * Checks the sub-windows opened from form rows and how their picks reach the bound edit text (id
 * 1, hint 目标). DOC's 行 list holds that field, an instruction list opening 目标.json, a key window on
 * 坐标 that appends with a separator, prefix and suffix, and a key read from 坐标.json through #open.
 * TARGETS gives one instruction copying @p and one opening a new window.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubWindowsTest {
    static final String DOC = "{\"指令\":[{\"标题\":\"表单\",\"布局\":[[\"行\"]]}],"
            + "\"行\":[{\"类型\":\"编辑框\",\"id\":1,\"注释\":\"目标\"},"
            + "{\"类型\":\"指令列表\",\"名称\":\"选目标\",\"指令路径\":\"目标.json\",\"绑定id\":1},"
            + "{\"类型\":\"指令\",\"名称\":\"拼坐标\",\"key\":\"坐标\",\"绑定id\":1,\"方法\":\"添加\",\"添加分隔符\":\" \",\"指令前\":\"~\",\"指令后\":\"!\"},"
            + "{\"类型\":\"指令\",\"名称\":\"别的文件\",\"key\":\"#open坐标.json,高度\",\"绑定id\":1}],"
            + "\"坐标\":[{\"类型\":\"编辑框\",\"内容\":\"5\"}]}";
    static final String TARGETS = "{\"指令\":[{\"标题\":\"最近的玩家\",\"复制\":\"@p\"},{\"标题\":\"新窗口\",\"布局\":[{\"类型\":\"新窗口\",\"路径\":\"目标.json\",\"内容\":\"目标窗口\"}]}]}";

    /** Taps the control, lets the window it opens come up, and returns that window's root. */
    static View open(String control) {
        return Workspace.opens(Workspace.text(control));
    }

    static TextView in(View window, String text) {
        // Only shown text views match; the result is null when none do.
        return Workspace.all(window, TextView.class).stream().filter(t -> t.getText().toString().equals(text) && t.isShown()).findFirst().orElse(null);
    }

    @Test
    public void instructionAndKeyWindowsWriteWhatIsPickedIntoTheBoundField() throws Exception {
        // form takes extra file names and contents for the package to hold.
        Workspace w = Workspace.form(DOC, "表单", "目标.json", TARGETS, "坐标.json", "{\"高度\":[{\"类型\":\"编辑框\",\"内容\":\"64\"}]}");
        EditText target = Workspace.hinted("目标");

        View files = open("选目标");
        // The window's title reads 选择; a row is tapped through its text's grandparent, the
        // clickable item.
        assertEquals("选择", ((TextView) files.findViewById(R.id.floatingwindowlayoutTextView1)).getText().toString());
        ((View) in(files, "最近的玩家").getParent().getParent()).performClick();
        Workspace.settle();
        assertEquals("@p", target.getText().toString());

        // 添加 appends: the existing @p, the separator space, then ~ + 5 + ! give @p ~5!.
        View keys = open("拼坐标");
        keys.findViewById(R.id.floatingwindowlayoutImageButton5).performClick();
        Workspace.settle();
        assertEquals("@p ~5!", target.getText().toString());
        assertTrue("Tick closes the key window", !Workspace.overlays().contains(keys));

        // With no 方法, the value of 高度 from 坐标.json replaces the field's content.
        View other = open("别的文件");
        assertNotNull(Workspace.all(other, EditText.class).stream().filter(e -> e.getText().toString().equals("64")).findFirst().orElse(null));
        other.findViewById(R.id.floatingwindowlayoutImageButton5).performClick();
        Workspace.settle();
        assertEquals("64", target.getText().toString());
    }

    @Test
    public void aNewWindowControlOpensAnotherInstructionFileInItsOwnThreePages() throws Exception {
        Workspace w = Workspace.form("{\"指令\":[{\"标题\":\"表单\",\"布局\":[{\"类型\":\"新窗口\",\"路径\":\"目标.json\",\"内容\":\"目标窗口\"}]}]}",
                "表单", "目标.json", TARGETS);
        List<View> overlays = Workspace.overlays();
        // The new window is second to last; the last overlay is its label showing 内容.
        View sub = overlays.get(overlays.size() - 2);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertNotNull(in(sub, "最近的玩家"));
        assertNotNull(in(sub, "子窗口"));
        assertEquals("目标窗口", ((TextView) overlays.get(overlays.size() - 1).findViewById(R.id.textTextView1)).getText().toString());
    }
}

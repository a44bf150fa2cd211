/*
 * Checks the tree list row. Its entries become tabs, and the selected tab's layout is output
 * joined with its prefix, separator and suffix. A long press clears the selection, #open loads
 * tabs from another file, and a tree list below the visible rows still counts.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreeListTest {
    static TextView tab(Workspace w, String name) {
        // Tabs are found by hint inside the form page; get() throws if none matches.
        return Workspace.all(w.service.adapter.filePager.linearLayout, TextView.class).stream()
                .filter(t -> t.getHint() != null && name.contentEquals(t.getHint())).findFirst().get();
    }

    @Test
    public void aTabShowsItsLayoutAndJoinsItsOutput() throws Exception {
        String doc = "{\"指令\":[{\"标题\":\"表单\",\"布局\":[{\"类型\":\"树状列表\",\"默认选中\":1,\"列表内容\":["
                + "{\"标题\":\"时间\",\"前缀\":\"time set \",\"布局\":[{\"类型\":\"编辑框\",\"内容\":\"day\"}]},"
                + "{\"标题\":\"天气\",\"前缀\":\"weather \",\"后缀\":\"!\",\"分隔符\":\" \",\"布局\":[{\"类型\":\"编辑框\",\"内容\":\"rain\"},{\"类型\":\"编辑框\",\"内容\":\"100\"}]}]}]},"
                + "{\"标题\":\"外部\",\"布局\":[{\"类型\":\"树状列表\",\"列表内容\":[\"#open页.json\"]}]},"
                + "{\"标题\":\"长表单\",\"布局\":[" + "{\"类型\":\"文本\",\"注释\":\"说明\"},".repeat(30)
                + "{\"类型\":\"树状列表\",\"默认选中\":1,\"列表内容\":[{\"标题\":\"时间\",\"前缀\":\"time set \",\"布局\":[{\"类型\":\"编辑框\",\"内容\":\"night\"}]}]}]}]}";
        String page = "{\"指令\":[{\"标题\":\"难度\",\"前缀\":\"difficulty \",\"布局\":[{\"类型\":\"编辑框\",\"内容\":\"hard\"}]}]}";
        Workspace w = Workspace.form(doc, "表单", "页.json", page);
        // 默认选中 1 leaves the first entry selected, giving time set + day.
        assertEquals("time set day", w.result());
        tab(w, "天气").performClick();
        Workspace.settle();
        // weather + rain + space + 100 + ! gives weather rain 100!.
        assertEquals("weather rain 100!", w.result());
        tab(w, "天气").performLongClick();
        Workspace.settle();
        assertEquals("", w.result());

        // Without 默认选中 nothing is selected, so the output stays empty until a tab is tapped.
        w.tap("外部");
        assertEquals("", w.result());
        tab(w, "难度").performClick();
        Workspace.settle();
        assertEquals("difficulty hard", w.result());

        w.tap("长表单");
        assertEquals("a tree list below the visible rows counts too", "time set night", w.result());
    }
}

/*
 * Checks the input controls of a form and what each adds to the joined result. These are edit
 * boxes limited to allowed or forbidden characters, a switch, a single-choice spinner, a
 * multi-choice checkbox group and a seek bar with arithmetic. A second test pulls in a shared row
 * layout and binds a switch to an edit box by id. It also stores field values in the data and
 * data2 preferences, so they return when the form reopens.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputControlsTest {
    SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);

    /**
     * The raw Class cast lets one helper return the first control of any type found in the form's
     * layout.
     */
    private static <T> T first(Workspace w, Class<T> type) {
        return type.cast(Workspace.all(w.service.adapter.filePager.linearLayout, (Class) type).get(0));
    }

    @Test
    public void eachInputControlGivesItsOutput() throws Exception {
        String doc = "{\"指令\":[{\"标题\":\"表单\",\"分隔符\":\" \",\"布局\":["
                + "{\"类型\":\"编辑框\",\"注释\":\"名字\",\"允许输入\":\"abc\",\"前缀\":\"<\",\"后缀\":\">\",\"缀名\":true},"
                + "{\"类型\":\"编辑框\",\"注释\":\"符号\",\"禁止输入\":\"@\"},"
                + "{\"类型\":\"开关\",\"开\":\"true\",\"关\":\"false\",\"前缀\":\"keep:\"},"
                + "{\"类型\":\"单选\",\"列表内容\":\"a#甲,b#乙\",\"默认选中\":2,\"前缀\":\"s=\"},"
                + "{\"类型\":\"多选\",\"列表内容\":\"x,y,z\",\"最多选中\":2,\"默认选中\":[1,3],\"分隔符\":\"+\"},"
                + "{\"类型\":\"拖动条\",\"最大\":10,\"进度\":4,\"运算\":[\"乘2\",\"加1\"],\"空\":\"1\"}]}]}";
        Workspace w = Workspace.form(doc, "表单");
        // Defaults: 默认选中 2 picks b, the part before #, and items 1 and 3 give x+z. Progress 4 goes
        // through 乘2 and then 加1 to give 9. The empty boxes and the untouched switch add nothing.
        assertEquals("s=b x+z 9", w.result());

        EditText name = Workspace.hinted("名字");
        name.append("a");
        name.append("b");
        name.append("x");
        assertEquals("a rejected character is not typed", "ab", name.getText().toString());
        EditText symbol = Workspace.hinted("符号");
        symbol.append("@");
        symbol.append("1");
        // 禁止输入 drops @ while other characters are typed.
        assertEquals("1", symbol.getText().toString());

        Switch keep = first(w, Switch.class);
        keep.performClick();
        Spinner spinner = first(w, Spinner.class);
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<CheckBox> boxes = Workspace.all(w.service.adapter.filePager.linearLayout, CheckBox.class);
        boxes.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With x and z already checked and 最多选中 at 2, a third box is refused with a message and
        // left unchecked.
        assertNotNull(Workspace.text("最多可选2个"));
        assertFalse(boxes.get(1).isChecked());
        // 缀名 wraps 名字 in its 前缀 and 后缀. The switch adds keep:true, and selecting index 0 gives
        // s=a.
        assertEquals("<ab> 1 keep:true s=a x+z 9", w.result());

        keep.performClick();
        // Progress 0 becomes 0×2+1 = 1, which equals 空.
        first(w, SeekBar.class).setProgress(0);
        assertEquals("a seek value equal to 空 gives nothing", "<ab> 1 keep:false s=a x+z", w.result());
    }

    @Test
    public void storedFieldsComeBackWhenTheFormOpensAgainAndASwitchWritesItsBoundField() throws Exception {
        // The ["行"] item inserts the top-level 行 layout: an edit box with id 4, a switch bound to
        // it through 绑定id, and a free switch.
        String doc = "{\"指令\":[{\"标题\":\"表单\",\"分隔符\":\",\",\"布局\":[[\"行\"],"
                + "{\"类型\":\"编辑框\",\"注释\":\"存\",\"储存\":\"k\",\"变量\":\"名字\"},"
                + "{\"类型\":\"拖动条\",\"最大\":10,\"储存\":\"s1\"}]}],"
                + "\"行\":[{\"类型\":\"编辑框\",\"id\":4,\"注释\":\"模式\"},{\"类型\":\"开关\",\"绑定id\":4,\"开\":\"on\",\"关\":\"off\"},"
                + "{\"类型\":\"开关\",\"开\":\"是\",\"关\":\"否\"}]}";
        Workspace w = Workspace.form(doc, "表单");
        java.util.List<Switch> switches = Workspace.all(w.service.adapter.filePager.linearLayout, Switch.class);
        assertEquals(2, switches.size());
        switches.get(0).performClick();
        // The bound switch writes its 开 value into box 4 instead of adding it to the result
        // itself.
        assertEquals("on", Workspace.hinted("模式").getText().toString());
        switches.get(1).performClick();
        Workspace.hinted("存").setText("钻石");
        first(w, SeekBar.class).setProgress(7);
        // The row's parts join without the 分隔符, so on from 模式 and 是 from the free switch form the
        // first part.
        assertEquals("on是,钻石,7", w.result());
        // 储存 k is saved under the zip name plus k, and 变量 also saves the value under 名字. The seek
        // bar's 储存 goes to data2.
        assertEquals("钻石", data.getString("a.zipk", null));
        assertEquals("钻石", data.getString("名字", null));
        assertEquals(7, RuntimeEnvironment.getApplication().getSharedPreferences("data2", 0).getInt("s1", 0));

        // Reopening the form restores the stored box and seek bar. The 行 fields were not stored,
        // so they come back empty and drop out of the result.
        w.tap("表单");
        assertEquals("钻石", Workspace.hinted("存").getText().toString());
        assertEquals(7, first(w, SeekBar.class).getProgress());
        assertEquals("钻石,7", w.result());
    }
}

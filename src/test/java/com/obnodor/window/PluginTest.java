/*
 * Builds a form whose rows declare plugins by type, dex path, class, method and argument list,
 * then opens it with the dex inside the package. It checks the export, argument passing and how
 * results appear. Placeholder arguments such as #edittext, #context and #plugin are filled by the
 * host. Results go to the bound field with id 1, and failures appear as a toast prefixed [!].
 */
package com.obnodor.window;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obnodor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * The path and class are fixed; more is appended raw before the closing brace, so it must be
     * empty or begin with a comma.
     */
    static String plugin(String type, String name, String method, String args, String more) {
        return "{\"类型\":\"" + type + "\",\"名称\":\"" + name + "\",\"路径\":\"plug/demo.dex\",\"包\":\"com.obnodor.window.DemoPlugin\","
                + "\"方法\":\"" + method + "\",\"参数\":" + args + more + "}";
    }

    @Test
    public void pluginsAreExportedOnceCalledWithTheHostsArgumentsAndTheirResultsShown() throws Exception {
        String doc = "{\"指令\":[{\"标题\":\"表单\",\"布局\":[[\"行\"],"
                + plugin("插件", "布局", "layout", "[]", ",\"布局插件\":true") + ","
                + plugin("插件视图", "", "view", "[\"#context\"]", "") + "]}],"
                + "\"行\":[{\"类型\":\"编辑框\",\"id\":1,\"注释\":\"结果\"},"
                + plugin("插件调试", "填入", "fill", "[\"#edittext\",\"ab\",2]", ",\"绑定id\":1") + ","
                + plugin("插件", "打开", "open", "[\"#plugin\",\"#edittext\"]", ",\"绑定id\":1") + ","
                + plugin("插件", "出错", "missing", "[]", "") + ","
                + plugin("插件", "缺料", "refuse", "[]", "") + "]}";
        // Any bytes serve, since they are only compared with the exported copy.
        byte[] dex = "plugin file".getBytes("UTF-8");
        Workspace w = Workspace.form(doc, "表单", "plug/demo.dex", dex, "目标.json", SubWindowsTest.TARGETS);
        // The export goes to MainActivity.filepath under the dex's file name with a leading dot.
        File exported = new File(MainActivity.filepath, ".demo.dex");
        assertArrayEquals(dex, Files.readAllBytes(exported.toPath()));
        assertNotNull("a layout plugin's String is built as layout", Workspace.text("插件行"));
        assertNotNull("a view plugin's View is shown in its row", Workspace.text("插件视图"));

        View fill = CommandScriptsTest.hinted(w, "填入");
        fill.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Arguments ["#edittext","ab",2] give "ab" twice, so the bound field reads abab.
        assertEquals("abab", Workspace.hinted("结果").getText().toString());
        assertNotNull("插件调试 shows the result", Workspace.text("已填入"));
        // Overwriting the export and running again shows that an existing export is left as it is.
        Files.write(exported.toPath(), "kept".getBytes("UTF-8"));
        fill.performClick();
        assertEquals("an exported plugin is not exported again", "kept", new String(Files.readAllBytes(exported.toPath()), "UTF-8"));

        // Picking 最近的玩家, whose 复制 is @p, leaves <@p> in the bound field.
        View open = Workspace.opens(CommandScriptsTest.hinted(w, "打开"));
        ((View) SubWindowsTest.in(open, "最近的玩家").getParent().getParent()).performClick();
        Workspace.settle();
        assertEquals("openCa takes its arguments as plugin declares them", "<@p>", Workspace.hinted("结果").getText().toString());

        CommandScriptsTest.hinted(w, "出错").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An absent method is reported by its class and method name.
        assertNotNull(Workspace.text("[!]com.obnodor.window.DemoPlugin.missing()"));
        CommandScriptsTest.hinted(w, "缺料").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("a plugin's own exception shows its message", Workspace.text("[!]材料不足"));
    }
}

/*
 * Builds a form from display-only controls plus one edit box: plain and bold text, a note, a
 * divider, two images, a message, data storage and two versioned texts. It checks that only
 * text-bearing parts reach the joined result, while the other controls show something or store
 * values. A local HTTP server supplies the network image. The data preferences hold the command
 * version that chooses between the versioned texts, and they also receive the stored values.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.obnodor.Packages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayControlsTest {
    @Test
    public void displayControlsShowAndOnlyTextCountsInTheResult() throws Exception {
        com.sun.net.httpserver.HttpServer server = Packages.serve("/pic.png", Packages.png());
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
        // With 命令数字版本 at 2.5, the entry whose 版本 is "2,3" is kept and the one with "0,1" is
        // dropped. So only 新版 shows and joins the result.
        data.edit().putFloat("命令数字版本", 2.5f).commit();
        String doc = "{\"指令\":[{\"标题\":\"表单\",\"分隔符\":\"|\",\"布局\":["
                + "\"纯文本\","
                + "{\"类型\":\"文本\",\"内容\":\"说明\",\"粗体\":true},"
                + "{\"类型\":\"文本\",\"注释\":\"只是注释\"},"
                + "{\"类型\":\"分割线\",\"方向\":true},"
                + "{\"类型\":\"图片\",\"路径\":\"pic.png\",\"位置\":[\"右\",\"下\"]},"
                + "{\"类型\":\"图片\",\"网络地址\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png\"},"
                + "{\"类型\":\"消息\",\"内容\":\"欢迎使用\",\"时间\":5000},"
                + "{\"类型\":\"数据储存\",\"储存列表\":{\"玩家\":\"Steve\",\"次数\":3,\"开\":true,\"码\":\"#随机数4\"}},"
                + "{\"类型\":\"编辑框\",\"注释\":\"读取\",\"内容\":\"#read玩家\"},"
                + "{\"类型\":\"文本\",\"内容\":\"旧版\",\"版本\":\"0,1\"},"
                + "{\"类型\":\"文本\",\"内容\":\"新版\",\"版本\":\"2,3\"}]}]}";
        Workspace w = Workspace.form(doc, "表单", "pic.png", Packages.png());

        // Joined with the 分隔符 |, in order: the plain string, the bold text's 内容, the edit box
        // whose #read玩家 content yields the value 数据储存 stored under 玩家, and the kept versioned
        // text. The note, divider, images and message add nothing.
        assertEquals("纯文本|说明|Steve|新版", w.result());
        assertNotNull(Workspace.text("欢迎使用"));
        assertNull(Workspace.text("旧版"));
        assertTrue(Workspace.all(w.service.adapter.filePager.linearLayout, android.widget.TextView.class).stream()
                .anyMatch(t -> t.getHint() != null && "只是注释".contentEquals(t.getHint()) && t.isShown()));
        List<ImageView> images = Workspace.all(w.service.adapter.filePager.linearLayout, ImageView.class);
        assertEquals(2, images.size());
        // The first image is the pic.png entry handed to Workspace.form. Its 位置 of 右 and 下 sets
        // the gravity of the image's parent.
        assertNotNull("from the zip", images.get(0).getDrawable());
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ((android.widget.LinearLayout) images.get(0).getParent()).getGravity());
        // The network image arrives asynchronously, so the test waits for it before stopping the
        // server.
        Workspace.waitFor(() -> images.get(1).getDrawable() != null);
        server.stop(0);
        assertTrue(Workspace.all(w.service.adapter.filePager.linearLayout, View.class).stream().anyMatch(v -> "分割线".equals(v.getTag())));
        assertEquals("Steve", data.getString("玩家", null));
        assertEquals(3, data.getInt("次数", 0));
        assertTrue(data.getBoolean("开", false));
        int code = data.getInt("码", 0);
        // #随机数4 stores a four-digit number, so any value from 1000 to 9999 passes.
        assertTrue(String.valueOf(code), code >= 1000 && code <= 9999);
        assertFalse(data.contains("旧版"));
    }
}

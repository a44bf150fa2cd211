/*
 * Checks that pressing Menu on an open form adds two overlay windows: a hidden detached copy of
 * the form, and a bubble whose text reveals it. The copy then works on its own. Its tick button
 * copies the result, and a long press on tick shows the result as a message. Its run button sends
 * the result to a connected game, but only once a server is running.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obnodor.Packages;
import com.obnodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standin.MinecraftGame;

@RunWith(RobolectricTestRunner.class)
public class DetachedFormTest {
    @Test
    public void menuOnTheFormOpensADetachedCopyThatCopiesPreviewsAndRuns() throws Exception {
        // The zip holds a config naming 指令.json together with FormTest's list, so the 给予 form
        // opened below has its four fields.
        File zip = Packages.zip(Packages.folder(), "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json", FormTest.LIST);
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putInt(zip.getPath(), 1).commit();
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        Workspace.settle();
        InstructionListTest.row("给予").performClick();
        Workspace.settle();
        // Counting overlays first lets the two new ones be picked by index: the copy at before,
        // and its bubble right after it.
        int before = Workspace.overlays().size();
        w.service.Menu.performClick();
        Workspace.settle();
        List<View> overlays = Workspace.overlays();
        assertEquals(before + 2, overlays.size());
        View copy = overlays.get(before);
        View bubble = overlays.get(before + 1);
        assertEquals(View.GONE, copy.getVisibility());
        bubble.findViewById(R.id.textTextView1).performClick();
        Workspace.settle();
        assertEquals(View.VISIBLE, copy.getVisibility());

        EditText item = Workspace.all(copy, EditText.class).stream().filter(e -> "物品".contentEquals(e.getHint())).findFirst().get();
        item.setText("stone");
        View tick = copy.findViewById(R.id.floatingwindowlayoutImageButton5);
        tick.performClick();
        // Unlike Tick on the main form in FormTest, the copy's result carries neither the entry's
        // 前缀 nor its 后缀.
        assertEquals("@s stone 1", InstructionListTest.clipboard());
        tick.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Workspace.text("@s stone 1"));

        View run = copy.findViewById(R.id.floatingwindowlayoutImageButton9);
        run.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a server, run only shows 服务未启动 and sends nothing.
        assertNotNull(Workspace.text("服务未启动"));
        MinecraftGame game = Workspace.join(w.startServer());
        // The game receives three greeting commands on joining, so the copy's command is the
        // fourth, at index 3.
        Workspace.waitFor(() -> game.commands.size() == 3);
        run.performClick();
        Workspace.waitFor(() -> game.commands.size() == 4);
        assertEquals("@s stone 1", game.commands.get(3));
        game.closeBlocking();
    }
}

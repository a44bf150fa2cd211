/*
 * Tests two form elements that send command lines through ▶ buttons to a game joined to the
 * Workspace's server. 指令集 is a command set, a folding list of lines. 指令编辑 is a command editor
 * whose text is kept in preferences. hinted finds a line's TextView by its hint, and play takes
 * the view that follows it in its row. After joining, each test waits until the game holds three
 * commands, so the indexes of the commands it checks start at 3.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.MinecraftGame;

@RunWith(RobolectricTestRunner.class)
public class CommandScriptsTest {
    static final String DOC = "{\"指令\":[{\"标题\":\"表单\",\"布局\":["
            + "{\"类型\":\"指令集\",\"标题\":\"常用\",\"运行\":true,\"内容\":[\"time set day\",\"300\",\"//跳过\",\"weather clear\"],\"1\":{\"注释\":\"等一会\"}},"
            + "{\"类型\":\"指令编辑\",\"标题\":\"脚本\",\"内容\":\"say a\\nsay b\",\"储存\":\"脚本1\",\"展开\":true}]}]}";

    static TextView hinted(Workspace w, String hint) {
        return Workspace.all(w.service.adapter.filePager.linearLayout, TextView.class).stream()
                .filter(t -> t.getHint() != null && hint.contentEquals(t.getHint())).findFirst().get();
    }

    /** The ▶ after a TextView in its row. */
    static View play(TextView text) {
        LinearLayout row = (LinearLayout) text.getParent();
        // This relies on ▶ being the next sibling in the row; a text that is last in its row would
        // give null.
        return row.getChildAt(row.indexOfChild(text) + 1);
    }

    /** Once a single pass has sent up to count commands, ▶ comes back, by the main thread and not the pass's own. */
    static void passEndsOnTheMainThread(MinecraftGame game, int count, View play) throws InterruptedException {
        Workspace.waitOffMain(() -> game.commands.size() == count);
        // If the ▶ is still dimmed to 0.3 after 200 ms more, the pass's own thread did not restore
        // it. It is expected back only inside waitFor.
        Thread.sleep(200);
        assertEquals(0.3f, play.getAlpha(), 0);
        Workspace.waitFor(() -> play.getAlpha() == 1f);
        assertEquals(255, ((ImageView) play).getImageAlpha());
    }

    @Test
    public void aCommandSetFoldsCopiesAndSendsItsLines() throws Exception {
        Workspace w = Workspace.form(DOC, "表单");
        TextView title = hinted(w, "常用");
        TextView day = hinted(w, "time set day");
        // Each line sits two levels below its TextView. The set starts folded, and a tap on its
        // title unfolds it.
        assertEquals(View.GONE, ((View) day.getParent().getParent()).getVisibility());
        title.performClick();
        assertEquals(View.VISIBLE, ((View) day.getParent().getParent()).getVisibility());
        assertEquals("等一会", hinted(w, "300").getText().toString());

        day.performClick();
        assertEquals("time set day", InstructionListTest.clipboard());
        title.performLongClick();
        // A long press on the title copies the whole set as a JSON array, with / escaped as \/.
        assertEquals("[\"time set day\",\"300\",\"\\/\\/跳过\",\"weather clear\"]", InstructionListTest.clipboard());
        play(day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before a server is started, a tap on ▶ only shows 服务未启动.
        assertNotNull(Workspace.text("服务未启动"));

        MinecraftGame game = Workspace.join(w.startServer());
        Workspace.waitFor(() -> game.commands.size() == 3);
        w.viewPagerTo(2);
        play(day).performClick();
        Workspace.waitFor(() -> game.commands.size() == 4);
        View all = play(title);
        assertEquals("the ▶ of a set with lines is shown whole", 255, ((ImageView) all).getImageAlpha());
        all.performClick();
        assertEquals(0.3f, all.getAlpha(), 0);
        passEndsOnTheMainThread(game, 6, all);
        // Index 3 is the single line sent earlier. Indexes 4 and 5 come from the pass, which did
        // not send 300 or //跳过.
        assertEquals(Arrays.asList("time set day", "time set day", "weather clear"), game.commands.subList(3, 6));
        game.closeBlocking();
    }

    @Test
    public void aCommandEditorKeepsItsTextAndSendsItsLines() throws Exception {
        Workspace w = Workspace.form(DOC, "表单");
        EditText editor = (EditText) Workspace.all(w.service.adapter.filePager.linearLayout, EditText.class).stream()
                .filter(e -> e.getText().toString().startsWith("say a")).findFirst().get();
        // Setting the text stores it at once under the file path plus 脚本1, which the next line
        // reads back.
        editor.setText("say c\n//不发\nsay d");
        String key = w.service.DATA.FilePath + "脚本1";
        assertEquals("say c\n//不发\nsay d", RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).getString(key, null));
        assertEquals("a comment-tagged editor is not part of the result", "", w.result());

        MinecraftGame game = Workspace.join(w.startServer());
        Workspace.waitFor(() -> game.commands.size() == 3);
        w.tap("表单");
        TextView title = hinted(w, "脚本");
        play(title).performClick();
        passEndsOnTheMainThread(game, 5, play(title));
        // The // line is not sent, so the pass adds only two commands, at indexes 3 and 4.
        assertEquals(Arrays.asList("say c", "say d"), game.commands.subList(3, 5));
        game.closeBlocking();
    }
}

/*
 * Exercises the notebook, page 0 of the workspace pager, under Robolectric. setUp builds two
 * packages and stores a number per package path in the "set" preferences, and that number names
 * each package's notebook file. Tests open a package with openNotebook, add notes through
 * addNote's dialog and read rows by position with note(). The play tests first join a game, and
 * its first three commands come from joining.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obnodor.Packages;
import com.obnodor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.MinecraftGame;

@RunWith(RobolectricTestRunner.class)
public class NotebookTest {
    Context app = RuntimeEnvironment.getApplication();
    File a, b;

    @Before
    public void setUp() throws Exception {
        File dir = Packages.folder();
        a = Packages.zip(dir, "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json", "{\"指令\":[]}");
        b = Packages.zip(dir, "b.zip", "配置.json", Packages.config("乙", "指令.json"), "指令.json", "{\"指令\":[]}");
        // commit() is synchronous, so the numbers exist before any workspace opens; a's 1 names
        // its file files/1, and b's 2 keeps b's notes apart.
        app.getSharedPreferences("set", 0).edit().putInt(a.getPath(), 1).putInt(b.getPath(), 2).commit();
    }

    private static Workspace openNotebook(File zip) {
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        // The bubble click shows the main window, which starts on the list page, so page 0 is
        // chosen next.
        w.service.Img.performClick();
        w.viewPagerTo(0);
        return w;
    }

    /** The stand-in game joins the server started from 服务设置, is greeted, and the notebook is shown again. */
    private static MinecraftGame joinAndShowNotebook(Workspace w) throws Exception {
        MinecraftGame game = Workspace.join(w.startServer());
        Workspace.waitFor(() -> game.commands.size() == 3);
        w.viewPagerTo(0);
        return game;
    }

    private static void addNote(Workspace w, String text) {
        w.service.Tick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Workspace.hinted("添加数据").setText(text);
        Workspace.text("确认").performClick();
        Workspace.settle();
    }

    private static View note(Workspace w, int i) {
        return w.service.adapter.j.recycler.getChildAt(i);
    }

    @Test
    public void notesAreKeptPerPackageAndSurviveARestart() throws Exception {
        Workspace w = openNotebook(a);
        assertNotNull(Workspace.text("暂无记事数据"));
        // Confirming with the field left empty must add nothing and leave the dialog open.
        w.service.Tick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Workspace.text("确认").performClick();
        assertNotNull("an empty note is not added and the dialog stays", Workspace.text("创建记事本"));
        Workspace.text("取消").performClick();
        Workspace.settle();
        addNote(w, "say \"你好\"\nsay 再见");
        assertEquals("say \"你好\"\nsay 再见", ((TextView) note(w, 0).findViewById(R.id.jotteritemTextView1)).getText().toString());
        // The file holds a JSON array of note strings, with the quote and the line break written
        // as escape tokens.
        assertEquals("[\"say &%14你好&%14&%13say 再见\"]", new String(Files.readAllBytes(new File(app.getFilesDir(), "1").toPath()), "UTF-8"));
        // Destroying the service makes the next open read the notes back from the file.
        w.controller.destroy();

        Workspace again = openNotebook(a);
        assertEquals("say \"你好\"\nsay 再见", ((TextView) note(again, 0).findViewById(R.id.jotteritemTextView1)).getText().toString());
        again.controller.destroy();
        Workspace other = openNotebook(b);
        assertEquals(0, other.service.adapter.j.recycler.getChildCount());
    }

    @Test
    public void aTapCopiesANoteAndALongPressDeletesIt() throws Exception {
        Workspace w = openNotebook(a);
        addNote(w, "time set night");
        note(w, 0).performClick();
        assertEquals("time set night", InstructionListTest.clipboard());
        // A long press only asks; after 确认 the row goes and the file becomes an empty array.
        note(w, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Workspace.text("确认删除记事内容"));
        Workspace.text("确认").performClick();
        Workspace.settle();
        assertEquals(0, w.service.adapter.j.recycler.getChildCount());
        assertEquals("[]", new String(Files.readAllBytes(new File(app.getFilesDir(), "1").toPath()), "UTF-8"));
    }

    @Test
    public void aLongPressOnPlayRunsTheScriptInALoopUntilPressedAgain() throws Exception {
        Workspace w = openNotebook(a);
        MinecraftGame game = joinAndShowNotebook(w);
        addNote(w, "say 循环\n50");
        View play = note(w, 0).findViewById(R.id.jotteritemImageButton3);
        // A long press on play starts the loop; the 50 line is never sent, as the final check
        // shows.
        play.performLongClick();
        // waitOffMain leaves the main looper stopped, so the first pass (3 + 1 = 4 commands) is
        // sent off it, and 300 ms more bring nothing until it runs.
        Workspace.waitOffMain(() -> game.commands.size() == 4);
        Thread.sleep(300);
        assertEquals("the next pass is started by the main thread", 4, game.commands.size());
        Workspace.waitFor(() -> game.commands.size() >= 6);
        // A second long press stops the loop; the count staying equal across 400 ms shows nothing
        // more is sent.
        play.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Workspace.text("已暂停服务，请稍后"));
        Thread.sleep(400);
        int count = game.commands.size();
        Thread.sleep(400);
        assertEquals(count, game.commands.size());
        assertTrue(game.commands.subList(3, count).stream().allMatch("say 循环"::equals));
        game.closeBlocking();
    }

    @Test
    public void aTapRunsANoteOnceAndDeletingALoopingNoteEndsItsLoop() throws Exception {
        Workspace w = openNotebook(a);
        MinecraftGame game = joinAndShowNotebook(w);
        addNote(w, "say 甲\n50");
        addNote(w, "say 乙");
        View play = note(w, 0).findViewById(R.id.jotteritemImageButton3);
        // A tap runs the note once and dims play to 0.3; full opacity returns only when the main
        // looper runs, even after the command has gone out.
        play.performClick();
        assertEquals(0.3f, play.getAlpha(), 0);
        Workspace.waitOffMain(() -> game.commands.size() == 4);
        Thread.sleep(200);
        assertEquals("▶ comes back by the main thread", 0.3f, play.getAlpha(), 0);
        Workspace.waitFor(() -> play.getAlpha() == 1f);

        play.performLongClick();
        Workspace.waitFor(() -> game.commands.size() >= 6);
        // Deleting the looping row ends its loop; every command being say 甲 shows that row 0 is
        // the note added first.
        note(w, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Workspace.text("确认").performClick();
        Workspace.settle();
        int count = game.commands.size();
        Workspace.settle();
        assertEquals(count, game.commands.size());
        assertTrue(game.commands.subList(3, count).stream().allMatch("say 甲"::equals));
        game.closeBlocking();
    }
}

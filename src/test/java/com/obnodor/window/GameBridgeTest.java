/*
 * Tests the link between the app and a game through a server that the service starts. It covers
 * the settings dialog switches, the greeting sent on connect, the ways the server stops, commands
 * sent from forms, list entries and notebook scripts, and how the game's replies are shown. setUp
 * opens a zip holding LIST and shows the list. Each test starts the server with startServer and
 * connects a game client with join; the client's commands list records what the app sent. tearDown
 * closes that client and destroys the controller so the next test starts without a server.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Switch;

import com.obnodor.Packages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MinecraftGame;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    static final String LIST = "{\"指令\":["
            + "{\"标题\":\"白天\",\"复制\":\"time set day\"},"
            + "{\"标题\":\"给予\",\"前缀\":\"give @s \",\"布局\":[{\"类型\":\"编辑框\",\"内容\":\"diamond\"}]}]}";
    File zip;
    Workspace w;
    MinecraftGame game;
    /**
     * Holds the switches' values; the reply test writes it directly to change how replies show.
     */
    SharedPreferences set = RuntimeEnvironment.getApplication().getSharedPreferences("set", 0);

    @Before
    public void setUp() throws Exception {
        zip = Packages.zip(Packages.folder(), "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json", LIST);
        set.edit().putInt(zip.getPath(), 1).commit();
        w = Workspace.open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        Workspace.settle();
    }

    @After
    public void tearDown() throws Exception {
        if (game != null) {
            game.closeBlocking();
        }
        w.controller.destroy();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Workspace.waitFor(condition);
    }

    int startServer() {
        return w.startServer();
    }

    static MinecraftGame join(int port) throws Exception {
        return Workspace.join(port);
    }

    /**
     * Precondition: at least three switches, read in on-screen order.
     */
    static List<String> hints(List<Switch> switches) {
        return Arrays.asList(switches.get(0).getHint().toString(), switches.get(1).getHint().toString(), switches.get(2).getHint().toString());
    }

    @Test
    public void theServerStartsFromTheSettingsGreetsTheGameAndStops() throws Exception {
        w.service.Menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switches are gathered from the root view of the dialog that holds the 服务设置 title.
        List<Switch> switches = Workspace.all(Workspace.text("服务设置").getRootView(), Switch.class);
        assertEquals(Arrays.asList("显示返回消息", "原文展示", "生成一个智能体"), hints(switches));
        switches.get(2).performClick();
        // With server智能体 on, the greeting checked below ends with the two agent commands.
        assertTrue(set.getBoolean("server智能体", false));
        switches.get(1).performClick();
        // Two clicks leave server消息完整性 stored as false. The check's default of true shows that a
        // value was actually written.
        switches.get(1).performClick();
        assertFalse(set.getBoolean("server消息完整性", true));
        Workspace.text("关闭").performClick();
        int port = startServer();

        game = join(port);
        waitFor(() -> Workspace.overlays().stream().flatMap(v -> Workspace.all(v, android.widget.TextView.class).stream())
                .anyMatch(t -> t.getText().toString().endsWith("连接成功")));
        // Five commands arrive on connect: three say lines, then agent create and agent tp.
        waitFor(() -> game.commands.size() >= 5);
        assertEquals(Arrays.asList("say 欢迎使用 快捷命令 服务", "say 当前版本：1", "say 有问题前联系Q：12345678",
                "agent create", "agent tp ~ ~ ~  -180"), game.commands);

        Workspace.text("关闭服务").performClick();
        waitFor(() -> game.isClosed());
        // Stopping the server clears the window's websocket reference.
        assertNull(w.service.window.getWebsocket());
    }

    void runTheFormWithoutAServer() {
        InstructionListTest.row("给予").performClick();
        Workspace.settle();
        w.service.Run.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Workspace.text("服务未启动"));
    }

    @Test
    public void aLongPressOnMenuOrStoppingTheServiceStopsTheServer() throws Exception {
        MinecraftGame first = join(startServer());
        Workspace.text("关闭").performClick();
        // the dialog opened again while the server runs starts a new one, which stops the first
        int port = startServer();
        waitFor(() -> first.isClosed());
        game = join(port);
        Workspace.text("关闭").performClick();
        // A long press on Menu stops the running server and shows 服务已关闭.
        w.service.Menu.performLongClick();
        assertNotNull(Workspace.text("服务已关闭"));
        waitFor(() -> game.isClosed());
        w.service.Menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no server running, the settings dialog offers no 关闭服务 button.
        assertNull(Workspace.text("关闭服务"));
        Workspace.text("关闭").performClick();
        runTheFormWithoutAServer();

        game = join(startServer());
        // Destroying the controller also stops the server, which closes the game's connection.
        w.controller.destroy();
        waitFor(() -> game.isClosed());
    }

    @Test
    public void formsEntriesAndNotebookScriptsAreSentToTheGame() throws Exception {
        runTheFormWithoutAServer();

        game = join(startServer());
        // Page 2 still holds the 给予 form opened earlier by runTheFormWithoutAServer.
        w.viewPagerTo(2);
        // Without server智能体 the greeting is three commands, so the form's command lands at index
        // 3.
        waitFor(() -> game.commands.size() == 3);
        w.service.Run.performClick();
        waitFor(() -> game.commands.size() == 4);
        assertEquals("give @s diamond", game.commands.get(3));

        w.viewPagerTo(1);
        // With a server running, tapping an entry that has 复制 also sends that command to the game.
        InstructionListTest.row("白天").performClick();
        waitFor(() -> game.commands.size() == 5);
        assertEquals("time set day", game.commands.get(4));

        w.viewPagerTo(0);
        w.service.Tick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Workspace.hinted("添加数据").setText("say 一\n300\n//跳过\nsay 二\nsay \"引号\" C:\\路径");
        Workspace.text("确认").performClick();
        Workspace.settle();
        // Timing starts before the run so the pause from the 300 line can be measured.
        long start = System.currentTimeMillis();
        w.service.adapter.j.recycler.getChildAt(0).findViewById(com.obnodor.R.id.jotteritemImageButton3).performClick();
        waitFor(() -> game.commands.size() == 8);
        assertTrue(System.currentTimeMillis() - start >= 300);
        assertEquals(Arrays.asList("say 一", "say 二", "say \"引号\" C:\\路径"), game.commands.subList(5, 8));
    }

    static boolean shown(String text) {
        return Workspace.text(text) != null;
    }

    @Test
    public void theGamesAnswersAreShownAsTheSettingsSay() throws Exception {
        game = join(startServer());
        // 执行成功! appears after joining, before the game sends any reply.
        waitFor(() -> shown("执行成功!"));
        waitFor(() -> game.commands.size() == 3);
        // A reply with statusCode 0 shows its statusMessage. One with -1 shows its message, and
        // one with neither text shows the raw JSON.
        game.send("{\"body\":{\"statusCode\":0,\"statusMessage\":\"已给予 钻石\"}}");
        waitFor(() -> shown("已给予 钻石"));
        game.send("{\"body\":{\"statusCode\":-1,\"message\":\"语法错误\"}}");
        waitFor(() -> shown("语法错误"));
        String failed = "{\"body\":{\"statusCode\":-1}}";
        game.send(failed);
        waitFor(() -> shown(failed));

        // With server消息完整性 true, the whole reply is shown instead of the extracted text.
        set.edit().putBoolean("server消息完整性", true).commit();
        String whole = "{\"body\":{\"statusCode\":0,\"statusMessage\":\"完整\"}}";
        game.send(whole);
        waitFor(() -> shown(whole));

        // With server消息开关 false, replies are hidden. The sleep and settle give a reply time to
        // appear before the test checks that it did not.
        set.edit().putBoolean("server消息开关", false).putBoolean("server消息完整性", false).commit();
        game.send("{\"body\":{\"statusMessage\":\"不显示\"}}");
        Thread.sleep(300);
        Workspace.settle();
        assertFalse(shown("不显示"));
    }
}

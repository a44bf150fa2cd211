/*
 * Checks the 下载 control. A button with only an 地址 saves its file into MainActivity.filepath and
 * then shows an overlay ending in 下载完毕✔️. A button that also has a 路径 saves into that folder
 * instead. A local HTTP server supplies the body for both addresses, and the download service is
 * bound by hand so the download can run under Robolectric.
 */
package com.obnodor.window;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obnodor.MainActivity;
import com.obnodor.Packages;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadButtonTest {
    @Test
    public void aDownloadButtonSavesIntoItsFolderOrThePackageFolder() throws Exception {
        byte[] body = "资源内容".getBytes("UTF-8");
        HttpServer server = Packages.serve("/", body);
        // Android starts FileDownloader's service for the app when it binds it; here the test does.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // A fresh temporary folder, so the second file can be found there and shown to be absent
        // from the package folder.
        File own = Files.createTempDirectory("own").toFile();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String doc = "{\"指令\":[{\"标题\":\"表单\",\"布局\":["
                + "{\"类型\":\"下载\",\"名称\":\"下载到包\",\"地址\":\"" + base + "/res.mcpack\"},"
                + "{\"类型\":\"下载\",\"名称\":\"下载到别处\",\"地址\":\"" + base + "/other.mcpack\",\"路径\":\"" + own.getPath() + "\"}]}]}";
        Workspace w = Workspace.form(doc, "表单");

        Workspace.text("下载到包").performClick();
        File saved = new File(MainActivity.filepath, "res.mcpack");
        // Downloads finish on another thread, so waitFor polls until the file exists before its
        // bytes are compared.
        Workspace.waitFor(saved::isFile);
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        Workspace.waitFor(() -> Workspace.overlays().stream().anyMatch(v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().endsWith("下载完毕✔️")));

        Workspace.text("下载到别处").performClick();
        Workspace.waitFor(() -> new File(own, "other.mcpack").isFile());
        // A 路径 replaces the package folder as the target rather than saving a second copy there.
        assertTrue(!new File(MainActivity.filepath, "other.mcpack").exists());
        server.stop(0);
    }
}

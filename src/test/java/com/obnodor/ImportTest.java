/*
 * Imports a command package through the menu's download dialog from a local HTTP server. A path
 * the server lacks must end in a toast showing the 404 and no zip in the package folder. /c.zip
 * must be saved there and listed as the only card, titled from its config. Downloads run through
 * FileDownloader, so setup binds its service by hand and the helper waits on both the main looper
 * and real time.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    HttpServer server;
    File dir;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        dir = Packages.folder();
        // The package is built in a separate temp folder and only its bytes are kept, so it can
        // reach the package folder only by download.
        byte[] pkg = Files.readAllBytes(Packages.zip(Files.createTempDirectory("src").toFile(), "c.zip",
                "配置.json", Packages.config("丙", "指令.json")).toPath());
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/c.zip");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? pkg.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(pkg);
                }
            }
        });
        server.start();
        // Marks the agreement accepted and this version's first run done, so the bundled package
        // is not exported and the list holds only the download.
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit()
                .putBoolean("用户协议", true).putBoolean("首次运行" + Main.getVersionCode(RuntimeEnvironment.getApplication()), true).commit();
        // Android starts FileDownloader's service for the app when it binds it; here the test does.
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent()));
        // Built after the binder is registered, so a bind made while the activity starts finds the
        // service.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void download(String url) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_download);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("命令包导入", shadowOf(dialog).getTitle().toString());
        EditText address = (EditText) shadowOf(dialog).getView();
        address.setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Fifty rounds advance the main looper 5 s in 100 ms steps and sleep 1 s of real time in
        // total. This lets the download threads finish and their results reach the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    // One test: FileDownloader keeps its connection to the service for the process.
    @Test
    public void aPackageFromAUrlIsSavedInTheFolderAndListedAndAFailingUrlToastsTheError() throws Exception {
        download("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.zip");
        String toast = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
        assertTrue(toast, toast.contains("404"));
        assertEquals(0, dir.listFiles((d, n) -> n.endsWith(".zip")).length);

        download("http://127.0.0.1:" + server.getAddress().getPort() + "/c.zip");
        assertTrue(new File(dir, "c.zip").isFile());
        RecyclerView list = main.findViewById(R.id.activitymainrecycler);
        // Measured and laid out by hand at 1080 by 2000 so the RecyclerView creates its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getChildCount());
        assertEquals("丙", ((TextView) list.getChildAt(0).findViewById(R.id.mainitemTextView1)).getText().toString());
    }
}

/*
 * Tests cloud instructions, where an instruction file names an address, a request type, a
 * parameter, headers and rules, and the app fetches that document, transforms it and lists it.
 * setUp starts a local HttpServer with four paths. /list records the method, query and X-Token
 * header and answers with a wrapped document. /post records its body. /missing answers 404, and
 * /slow answers only after 1.5 s. The cloud helper writes the instruction file, and open packs it
 * into a zip, opens it in a Workspace and taps the service icon. The webca preferences keep each
 * transformed document under its address.
 */
package com.obnodor.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.obnodor.Packages;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CloudInstructionsTest {
    HttpServer server;
    String base;
    /**
     * CopyOnWriteArrayList is used because the server's threads add to this list while the test
     * thread reads and compares it.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * This is the store of transformed documents keyed by address. Tests read it to see what was
     * kept, and to check that a failed fetch kept nothing.
     */
    SharedPreferences webca = RuntimeEnvironment.getApplication().getSharedPreferences("webca", 0);

    /**
     * The length is sent before the body, and the try block closes the response stream, which ends
     * the exchange.
     */
    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> {
            // Each request is recorded as one line of method, query string and X-Token, with null
            // for any part that is absent.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + exchange.getRequestHeaders().getFirst("X-Token"));
            answer(exchange, 200, "callback(<{\"指令\":[{\"标题\":\"云A\"},{\"标题\":\"云B\"}]}>)");
        });
        server.createContext("/post", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, 200, "{\"payload\":\"{\\\"blob\\\":\\\"{\\\\\\\"rawLines\\\\\\\":[\\\\\\\"{\\\\\\\\\\\\\\\"指令\\\\\\\\\\\\\\\":[\\\\\\\",\\\\\\\"{\\\\\\\\\\\\\\\"标题\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"已提交\\\\\\\\\\\\\\\"}]}\\\\\\\"]}\\\"}\"}");
        });
        server.createContext("/missing", exchange -> answer(exchange, 404, "不存在"));
        server.createContext("/slow", exchange -> {
            try {
                // Sleeping 1.5 s is longer than the 1000 ms read timeout that cloud sets, so the
                // read from /slow times out.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            answer(exchange, 200, "{\"指令\":[]}");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) does not wait for open exchanges, so the sleeping /slow handler does not hold up
        // teardown.
        server.stop(0);
    }

    Workspace open(String instructionFile) throws Exception {
        File zip = Packages.zip(Packages.folder(), "a.zip", "配置.json", Packages.config("甲", "指令.json"), "指令.json", instructionFile);
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putInt(zip.getPath(), 1).commit();
        Workspace w = Workspace.open(zip.getPath(), "指令.json");
        w.service.Img.performClick();
        Workspace.settle();
        return w;
    }

    /**
     * Both timeouts are 1000 ms. rest is placed just before the closing brace, so it must be empty
     * or begin with a comma.
     */
    static String cloud(String url, String type, String param, String rest) {
        return "{\"指令路径\":\"" + url + "\",\"请求类型\":\"" + type + "\",\"请求参数\":\"" + param
                + "\",\"编码格式\":\"UTF-8\",\"请求超时\":1000,\"读取超时\":1000" + rest + "}";
    }

    @Test
    public void aGetWithParameterAndHeaderIsTransformedByItsRulesListedAndKeptUntilRefresh() throws Exception {
        String url = base + "/list";
        // The rule list 截,换 runs two rules in that order. 截 keeps the text between < and >, which
        // leaves the inner document. 换 then replaces 云 with 远程, so the listed titles become 远程A
        // and 远程B, as webca shows below.
        Workspace w = open(cloud(url, "GET", "page=2", ",\"请求头\":[\"X-Token:abc\"],\"规则\":\"截,换\","
                + "\"截\":[\"截取\",\"<\",\">\",0],\"换\":[\"替换\",\"云\",\"远程\"]"));
        Workspace.waitFor(() -> Workspace.text("远程B") != null);
        assertNotNull(Workspace.text("远程A"));
        assertEquals(List.of("GET page=2 abc"), requests);
        // The clipboard holds the raw answer plus a newline, before any rule has been applied.
        assertEquals("callback(<{\"指令\":[{\"标题\":\"云A\"},{\"标题\":\"云B\"}]}>)\n", InstructionListTest.clipboard());
        assertEquals("{\"指令\":[{\"标题\":\"远程A\"},{\"标题\":\"远程B\"}]}", webca.getString(url, null));

        // Listing again uses the document kept in webca, so the request count stays at one.
        w.service.adapter.fileList.getlist();
        Workspace.settle();
        assertNotNull(Workspace.text("远程A"));
        assertEquals("a kept document is listed without a fetch", 1, requests.size());

        // Only a pull to refresh fetches again, which brings the request count to two.
        Workspace.pull(w.service.adapter.fileList.swipeRefreshLayout);
        Workspace.waitFor(() -> requests.size() == 2);
        Workspace.waitFor(() -> Workspace.text("远程A") != null);
    }

    @Test
    public void aRequestSentTwiceGoesToTheSameAddress() throws Exception {
        // HttpRequest.send is called directly, twice, with the same HttpData. Both requests must
        // show the same query, and both results must be equal.
        com.obnodor.http.HttpData data = new com.obnodor.http.HttpData();
        data.setUrl(base + "/list");
        data.setParam("page=2");
        List<String> results = new CopyOnWriteArrayList<>();
        com.obnodor.http.HttpRequest.send(RuntimeEnvironment.getApplication(), data, results::add);
        Workspace.waitFor(() -> results.size() == 1);
        com.obnodor.http.HttpRequest.send(RuntimeEnvironment.getApplication(), data, results::add);
        Workspace.waitFor(() -> results.size() == 2);
        // The trailing null is the X-Token part of each line, since this data sets no header.
        assertEquals(List.of("GET page=2 null", "GET page=2 null"), requests);
        assertEquals(results.get(0), results.get(1));
    }

    @Test
    public void aPostSendsItsParameterAsTheBody() throws Exception {
        // The rule g is of type github, and the test expects it to turn the nested /post answer
        // into a document with one instruction titled 已提交.
        open(cloud(base + "/post", "POST", "name=steve", ",\"规则\":\"g\",\"g\":[\"github\"]"));
        Workspace.waitFor(() -> Workspace.text("已提交") != null);
        assertEquals(List.of("POST name=steve"), requests);
    }

    @Test
    public void errorsAreShownWithoutTheMarkerAndNothingIsParsed() throws Exception {
        Workspace w = open(cloud(base + "/missing", "GET", "", ""));
        FileList list = w.service.adapter.fileList;
        // for a 404 the platform's exception message is the address
        Workspace.waitFor(() -> list.ps.getText().toString().equals(base + "/missing"));
        // A failed fetch lists nothing and stores nothing under its address in webca.
        assertTrue(list.calist.isEmpty());
        assertFalse(webca.contains(base + "/missing"));

        int closed;
        // Binding port 0 reserves a free port, which is closed again at once. Nothing listens on
        // it afterwards, so the fetch is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        w = open(cloud("http://127.0.0.1:" + closed + "/", "GET", "", ""));
        FileList refused = w.service.adapter.fileList;
        Workspace.waitFor(() -> refused.ps.getText().toString().contains("Connection refused"));

        w = open(cloud(base + "/slow", "GET", "", ""));
        FileList slow = w.service.adapter.fileList;
        Workspace.waitFor(() -> slow.ps.getText().toString().contains("timed out"));
        // The timeout message appears in ps, but no view shows it with the [!] marker in front.
        assertNull(Workspace.text("[!]Read timed out"));
    }
}

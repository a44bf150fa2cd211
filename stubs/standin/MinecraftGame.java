// Stand-in for Minecraft (Bedrock Edition), the game the app sends its commands to; the game itself
// is not rebuilt. Like the game after `/wsserver 127.0.0.1:<port>`, it connects to the app's
// WebSocket server, prints the commandLine of each commandRequest it receives, and answers each
// with a commandResponse carrying the same requestId and statusCode 0.
// Start: java -cp <class path> standin.MinecraftGame ws://127.0.0.1:<port>   (see README.md)
package standin;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MinecraftGame extends WebSocketClient {
    /** Every command line received, in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());

    public MinecraftGame(URI server) {
        super(server);
    }

    public static void main(String[] args) throws Exception {
        MinecraftGame game = new MinecraftGame(new URI(args[0]));
        if (!game.connectBlocking()) {
            System.out.println("无法连接 " + args[0]);
            System.exit(1);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        System.out.println("已连接 " + getURI());
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject request = new JSONObject(message);
            JSONObject header = request.getJSONObject("header");
            if (!"commandRequest".equals(header.optString("messagePurpose"))) {
                return;
            }
            String line = request.getJSONObject("body").optString("commandLine");
            commands.add(line);
            System.out.println("/" + line);
            JSONObject response = new JSONObject()
                    .put("header", new JSONObject()
                            .put("requestId", header.optString("requestId"))
                            .put("messagePurpose", "commandResponse")
                            .put("version", 1))
                    .put("body", new JSONObject().put("statusCode", 0));
            send(response.toString());
        } catch (JSONException e) {
            System.out.println("无法解析：" + message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        System.out.println("连接已关闭 " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        System.out.println("错误：" + ex);
    }
}

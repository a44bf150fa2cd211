/*
 * Runs a WebSocket server on a given port. It reports each connection event to an optional MS
 * listener and shows it in a toast window, and it sends command requests back to the client as
 * JSON. Every callback stores its connection in Conn, so sends always target the last connection
 * that produced an event; when that connection is closed or absent, sendCa and sendMessage drop
 * the text. Switches in the "set" preferences decide whether an agent is set up on connect and how
 * incoming messages are shown. Call startServer before clients can connect.
 */
package com.obnodor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.obnodor.Interface.MS;
import com.obnodor.window.ToastWindow;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

public class LocalWebSocketServer extends WebSocketServer {
    Context context;
    MS ms;
    /**
     * Latest connection seen by any callback, including a closed one stored by onClose.
     */
    WebSocket Conn;
    String ca = "";
    SharedPreferences sp;

    public LocalWebSocketServer(Context context, int port) {
        super(new InetSocketAddress(port));
        this.context=context;
        sp = context.getSharedPreferences("set", Context.MODE_PRIVATE);
            }

    @Override
    public void onStart() {
    }

    @Override
    public void onOpen(final WebSocket conn, ClientHandshake handshake) {
        if(ms!=null){
            ms.message(conn.getRemoteSocketAddress()+"连接成功",conn);
        }
        Conn=conn;
        // Callbacks run on the server's own threads, so toast work is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void run() {
                    mToast.makeText(context,conn.getRemoteSocketAddress()+"连接成功");
                    new ToastWindow(context,conn.getRemoteSocketAddress()+"连接成功",1000).start();
                }
            });
        // Sends three greeting lines. When the "server智能体" switch is on (it is off by default), it
        // also sends commands to create and place an agent.
        sendCa("say 欢迎使用 快捷命令 服务");
        sendCa("say 当前版本："+Main.getVersionCode(context));
        sendCa("say 有问题前联系Q：12345678");
        if(sp!=null)if(sp.getBoolean("server智能体",false)){
            sendCa("agent create");
            sendCa("agent tp ~ ~ ~  -180");
        }
    }

    @Override
    public void onClose(final WebSocket conn, int code, String reason, boolean remote) {
        if(ms!=null){
            ms.message(conn.getRemoteSocketAddress()+"连接中断",conn);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void run() {
                    new ToastWindow(context,conn.getRemoteSocketAddress()+"连接中断",1000).start();
                }
            });
        Conn=conn;
    }

    @Override
    public void onMessage(final WebSocket conn, String message) {
        if(ms!=null){
            ms.message("消息："+message,conn);
        }
        //在主线程中显示消息
        new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void run() {
                    // Toasts are shown unless "server消息开关" is off; turning "server消息完整性" on shows
                    // the raw text instead of a summary.
                    boolean istoast=true;
                    if(sp!=null){istoast=sp.getBoolean("server消息开关",true);}
                    boolean isComplete=false;if(sp!=null){isComplete=sp.getBoolean("server消息完整性",false);}
                    else{ca="";}
                    if(message!=null&&istoast){
                        if(isComplete){
                            new ToastWindow(context,""+message,1000).start();
                        }else{
                            // The body field is read as a string and parsed again, so a nested
                            // body object arrives as its JSON text. A statusMessage wins over a
                            // message. Without either, {"body":{"statusCode":0}} shows "执行成功!",
                            // while a non-zero code or any parse failure shows the raw message for
                            // 3000 ms.
                            try{JSONObject json=new JSONObject(message);
                                String body=json.optString("body","");
                                JSONObject bodyJson=new JSONObject(body);
                                String msg=bodyJson.optString("statusMessage","");
                                if(!msg.equals("")){
                                    new ToastWindow(context,msg,1000).start();
                                    return;
                                }msg=bodyJson.optString("message","");
                                if(!msg.equals("")){
                                    new ToastWindow(context,msg,1000).start();
                                    return;
                                }int code=bodyJson.optInt("statusCode",0);
                                if(code==0){
                                    new ToastWindow(context,"执行成功!",1000).start();
                                }else{
                                    new ToastWindow(context,""+message,3000).start();
                                }
                            }catch(Exception e){
                                new ToastWindow(context,""+message,3000).start();
                            }
                        }
                    }
                }
            });
        Conn=conn;
    }

    @Override
    public void onError(final WebSocket conn, final Exception ex) {
        if(ms!=null){
            ms.message("错误："+ex,conn);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void run() {
                    new ToastWindow(context,""+ex.getMessage(),1000).start();
                }
            });
        Conn=conn;
    }

    /**
     * Sends the text as it is, without the command wrapper.
     */
    public void sendMessage(String message) {
        if (Conn != null && Conn.isOpen()) {
            Conn.send(message);
        }
    }
    /**
     * Builds the same command request as sendCa but does not send it. JSONObject.quote escapes the
     * command, so say "hi" becomes "say \"hi\"" in commandLine.
     */
    public String Ca(String ca) {
        String json = "{" +
            "\t\"body\": {" +
            "\t\t\"origin\": {" +
            "\t\t\t\"type\": \"player\"" +
            "\t\t}," +
            "\t\t\"commandLine\": " + JSONObject.quote(ca) + "," +
            "\t\t\"version\": 1" +
            "\t}," +
            "\t\"header\": {" +
            "\t\t\"requestId\": \"00000000-0000-0000-0000-000000000000\"," +
            "\t\t\"messagePurpose\": \"commandRequest\"," +
            "\t\t\"version\": 1," +
            "\t\t\"messageType\": \"commandRequest\"" +
            "\t}" +
            "}";
        return json;
    }
    public void sendCa(String ca){
        String msg="{\t\"body\": {\t\t\"origin\": {\t\t\t\"type\": \"player\"\t\t},\t\t\"commandLine\": "+JSONObject.quote(ca)+",\t\t\"version\": 1\t},\t\"header\": {\t\t\"requestId\": \"00000000-0000-0000-0000-000000000000\",\t\t\"messagePurpose\": \"commandRequest\",\t\t\"version\": 1,\t\t\"messageType\": \"commandRequest\"\t}}";
        if (Conn != null && Conn.isOpen()) {
            Conn.send(msg);
        }
    }


    /**
     * WebSocketServer.start runs the server on its own thread, so this call returns at once.
     */
    public void startServer() {
        start();
    }

    /**
     * Interruption and I/O errors while stopping are ignored.
     */
    public void stopServer() {
        try {
            stop();
        } catch(InterruptedException |IOException ignored) {}
    }


}

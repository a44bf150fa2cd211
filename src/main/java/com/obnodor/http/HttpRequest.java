/*
 * Runs an HTTP request described by an HttpData on a new background thread and gives the response
 * text to an onResult callback on the main thread. send picks sendGet for GET and HEAD, which
 * appends Param to the URL as a query string, and sendPost for any other method, which writes
 * Param as the request body. Both paths configure the connection from HttpData, optionally prepend
 * the response headers, read the body line by line, and pass the text to Output. Output posts it
 * through a Handler on the context's main looper. Failures are never thrown to the caller; they
 * arrive as a result string starting with "[!]".
 */
package com.obnodor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpRequest {

    /**
     * Creates a new Handler on the main looper of context for each call, so result() runs on the
     * main thread whichever worker thread finished; the message carries the string as obj and
     * handleMessage casts it back.
     */
    private static void Output(final Context context, final onResult onresult, String returns) {
        //调用Handler来返回结果
        Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                onresult.result(result);
            }
        };
        // 通过消息把结果交给主线程处理
        Message message = handler.obtainMessage();
        // obj 可以携带String以外的数据
        message.obj = returns;
        handler.sendMessage(message);
    }

    /***
     * 发送http请求
     *
     * @param context  context 上下文
     * @param httpdata 请求包数据
     * @param onresult 请求返回函数
     */

    public static void send(Context context, HttpData httpdata, onResult onresult) {
        // A null httpdata returns without starting a thread, so onresult is never called. The type
        // match is exact: "get" and "PUT" both take sendPost.
        if (httpdata != null) {
            if (httpdata.type.equals("GET") || httpdata.type.equals("HEAD")) {
                sendGet(context, httpdata, onresult);
            } else {
                sendPost(context, httpdata, onresult);
            }
        }
    }

    //get请求
    public static void sendGet(final Context context,
                               final HttpData httpdata,
                               final onResult onresult) {
        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // and the change stays after this method returns; the network work itself runs on the
        // thread started below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts empty so header text and body lines can be appended; any exception
                // replaces it completely.
                String result = "";
                BufferedReader in = null;
                try {
                    // An empty Param adds nothing. Otherwise "?" and Param are appended to url,
                    // e.g. url "U" with Param "a=1" gives "U?a=1"; httpdata itself is unchanged.
                    String urlNameString = httpdata.url;
                    if (!httpdata.Param.equals("")) {
                        urlNameString = urlNameString + "?" + httpdata.Param;
                    }
                    // A malformed URL string throws MalformedURLException here, which becomes a
                    // "[!]" result.
                    URL realUrl = new URL(urlNameString);
                    // 打开和URL之间的连接
                    HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
                    // 连接超时
                    connection.setConnectTimeout(httpdata.ConnectTimeout);
                    //读取超时
                    connection.setReadTimeout(httpdata.ReadTimeout);
                    //请求类型
                    connection.setRequestMethod(httpdata.type);
                    //是否使用缓存
                    connection.setUseCaches(httpdata.UseCaches);
                    //是否自动处理重定向
                    connection.setInstanceFollowRedirects(httpdata.InstanceFollowRedirects);
                    // 设置附加包头
                    if (httpdata.Headers != null) {
                        // setRequestProperty replaces any earlier value for the same name, so each
                        // map key produces exactly one header.
                        Set<String> names = httpdata.Headers.keySet();
                        for (String name : names) {
                            String value = httpdata.Headers.get(name);//根据键获取值
                            connection.setRequestProperty(name, value);
                        }
                    }
                    // 建立实际的连接
                    connection.connect();
                    // 获取所有响应头字段
                    Map<String, List<String>> headers = connection.getHeaderFields();
                    // The status code is read and discarded, and nothing branches on it; for codes
                    // 400 and above, getInputStream below throws IOException and the result
                    // becomes the "[!]" form.
                    connection.getResponseCode();
                    // 遍历所有的响应头字段
                    for (String key : headers.keySet()) {
                        // HttpURLConnection reports the status line under a null key, which is
                        // skipped. Entries are joined with no separator, e.g.
                        // "Content-Type:[text/html]" is directly followed by the next key.
                        if (httpdata.isHeader && (key != null)) {
                            result = result + key + ":" + headers.get(key);
                        }
                    }
                    // 定义BufferedReader输入流来读取URL的响应，设置编码方式
                    in = new BufferedReader(new InputStreamReader(connection.getInputStream(), httpdata.Coding));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // readLine strips line endings and "\n" is added back, so "a\r\nb" becomes
                        // "a\nb\n" and a non-empty body always ends with a newline.
                        result += line + "\n";
                    }
                } catch (Exception e) {
                    // Drops any headers or body already collected; getMessage can be null, which
                    // gives "[!]null".
                    result = "[!]" + e.getMessage();
                    e.printStackTrace();
                } finally { //关闭输入流
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs after success and after failure alike, so each request that reached this
                // thread triggers the callback once.
                Output(context, onresult, result);
            }
        }).start();
    }

    //post请求
    public static void sendPost(final Context context,
                                final HttpData httpdata,
                                final onResult onresult) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStreamWriter out = null;
                BufferedReader in = null;
                String result = "";
                try {
                    // Param is not added to the URL on this path; it is sent as the body below, so
                    // any query string must already be in url.
                    URL realUrl = new URL(httpdata.url);
                    // 打开和URL之间的连接
                    HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
                    // 连接超时
                    conn.setConnectTimeout(httpdata.ConnectTimeout);
                    //读取超时
                    conn.setReadTimeout(httpdata.ReadTimeout);
                    //请求类型
                    conn.setRequestMethod(httpdata.type);
                    // 发送POST请求必须设置如下两行
                    conn.setDoInput(true);
                    // Both are set to true whatever the HttpData fields hold, because the body
                    // write below needs output enabled.
                    conn.setDoOutput(true);
                    //是否使用缓存
                    conn.setUseCaches(httpdata.UseCaches);
                    //是否自动处理重定向
                    conn.setInstanceFollowRedirects(httpdata.InstanceFollowRedirects);
                    // 设置请求属性
                    if (httpdata.Headers != null) {
                        // Request properties must be set before getOutputStream below opens the
                        // connection, after which setRequestProperty throws IllegalStateException.
                        Set<String> names = httpdata.Headers.keySet();
                        for (String name : names) {
                            String value = httpdata.Headers.get(name);//根据键获取值
                            conn.setRequestProperty(name, value);
                        }
                    }
                    // 获取输出流
                    out = new OutputStreamWriter(conn.getOutputStream(), httpdata.Coding);
                    // 发送请求参数
                    out.write(httpdata.Param);
                    // flush输出流的缓冲
                    out.flush();
                    // Reading the header fields waits for the response, which comes after the body
                    // flushed above.
                    Map<String, List<String>> headers = conn.getHeaderFields();
                    conn.getResponseCode();
                    // 遍历所有的响应头字段
                    for (String key : headers.keySet()) {
                        if (httpdata.isHeader && (key != null)) {
                            result = result + key + ":" + headers.get(key);
                        }
                    }
                    // 定义BufferedReader输入流来读取URL的响应
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream(), httpdata.Coding));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += line + "\n";
                    }
                } catch (Exception e) {
                    result = "[!]" + e.getMessage();
                    e.printStackTrace();
                } finally {
                    //关闭输入流
                    try {
                        // Both streams are null-checked because an exception can occur before
                        // either one is created.
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // Delivers the result once, as in sendGet, including the "[!]" form on failure.
                Output(context, onresult, result);
            }
        }).start();
    }


}

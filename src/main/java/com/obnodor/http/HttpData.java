/*
 * Holds the settings of one HTTP request, which HttpRequest reads directly as package-private
 * fields when it configures an HttpURLConnection. The defaults give a GET with 5000 ms connect and
 * read timeouts, caching allowed, redirects followed, UTF-8 text and no response headers in the
 * result. Callers set fields through the setters, then pass the object to HttpRequest.send.
 */
package com.obnodor.http;

import java.util.HashMap;

public class HttpData {

    /**
     * Milliseconds passed to setConnectTimeout, where 0 means wait with no limit and a negative
     * value makes HttpURLConnection throw.
     */
    int ConnectTimeout = 5000;
    int ReadTimeout = 5000;
    boolean DoInput = true;//是否允许输入
    boolean DoOutput = true;//是否允许输出
    boolean UseCaches = true;//是否使用缓存
    boolean InstanceFollowRedirects = true;//是否自动处理重定向
    /**
     * HttpRequest.send compares this case-sensitively: only "GET" and "HEAD" take the query-string
     * path, and any other value sends Param as a body.
     */
    String type = "GET";//请求类型
    String url = "";//目标地址
    String Param = "";//请求参数（GET为查询串，POST为请求体）
    /**
     * setHeaders can replace this map, even with null; HttpRequest checks for null and then sends
     * no extra headers.
     */
    HashMap<String, String> Headers = new HashMap<String, String>();//请求头
    /**
     * Charset name used both to write the body and to decode the response; an unknown name ends
     * the request with a "[!]" error result.
     */
    String Coding = "UTF-8";//编码
    /**
     * When true, each header is added as key:[values] at the front of the result, before the body
     * text.
     */
    boolean isHeader = false;//获取响应包中的responseheader消息

    //连接超时
    public void setConnectTimeout(int connectTimeout) {
        ConnectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return ConnectTimeout;
    }

    //读取超时
    public void setReadTimeout(int readTimeout) {
        ReadTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return ReadTimeout;
    }

    //设置允许输入
    public void setDoInput(boolean doInput) {
        DoInput = doInput;
    }

    public boolean isDoInput() {
        return DoInput;
    }

    //设置允许输出
    public void setDoOutput(boolean doOutput) {
        DoOutput = doOutput;
    }

    public boolean isDoOutput() {
        return DoOutput;
    }

    //设置是否使用缓存
    public void setUseCaches(boolean useCaches) {
        UseCaches = useCaches;
    }

    public boolean isUseCaches() {
        return UseCaches;
    }

    //设置此连接是否自动处理重定向
    public void setInstanceFollowRedirects(boolean instanceFollowRedirects) {
        InstanceFollowRedirects = instanceFollowRedirects;
    }

    public boolean isInstanceFollowRedirects() {
        return InstanceFollowRedirects;
    }

    //请求类型
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    //目标地址
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    //请求参数
    public void setParam(String param) {
        Param = param;
    }

    public String getParam() {
        return Param;
    }

    //请求头
    public void setHeaders(HashMap<String, String> headers) {
        // Keeps the caller's map itself, so later changes to it still affect requests sent with
        // this object.
        Headers = headers;
    }

    public HashMap<String, String> getHeaders() {
        return Headers;
    }

    //编码
    public void setCoding(String coding) {
        Coding = coding;
    }

    public String getCoding() {
        return Coding;
    }

    //获取响应包中的responseheader消息
    public void setIsHeader(boolean isheader) {
        isHeader = isheader;
    }

    public boolean isHeader() {
        return isHeader;
    }
}

package com.obnodor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Command packages made for a test, in a package folder that the app lists. */
public final class Packages {
    /** A light and a dark colour scheme with every key the code reads. */
    public static final String SCHEMES = "\"浅配色\":{\"窗口背景\":\"#FFFFFF\",\"内容背景\":\"#F0F0F0\",\"字体颜色\":\"#123456\","
            + "\"图标颜色\":\"#222222\",\"浅字体颜色\":\"#888888\",\"列表颜色\":\"#FFFFFF\",\"深字体颜色\":\"#000000\","
            + "\"复制按钮背景颜色\":\"#A000B6A6\",\"复制按钮图标颜色\":\"#FFFFFF\",\"运行按钮背景颜色\":\"#A00020A6\","
            + "\"运行按钮图标颜色\":\"#FFFFFF\",\"启动窗口背景颜色\":\"#FFFFFF\",\"主页背景\":\"\",\"列表背景\":\"#FFFFFF\"},"
            + "\"深配色\":{\"窗口背景\":\"#303030\",\"内容背景\":\"#202020\",\"字体颜色\":\"#EEEEEE\",\"图标颜色\":\"#DDDDDD\","
            + "\"浅字体颜色\":\"#999999\",\"列表颜色\":\"#383838\",\"深字体颜色\":\"#FFFFFF\",\"复制按钮背景颜色\":\"#A000B6A6\","
            + "\"复制按钮图标颜色\":\"#FFFFFF\",\"运行按钮背景颜色\":\"#A00020A6\",\"运行按钮图标颜色\":\"#FFFFFF\","
            + "\"启动窗口背景颜色\":\"#303030\",\"主页背景\":\"\",\"列表背景\":\"#383838\"}";

    /** A new empty package folder as MainActivity.filepath, with the storage access a user grants. */
    public static File folder() throws IOException {
        File dir = Files.createTempDirectory("packages").toFile();
        MainActivity.filepath = dir.getPath();
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        return dir;
    }

    /** A 配置.json for a package titled title whose instruction file is path. */
    public static String config(String title, String path) {
        return "{\"标题\":\"" + title + "\",\"简介\":\"<b>" + title + "</b>的简介\",\"作者\":\"作者" + title
                + "\",\"版本号\":2.5,\"默认路径\":\"" + path + "\",\"封面图标\":\"icon.png\"," + SCHEMES + "}";
    }

    /** Writes a zip of name/content pairs; a content is a String (UTF-8) or a byte[]. */
    public static File zip(File dir, String name, Object... entries) throws IOException {
        File file = new File(dir, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                Object content = entries[i + 1];
                out.write(content instanceof byte[] ? (byte[]) content : ((String) content).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /** A started HTTP server on 127.0.0.1 that answers every path below path with body. */
    public static com.sun.net.httpserver.HttpServer serve(String path, byte[] body) throws IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** A 20x20 PNG of four 10x10 cells: red, green in the first row, blue, yellow in the second. */
    public static byte[] sprite() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        int[] cells = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, cells[y / 10 * 2 + x / 10]);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A small PNG image. */
    public static byte[] png() throws IOException {
        return Files.readAllBytes(Paths.get("src/main/res/drawable/wd.png"));
    }
}

/*
 * Creates, overwrites or appends to, and deletes files and folders on the local file system
 * through java.nio, writing text as UTF-8. Each method works straight from the given path string
 * and lets any IOException reach the caller.
 */
package com.obnodor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FileType{
    //创建方法
    //传入 路径 与 内容
    //内容为空时创建一个无内容的文件
    public void create(String path, String content) throws IOException {
        Path fileOrFolderPath = Paths.get(path);

        // 检查路径是否是文件夹（已有的文件夹，或以 / 结尾的路径）
        if (path.endsWith("/") || Files.isDirectory(fileOrFolderPath)) {
            // 创建文件夹
            if (!Files.exists(fileOrFolderPath)) {
                Files.createDirectories(fileOrFolderPath);
            }
        } else {
            // 创建文件
            Path parentFolderPath = fileOrFolderPath.getParent();
            if (parentFolderPath != null && !Files.exists(parentFolderPath)) {
                Files.createDirectories(parentFolderPath);
            }
            // Throws FileAlreadyExistsException if the file already exists; null or empty content
            // leaves a zero-length file.
            Files.createFile(fileOrFolderPath);

            // 写入内容到文件
            if (content != null && content.length() > 0) {
                Files.write(fileOrFolderPath, content.getBytes(StandardCharsets.UTF_8));
            }
        }
    }
    public void write(String path, String content,boolean Append) throws IOException {
        Path fileOrFolderPath = Paths.get(path);
        // Append mode needs an existing file, while the other branch creates the file or truncates
        // it.
        if(Append){
            Files.write(fileOrFolderPath, content.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        }else{
            Files.write(fileOrFolderPath, content.getBytes(StandardCharsets.UTF_8));
        }
    }
    /**
     * A folder is removed only when it is empty; a missing path throws NoSuchFileException.
     */
    public void delete(String path) throws IOException {
        Path fileOrFolderPath = Paths.get(path);
        Files.delete(fileOrFolderPath);
    }

}

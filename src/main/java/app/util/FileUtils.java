/*
 * Plain java.io.File helpers: create a directory tree, format a byte count in 1024-based units,
 * delete a file, and delete a directory with its contents, children first. MIME_TYPES maps each
 * document extension to its type.
 */
package app.util;

import java.io.File;
import java.util.Locale;

/**
 * File helpers: directories, sizes, deletion, and the MIME type of each document extension.
 */
public class FileUtils {
    /**
     * {extension, MIME type}. Longer extensions come before their prefixes (".docx" before ".doc").
     */
    public static final String[][] MIME_TYPES = {
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".doc", "application/msword"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xls", "application/vnd.ms-excel"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".txt", "text/plain"},
            {".pdf", "application/pdf"},
            {".zip", "application/zip"},
            {".rar", "application/x-rar-compressed"},
            {".7z", "application/x-7z-compressed"},
            {".html", "text/html"}
    };

    public static void createDir(String path) {
        File dir = new File(path);
        // exists() is also true for a plain file, so nothing is created when the path is already
        // taken.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 512 gives "512 B", 1536 gives "1.50 KB".
     */
    public static String formatSize(long size) {
        // Each unit is 1024 times the one before, so 1048576 gives "1.00 MB". Locale.US keeps the
        // decimal point a dot, and a negative size falls into the byte case.
        if (size < 1024L) {
            return size + " B";
        } else if (size < 1024L * 1024L) {
            return String.format(Locale.US, "%.2f KB", size / 1024.0);
        } else if (size < 1024L * 1024L * 1024L) {
            return String.format(Locale.US, "%.2f MB", size / (1024.0 * 1024.0));
        }
        return String.format(Locale.US, "%.2f GB", size / (1024.0 * 1024.0 * 1024.0));
    }

    public static boolean deleteFile(String path) {
        // File.delete returns false when nothing is at the path or the path is a directory that is
        // not empty.
        return new File(path).delete();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        // listFiles returns null when the path is not a readable directory; then only the final
        // delete is tried.
        File[] children = dir.listFiles();
        if (children != null) {
            // The contents go first because a directory can only be deleted once it is empty. The
            // result reports only the top directory, so any child left behind makes it false.
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}

/*
 * Walks shared storage breadth-first from /storage/emulated/0/ and sorts each non-empty file with
 * a known document, spreadsheet, slide, text, PDF, archive or HTML extension into the static lists
 * of FileCategories. startScan is the entry point: on the main thread it starts a background
 * thread that calls it again, and off the main thread it clears the lists, runs scanStorageFiles,
 * then marks the scan done. Other threads share the scanning and scanFinished flags, and fileLock
 * is held around each list addition and around the final flag update.
 */
package app.util;

import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.data.FileCategories;
import app.model.FileInfo;

public class FileScanner {
    /**
     * Set to false when the main thread starts a scan, and set to true under fileLock once the
     * storage walk has returned.
     */
    public static volatile boolean scanFinished;
    /**
     * True while a scan thread runs, so a second start does not clear and refill the lists again.
     */
    public static volatile boolean scanning;
    /**
     * Taken once for each file whose extension matches, even when nothing is added, and once more
     * for the final flag update; it is never held across the whole walk.
     */
    public static final Lock fileLock = new ReentrantLock();

    /**
     * Classifies each regular file by its lower-cased extension, checking in the order doc/docx,
     * xlsx/xls, ppt/pptx, txt, pdf, zip/rar/7z, html, and skips files with any other extension.
     * Nothing is returned; results go only into the FileCategories lists.
     */
    public static void scanStorageFiles() {
        List<File> dirs = new ArrayList<>();
        File root = new File("/storage/emulated/0/");
        // If the root is missing or is not a directory, the method returns without touching the
        // lists.
        if (root.exists() && root.isDirectory()) {
            dirs.add(root);

            // Breadth-first walk: sub directories are appended to the list while iterating
            for (int dirIndex = 0; dirIndex < dirs.size(); ++dirIndex) {
                File dir = dirs.get(dirIndex);
                // listFiles gives null for a directory it cannot read, and such a directory is
                // then skipped silently.
                File[] children = dir.listFiles();
                if (children != null) {
                    int count = children.length;

                    for (int childIndex = 0; childIndex < count; ++childIndex) {
                        File child = children[childIndex];
                        if (child.isDirectory()) {
                            // Appending here makes the outer loop visit this directory after every
                            // directory that is already queued.
                            dirs.add(child);
                        } else {
                            String path = child.getPath();
                            FileInfo info = new FileInfo();
                            info.path = path;
                            long length = new File(path).length();
                            // The name is the text after the last slash, e.g.
                            // /storage/emulated/0/Download/Report.DOCX gives Report.DOCX.
                            info.name = TextUtils.isEmpty(path) ? "" : path.substring(path.lastIndexOf("/") + 1);
                            info.size = FileUtils.formatSize(length);
                            // File.length is 0 for empty or vanished files. info becomes null, so
                            // such files still pass the extension checks and the lock but are
                            // added to no list.
                            if (length <= 0L) {
                                info = null;
                            }

                            boolean isDocument = false;
                            if (!TextUtils.isEmpty(path)) {
                                String lowerPath = path.toLowerCase();
                                // Matching uses the lower-cased path, so Report.DOCX lands in
                                // documents.
                                if (lowerPath.endsWith(".doc") || lowerPath.endsWith(".docx")) {
                                    isDocument = true;
                                }
                            }

                            if (isDocument) {
                                fileLock.lock();
                                if (info != null) {
                                    FileCategories.documents.add(info);
                                }
                            } else {
                                if (!TextUtils.isEmpty(path)
                                        && (path.toLowerCase().endsWith(".xlsx") || path.toLowerCase().endsWith(".xls"))) {
                                    fileLock.lock();
                                    if (info != null) {
                                        FileCategories.excels.add(info);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(path)
                                            && (path.toLowerCase().endsWith(".ppt") || path.toLowerCase().endsWith(".pptx"))) {
                                        fileLock.lock();
                                        if (info != null) {
                                            FileCategories.ppts.add(info);
                                        }
                                    } else if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".txt")) {
                                        fileLock.lock();
                                        if (info != null) {
                                            FileCategories.texts.add(info);
                                        }
                                    } else if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".pdf")) {
                                        fileLock.lock();
                                        if (info != null) {
                                            FileCategories.pdfs.add(info);
                                        }
                                    } else if (!TextUtils.isEmpty(path)
                                            && (path.toLowerCase().endsWith(".zip") || path.toLowerCase().endsWith(".rar")
                                            || path.toLowerCase().endsWith(".7z"))) {
                                        fileLock.lock();
                                        if (info != null) {
                                            FileCategories.archives.add(info);
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(path) || !path.toLowerCase().endsWith(".html")) {
                                            // Unrecognised extensions leave here before any lock
                                            // is taken, which is why they must also skip the
                                            // unlock below.
                                            continue;
                                        }

                                        fileLock.lock();
                                        if (info != null) {
                                            FileCategories.htmls.add(info);
                                        }
                                    }
                                }
                            }

                            // Releases the single lock taken by whichever branch matched; every
                            // path that reaches this line has locked exactly once.
                            fileLock.unlock();
                        }
                    }
                }
            }
        }

    }

    public static void startScan() {
        // On the main thread the scan is handed to a new thread, unless one is still running, and
        // scanFinished is reset; on any other thread it runs inline.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Prevents a second background walk while one is running. Only the worker clears this
            // flag, at the end of its scan.
            if (!scanning) {
                scanning = true;
                scanFinished = false;
                // The new thread re-enters startScan, and because it is not the main thread it
                // takes the else branch.
                new Thread(FileScanner::startScan).start();
            }
        } else {
            // The lists are emptied before the walk, so a rescan replaces earlier results rather
            // than adding duplicates.
            FileCategories.documents.clear();
            FileCategories.excels.clear();
            FileCategories.ppts.clear();
            FileCategories.texts.clear();
            FileCategories.pdfs.clear();
            FileCategories.archives.clear();
            FileCategories.htmls.clear();
            scanStorageFiles();
            // Both flags change under fileLock, so a reader holding the same lock sees either the
            // old state or a finished scan.
            fileLock.lock();
            scanFinished = true;
            scanning = false;
            fileLock.unlock();
        }
    }
}

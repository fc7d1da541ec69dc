/*
 * Starts a logcat process and, on a new thread, copies its output into a time-stamped text file
 * under /storage/emulated/0/BDT-Logcat. The calling thread only launches the process and the
 * copier. The copy runs until logcat's output ends or a read or write fails; then the process is
 * destroyed and the file is closed.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provides functionality to capture and save system logs (logcat) to a file
 */
public class LogcatRecorder {

    public static void startLogcatCapture() {
        try {
            // If exec throws, the outer catch swallows the error and no thread is started.
            Process logProcess = Runtime.getRuntime().exec("logcat");
            InputStream logOutput = logProcess.getInputStream();

            new Thread() {
                @Override
                public void run() {
                    // Create the log directory if it doesn't exist
                    File logDirectory = new File("/storage/emulated/0/BDT-Logcat");
                    // mkdir creates only the last directory level. If it fails, opening the file
                    // below throws and the copy ends in the catch.
                    if (!logDirectory.exists() || !logDirectory.isDirectory()) {
                        logDirectory.mkdir();
                    }

                    // Create log file with timestamp in name
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                    String timestamp = dateFormat.format(new Date(System.currentTimeMillis()));
                    // Names take the form yyyy-MM-dd HH-mm-ss.txt, so two starts in the same
                    // second share one file and the later one truncates it.
                    String logFilePath = logDirectory.getPath() + "/" + timestamp + ".txt";

                    File logFile = new File(logFilePath);
                    if (!logFile.exists()) {
                        try {
                            logFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Write logcat data to file
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(logFilePath);
                        byte[] buffer = new byte[1024];
                        int bytesRead;

                        while (true) {
                            // read blocks until logcat emits more data, and it returns -1 only
                            // when that output stream ends.
                            bytesRead = logOutput.read(buffer);
                            if (-1 == bytesRead) {
                                break;
                            }
                            outputStream.write(buffer, 0, bytesRead);
                            // Flushing after each chunk of up to 1024 bytes keeps the file current
                            // while the capture runs.
                            outputStream.flush();
                        }

                    } catch (Exception e) {
                        // Any error ends the copy and is printed; the finally block still closes
                        // the file and ends logcat.
                        e.printStackTrace();
                    } finally {
                        // Destroying the process here stops logcat even when the copy ended with
                        // an exception.
                        logProcess.destroy();
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();

        } catch (Exception e) {
        }
    }
}

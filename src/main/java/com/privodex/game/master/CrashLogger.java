/*
 * Writes timestamped stack traces to one log file on external storage and creates the file on
 * first use. writeLog lazily makes a single shared instance and tries to prepare the file again on
 * each call until that succeeds. Once the file has grown past 1 MiB, writeLog starts it afresh.
 */
package com.privodex.game.master;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 崩溃日志记录器
 */
public class CrashLogger {

    private static final String logPath = Environment.getExternalStorageDirectory().getPath() + "/dragongo_log.file";
    private static CrashLogger instance;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
    private File logFile;
    /**
     * Set only once the file is known to exist; while it is false, every writeLog call runs
     * prepareFile again.
     */
    private boolean fileReady;

    private void prepareFile() {
        logFile = new File(logPath);
        if (!logFile.exists()) {
            try {
                // If this throws, fileReady stays false and the write below still runs against the
                // same path.
                fileReady = logFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            fileReady = true;
        }
    }

    public static void writeLog(Throwable throwable) {
        if (instance == null) {
            instance = new CrashLogger();
        }
        if (!instance.fileReady) {
            instance.prepareFile();
        }
        BufferedWriter writer = null;
        try {
            // Files up to 1 MiB (1,048,576 bytes) are appended to, while a larger file is opened
            // without append, which truncates it: a 1,200,000-byte log is replaced by this single
            // entry.
            boolean append = instance.logFile.length() <= 1024 * 1024;
            writer = new BufferedWriter(new FileWriter(instance.logFile, append));
            // The date pattern ends in a space, so the stack trace starts on the same line as the
            // timestamp.
            writer.append(dateFormat.format(new Date()));
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            writer.newLine();
            writer.close();
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Appends one prefixed text line per call to a file that configure names, either a plain message
 * or a stack trace. configure stores the directory, file name and prefix in static fields that
 * every write reads, and writes are skipped until both the name and the prefix are non-empty.
 * Every method locks the class, so lines from different threads do not interleave.
 */
package com.alipay.util.log;

import com.alipay.security.base.common.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class FileLogger {

    private static String logDir = "";
    private static String logFileName = "";
    private static String logPrefix = "";

    /**
     * Wraps the message as the only entry, so the written line is the prefix, a comma and space,
     * then the message.
     */
    public static synchronized void log(String message) {
        List<String> entries = new ArrayList<>();
        entries.add(message);
        writeEntries(entries);
    }

    public static synchronized void configure(String dir, String fileName,
                                              String prefix) {
        logDir = dir;
        logFileName = fileName;
        logPrefix = prefix;
    }

    public static synchronized void logThrowable(Throwable t) {
        List<String> entries = new ArrayList<>();
        // A null throwable still writes a line with an empty entry; for example, prefix "P" gives
        // "P, " plus a newline.
        String message = "";
        if (t != null) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            message = sw.toString();
        }
        entries.add(message);
        writeEntries(entries);
    }

    private static synchronized void writeEntries(List<String> entries) {
        if (StringUtils.isEmpty(FileLogger.logFileName)
                || StringUtils.isEmpty(logPrefix)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(logPrefix);
        for (String entry : entries) {
            sb.append(", " + entry);
        }
        sb.append("\n");
        // Any failure to create or write the file is discarded, and the caller never learns that
        // the line was lost.
        try {
            // check dir
            File dir = new File(logDir);
            if(!dir.exists()){
            	dir.mkdirs();
            }
            // check file
            File file = new File(logDir, logFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter writer = null;
            // start the file over once it would grow beyond 50 KB
            if (file.length() + sb.length() > 50 * 1024) {
                // Without append the writer truncates, so the new line becomes the first line of
                // an emptied file.
                writer = new FileWriter(file);
            } else {
                writer = new FileWriter(file, true);
            }
            try {
                writer.write(sb.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
        }
    }
}

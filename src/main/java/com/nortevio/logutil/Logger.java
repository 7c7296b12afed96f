/*
 * Static logging front end over android.util.Log. debug, info and warn produce output only after
 * setEnabled(true), while error, logError and logErrorWithTag always write. Each public method
 * picks a level and a tag, "YtxMobile" when none is given, and passes them to printLog, which
 * chooses the Log call by level and by whether a throwable is attached.
 */
package com.nortevio.logutil;

import android.os.Environment;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;

public class Logger {
    private static FileOutputStream fileStream = null;
    /**
     * Off by default, so debug, debugMessage, info and warn print nothing until setEnabled(true)
     * is called.
     */
    private static boolean enabled = false;
    private static boolean writeToFile = false;
    /**
     * Built once when the class loads, from the external storage directory, ending in a separator
     * so file names can be appended directly.
     */
    private static String logDir = Environment.getExternalStorageDirectory() + File.separator + "ytx" + File.separator + "mobile" + File.separator + "log" + File.separator;
    private static String logFile = logDir + "ytxmoble_log.txt";
    private static String lastLogFile = logDir + "ytxmoble_lasttime_log.txt";

    /**
     * Ignores the enabled flag and the level methods, printing only the stack trace.
     */
    public static void logException(Exception ex) {
        ThrowableExtension.printStackTrace(ex);
    }

    public static void debug(String message) {
        if (enabled) {
            printLog(Level.DEBUG, "YtxMobile", message, null);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            printLog(Level.DEBUG, tag, message, null);
        }
    }

    /**
     * Error output ignores the enabled flag, so it appears even when debug logging is off.
     */
    public static void error(String tag, String message, Throwable e) {
        printLog(Level.ERROR, tag, message, e);
    }

    public static void error(String message, Throwable e) {
        printLog(Level.ERROR, "YtxMobile", message, e);
    }

    public static void setEnabled(boolean enabled2) {
        enabled = enabled2;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Behaves like debug(String): gated by enabled and tagged "YtxMobile".
     */
    public static void debugMessage(String message) {
        if (enabled) {
            printLog(Level.DEBUG, "YtxMobile", message, null);
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        printLog(Level.ERROR, tag, message, null);
    }

    public static void logError(String message) {
        printLog(Level.ERROR, "YtxMobile", message, null);
    }

    public static void info(String tag, String message) {
        if (enabled) {
            printLog(Level.INFO, tag, message, null);
        }
    }

    public static void info(String message) {
        if (enabled) {
            printLog(Level.INFO, "YtxMobile", message, null);
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            printLog(Level.WARN, tag, message, null);
        }
    }

    // Appends "tag : message" to the log file on external storage, if mounted
    private static void writeLogLine(String tag, String message) {
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (fileStream == null) {
                    fileStream = new FileOutputStream(logFile);
                }
                String line = tag + " : " + message;
                fileStream.write(line.getBytes("UTF-8"));
                fileStream.write("\n".getBytes());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private static void printLog(Level level, String tag, String message, Throwable e) {
        // A null message becomes empty text, because Log rejects a null message.
        if (message == null) {
            message = "";
        }
        // Each branch makes one Log call and then breaks; an attached throwable adds its stack
        // trace to the logcat entry.
        switch (level) {
            case VERBOSE:
                if (e == null) {
                    Log.v(tag, message);
                    break;
                } else {
                    Log.v(tag, message, e);
                    break;
                }
            case DEBUG:
                if (e == null) {
                    Log.d(tag, message);
                    break;
                } else {
                    Log.d(tag, message, e);
                    break;
                }
            case INFO:
                if (e == null) {
                    Log.i(tag, message);
                    break;
                } else {
                    Log.i(tag, message, e);
                    break;
                }
            case WARN:
                if (e == null) {
                    Log.w(tag, message);
                    break;
                } else {
                    Log.w(tag, message, e);
                    break;
                }
            case ERROR:
                if (e == null) {
                    Log.e(tag, message);
                    break;
                } else {
                    Log.e(tag, message, e);
                    break;
                }
        }
        if (writeToFile) {
            writeLogLine(tag, message);
        }
    }

    /**
     * printLog handles VERBOSE, but no public method passes it.
     */
    private enum Level {
        DEBUG,
        ERROR,
        INFO,
        VERBOSE,
        WARN
    }
}

/*
 * Checks that FileLogger writes each entry as "prefix, message" on its own line, writes a
 * throwable as its class name and message, and starts the file over so it stays within 50 KB.
 */
package com.alipay.util.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** FileLogger: one line per entry behind the prefix, in a file that starts over near 50 KB. */
public class FileLoggerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesEntriesAndStartsTheFileOverNear50Kb() throws Exception {
        File dir = new File(folder.getRoot(), "logs");
        File file = new File(dir, "trade.log");
        FileLogger.configure(dir.getPath(), "trade.log", "P");

        FileLogger.log("first");
        FileLogger.logThrowable(new IllegalStateException("broken"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Checks two entries in order: the logged text, then the exception's toString form.
        assertTrue(text.startsWith("P, first\nP, java.lang.IllegalStateException: broken"));

        char[] filler = new char[1000];
        Arrays.fill(filler, 'x');
        // Each entry takes about 1004 bytes with prefix and newline, so 60 entries come to about
        // 60 KB and must force at least one restart past the 51200-byte limit.
        for (int i = 0; i < 60; i++) {
            FileLogger.log(new String(filler));
        }
        assertTrue(file.length() <= 50 * 1024);
        // The earliest entry must be gone, which shows the file restarted instead of stopping at
        // the limit.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("first"));
    }
}

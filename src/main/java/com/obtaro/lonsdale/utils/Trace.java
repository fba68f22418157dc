/*
 * Thin wrappers over android.util.Log, plus a file logger that appends one line per call.
 * String.valueOf passes the text "null" for a null message. All aliases go through debug, error or
 * logToFile.
 */
package com.obtaro.lonsdale.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The app's logger. d, debug and log write at debug level, e and error at error level; logToFile,
 * saveToFile and writeToFile append a line to a file named after the tag in the given folder.
 */
public class Trace {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /** Appends msg as one line to dir/name; name may be any text (a URL, say). */
    public static void logToFile(String dir, String name, String msg) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name.replaceAll("[^A-Za-z0-9._-]", "_") + ".log");
        // The true flag appends instead of overwriting. The writer is closed even when write
        // fails.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(msg + "\n");
        } catch (IOException e) {
            // Failures are only logged, with the raw name as the tag, so callers never see an
            // exception.
            Log.w(name, "log file not written: " + e.getMessage());
        }
    }

    public static void saveToFile(String dir, String name, String msg) {
        logToFile(dir, name, msg);
    }

    public static void writeToFile(String dir, String name, String msg) {
        logToFile(dir, name, msg);
    }
}

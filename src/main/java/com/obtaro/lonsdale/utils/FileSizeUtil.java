/*
 * Walks a file tree recursively, summing lengths for a size and deleting children before their
 * folder.
 */
package com.obtaro.lonsdale.utils;

import java.io.File;

/** Sizes of files and folders (a folder counts everything under it), and deleting them. */
public class FileSizeUtil {

    /**
     * unit: 1 bytes, 2 KB, 3 MB, 4 GB. The size is rounded to two decimals, so 1572864 bytes in MB
     * is 1.5. A path that does not exist has size 0.
     */
    public static double getFileSize(String path, int unit) {
        double size = sizeOf(new File(path)) / Math.pow(1024, unit - 1);
        // Rounds to two decimals: 1.23456 × 100 = 123.456, which rounds to 123 and gives 1.23.
        return Math.round(size * 100) / 100.0;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // No child list means a plain file, or a path that is missing or unreadable, whose length
        // counts; a missing one adds 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        // Children go first, since a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}

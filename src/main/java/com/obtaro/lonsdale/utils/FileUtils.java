/*
 * Makes sure a folder exists before files go into it.
 */
package com.obtaro.lonsdale.utils;

import java.io.File;

public class FileUtils {

    /** Makes the folder (with its parents) if it is missing; true when it is there afterwards. */
    public static boolean prepareDir(String path) {
        File dir = new File(path);
        // mkdirs gives false when nothing was made, hence the isDirectory check first.
        return dir.isDirectory() || dir.mkdirs();
    }
}

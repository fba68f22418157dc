/*
 * Holds compile-time constants: a debug flag, off in this build, and relative folder names joined
 * to base paths.
 */
package com.obtaro.lonsdale.utils;

/**
 * App-wide settings: the debug switch and the folder names that UserEnvCreator appends to the
 * app's base folder (each ends with a separator so that further names can be appended).
 */
public class Constants {

    /**
     * A compile-time constant: classes using it keep the value they were compiled with, so a
     * change needs them rebuilt.
     */
    public static final boolean isDebugMode = false;

    public static final String CRASH_DIR = "crash/";
    public static final String FILE_DIR = "file/";
    public static final String CACHE_DIR = "cache/";
    public static final String LOG_DIR = "log/";
    public static final String VIDEO_DIR = "video/";
    public static final String TEMP_DIR = "temp/";
    public static final String USER_IMAGE_DOWN = "download/";

    /** Per-user folder; "%_ACCOUNT_ID_%" is replaced with the account id. */
    public static final String USER_BASE_DIR = "user_%_ACCOUNT_ID_%/";
    /**
     * These go after the user folder, giving user_<id>/cache/ for USER_CACHE_DIR once the id is
     * put in.
     */
    public static final String USER_CACHE_DIR = "cache/";
    public static final String USER_VIDEO_DIR = "video/";
    public static final String USER_TEMP_DIR = "temp/";
    public static final String USER_THUMB_DIR = "thumb/";
}

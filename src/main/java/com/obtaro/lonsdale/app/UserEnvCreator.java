/*
 * Works out and creates the app's folder tree on external storage: one set of app-wide folders
 * under a "Lonsdale" base, and one per-account set beneath that base. initDir must run first,
 * because the per-account paths are appended to BASE_DIR; without it, those paths start with
 * "null". createLepaiFolders and createUserFolders then create the folders that initDir and
 * initUserFolderPaths worked out. resetFolders clears a subset of the paths again.
 */
package com.obtaro.lonsdale.app;

import android.content.Context;
import android.os.Environment;

import com.obtaro.lonsdale.utils.Constants;
import com.obtaro.lonsdale.utils.FileUtils;

import java.io.File;

/**
 * 创建用户文件夹
 *
 */
public class UserEnvCreator {

    public String BASE_DIR;
    public String CRASH_DIR;
    public String FILE_DIR;
    public String CACHE_DIR;
    public String USER_BASE_DIR;
    public String USER_CACHE_DIR;
    public String USER_VIDEO_DIR;
    public String USER_DOWN_DIR;
    public String USER_TEMP_DIR;
    public String USER_THUMB_DIR;
    public String LOG_DIR;
    public String VIDEO_DIR;
    public String VIDEO_COVER_DIR;
    public String USER_VIDEO_COVER_DIR;
    public String TEMP_DIR;

    private static UserEnvCreator mUserEnvCreatorInstance;

    private UserEnvCreator() {}

    public static UserEnvCreator getInstance() {

        if (mUserEnvCreatorInstance == null) {

            mUserEnvCreatorInstance = new UserEnvCreator();
        }

        return mUserEnvCreatorInstance;
    }

    public void initDir(Context ctx) {

        String baseLepaiDir = "Lonsdale";
        // The base ends with a separator, so each Constants suffix is appended directly without
        // adding one.
        BASE_DIR = Environment.getExternalStorageDirectory().toString() + File.separator + baseLepaiDir + File.separator;
        CRASH_DIR = BASE_DIR + Constants.CRASH_DIR;
        FILE_DIR = BASE_DIR + Constants.FILE_DIR;
        CACHE_DIR = BASE_DIR + Constants.CACHE_DIR;
        LOG_DIR = BASE_DIR + Constants.LOG_DIR;
        VIDEO_DIR = BASE_DIR + Constants.VIDEO_DIR;
        // USER_DOWN_DIR is first set under the base folder, and initUserFolderPaths later replaces
        // it with the path under the account folder.
        USER_DOWN_DIR = BASE_DIR + Constants.USER_IMAGE_DOWN;
        TEMP_DIR = BASE_DIR + Constants.TEMP_DIR;

    }

    public void initUserFolderPaths(Context ctx, String accountId) {

        // Every occurrence of the placeholder in the template is replaced with the account id; a
        // null accountId becomes the text "null" through the + "" conversion.
        USER_BASE_DIR = BASE_DIR + Constants.USER_BASE_DIR.replace("%_ACCOUNT_ID_%", accountId + "");
        USER_CACHE_DIR = USER_BASE_DIR + Constants.USER_CACHE_DIR;
        USER_VIDEO_DIR = USER_BASE_DIR + Constants.USER_VIDEO_DIR;
        USER_DOWN_DIR = USER_BASE_DIR + Constants.USER_IMAGE_DOWN;
        USER_TEMP_DIR = USER_BASE_DIR + Constants.USER_TEMP_DIR;
        USER_THUMB_DIR = USER_BASE_DIR + Constants.USER_THUMB_DIR;
    }

    public boolean createLepaiFolders() {

        // The && chain stops at the first folder that cannot be prepared and returns false, so the
        // folders after it are not attempted.
        return FileUtils.prepareDir(BASE_DIR) && FileUtils.prepareDir(CRASH_DIR) && FileUtils.prepareDir(CACHE_DIR)
                && FileUtils.prepareDir(LOG_DIR) && FileUtils.prepareDir(VIDEO_DIR) && FileUtils.prepareDir(TEMP_DIR);
    }

    public boolean createUserFolders() {

        // Depends on initUserFolderPaths having run, because every path here is built from
        // USER_BASE_DIR.
        return FileUtils.prepareDir(USER_BASE_DIR) && FileUtils.prepareDir(USER_CACHE_DIR)
                && FileUtils.prepareDir(USER_VIDEO_DIR) && FileUtils.prepareDir(USER_DOWN_DIR)
                && FileUtils.prepareDir(USER_TEMP_DIR) && FileUtils.prepareDir(USER_THUMB_DIR);

    }

    /**
     * Paths not cleared here, such as FILE_DIR, LOG_DIR and USER_THUMB_DIR, keep their values
     * until initDir or initUserFolderPaths runs again.
     */
    public void resetFolders() {
        BASE_DIR = null;
        CRASH_DIR = null;
        CACHE_DIR = null;
        VIDEO_DIR = null;
        TEMP_DIR = null;

        USER_BASE_DIR = null;
        USER_CACHE_DIR = null;
        USER_VIDEO_DIR = null;
        USER_DOWN_DIR = null;
        USER_TEMP_DIR = null;
    }
}

/*
 * Empties app storage folders by passing each one to a single recursive helper that deletes every
 * file and subfolder beneath it. cleanApplicationData runs the five fixed folders in turn and then
 * any extra paths. Failures are silent: a missing folder is skipped, and a file that cannot be
 * deleted stays in place.
 */
package com.dorrobex.A6971778607788.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的数据: each method deletes what a folder of the app holds (the folder itself stays).
 */
public class DataClearManager {

    /** 内部缓存 (/data/data/<package>/cache) */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** 外部缓存 (<sdcard>/Android/data/<package>/cache) */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null here; the helper returns early on null.
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /** 数据库 (/data/data/<package>/databases) */
    public static void cleanDatabases(Context context) {
        // The databases folder is found as the parent of a database path; "x" need not exist,
        // since getDatabasePath only builds the path.
        deleteFilesByDirectory(context.getDatabasePath("x").getParentFile());
    }

    /** SharedPreferences (/data/data/<package>/shared_prefs) */
    public static void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    /** files (/data/data/<package>/files) */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /** 自定义目录 */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    /** 清除本应用的所有数据, and the folders given. */
    public static void cleanApplicationData(Context context, String... filepath) {
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        // With no extra paths the varargs array is empty and the loop does nothing.
        for (String path : filepath) {
            cleanCustomCache(path);
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        // listFiles returns null for a plain file, a missing path or an unreadable folder, which
        // ends the recursion.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            // Children go first because File.delete fails on a folder that still has entries; its
            // boolean result is ignored.
            deleteFilesByDirectory(item);
            item.delete();
        }
    }
}

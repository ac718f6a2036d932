package app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external), where the image cache
 * lives too.
 */
public class CacheUtils {

    /**
     * The size as text: "0KB" when empty, then KB, MB or GB with two decimals, e.g. "12.50MB".
     */
    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        double kiloBytes = size / 1024.0;
        if (kiloBytes < 1) {
            return "0KB";
        }
        if (kiloBytes < 1024) {
            return String.format(Locale.US, "%.2fKB", kiloBytes);
        }
        double megaBytes = kiloBytes / 1024;
        if (megaBytes < 1024) {
            return String.format(Locale.US, "%.2fMB", megaBytes);
        }
        return String.format(Locale.US, "%.2fGB", megaBytes / 1024);
    }

    /**
     * Deletes what the cache folders hold; the folders themselves stay.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}

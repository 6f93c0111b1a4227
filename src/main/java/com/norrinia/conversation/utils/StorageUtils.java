package com.norrinia.conversation.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders and files under the app's external files dir, else its files dir.
 */
public class StorageUtils {

    private static File getBaseDir(Context context) {
        File base = context.getExternalFilesDir(null);
        return base != null ? base : context.getFilesDir();
    }

    /**
     * The folder under the base dir, or null when it has less than minBytes free or cannot be made.
     */
    public static File getStorageDir(Context context, String folder, long minBytes, boolean create) {
        File base = getBaseDir(context);
        if (base.getUsableSpace() < minBytes) {
            return null;
        }
        File dir = new File(base, folder);
        if (create && !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * The file under the base dir, or null when it does not exist.
     */
    public static File findFile(Context context, String folder, String fileName) {
        File file = new File(new File(getBaseDir(context), folder), fileName);
        return file.isFile() ? file : null;
    }

    /**
     * A file to write, with its folders made; an existing one is deleted unless keepExisting.
     */
    public static File prepareFile(Context context, long minBytes, String folder, String subFolder, String fileName, boolean keepExisting) {
        File dir = getStorageDir(context, folder + File.separator + subFolder, minBytes, true);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, fileName);
        if (!keepExisting) {
            file.delete();
        }
        return file;
    }
}

package com.prilanor.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PSFileManager {

    /**
     * The external storage's absolute path when it is mounted, else the literal "", which the
     * callers compare by reference.
     */
    public static String getInternalSDCardPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        return "";
    }

    /**
     * Copies the file, making the target's folder when it is missing. Returns false when the copy
     * fails.
     */
    public static boolean copyFile(String from, String to) {
        byte[] data = PSUtils.getByteArrayFromFile(from);
        if (data == null)
            return false;
        File target = new File(to);
        target.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            PSUtils.PSLog("PSFileManager", "can't copy " + from + " to " + to + ": " + e);
            return false;
        }
    }
}

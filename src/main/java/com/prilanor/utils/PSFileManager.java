package com.prilanor.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
        File target = new File(to);
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1)
                        out.write(buffer, 0, count);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            PSUtils.PSLog("PSFileManager", "can't copy " + from + " to " + to + ": " + e);
            return false;
        }
    }
}

package com.prilanor.utils;

import android.util.Log;

import com.prilanor.HiGuessWord.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PSUtils {

    /**
     * Writes the message to the log in debug builds only.
     */
    public static void PSLog(String tag, String msg) {
        if (BuildConfig.DEBUG)
            Log.d(tag, msg);
    }

    /**
     * Returns the file's whole content, or null when it can't be read.
     */
    public static byte[] getByteArrayFromFile(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1)
                    out.write(buffer, 0, count);
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            PSLog("PSUtils", "can't read " + path + ": " + e);
            return null;
        }
    }
}

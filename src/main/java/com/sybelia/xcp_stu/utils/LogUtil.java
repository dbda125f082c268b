/*
 * Static logging helpers: one prints to standard output, one logs at error level under the
 * caller's class name, and one writes an HTML string to a cache file, replacing any earlier file
 * of the same name.
 */
package com.sybelia.xcp_stu.utils;

import android.util.Log;

import com.sybelia.xcp_stu.application.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {

    public static void showPrint(String log) {
        System.out.println(log);
    }

    public static void showError(Class<?> className, String log) {
        Log.e(className.getName(), log);
    }


    public static void saveHtml(String html, String fileName) {
        String path;
        FileWriter mFileWriter = null;
        try {
            MyApplication.getInstance();
            // The path is the cache directory constant plus the name plus a suffix, so fileName
            // "page" gives CACHE_HTML + "page.html".
            path = MyApplication.CACHE_HTML+fileName + ".html";
            File mFile = new File(path);
            // Deleting first means the append-mode writer below starts on an empty file, so the
            // file holds only this html.
            if (mFile.exists()) {
                mFile.delete();
            }
            mFile.createNewFile();
            mFileWriter = new FileWriter(mFile,
                    true);
            mFileWriter.write(html);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mFileWriter != null) {
                try {
                    mFileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Returns this app's download folder, creating it on first use, and builds file paths inside it.
 */
package com.jallatec.newhdconcrete.utils;

import android.content.Context;
import android.os.Environment;

import com.jallatec.newhdconcrete.common.CustomApplication;

import java.io.File;

/**
 * 下载目录：应用外部文件目录下的Download，没有外部存储时用内部files/download
 */
public class FileUtil {

    public static String getDownloadDir() {
        // Uses the application-wide context, so CustomApplication.gContext must be set before the
        // first call.
        Context context = CustomApplication.gContext;
        // This returns null when shared storage is unavailable, which is why the internal folder
        // is the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadPath(String fileName) {
        return getDownloadDir() + File.separator + fileName;
    }
}

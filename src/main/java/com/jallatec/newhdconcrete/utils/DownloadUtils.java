/*
 * Downloads a URL into a local file over HttpURLConnection, optionally resuming from the bytes
 * already in the file by sending a range request. The body is copied in 4 KB chunks, each written
 * and flushed. A listener, when given, gets a percentage after each chunk and one downloaded call
 * at the end. A failure, including a status other than 200 or 206, leaves the method as an
 * Exception naming the URL. The connection and streams are closed in the finally block.
 */
package com.jallatec.newhdconcrete.utils;

import com.jallatec.newhdconcrete.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @module 下载
 */
public class DownloadUtils {
    /******************************* 下载 *****************************************/
    /**
     * 下载文件，返回本次下载的字节数
     *
     * @throws Exception
     */
    public static long download(String url, File file, boolean resume, DownloadListener l)
            throws Exception {
        if (!resume && file.exists() && file.isFile())
            file.delete();

        long offset = 0;
        if (resume && file.exists() && file.exists()) {
            InputStream input = null;
            try {
                // 获取已下载文件大小(断点续传)
                input = new FileInputStream(file);
                // available() on a freshly opened FileInputStream is taken as the size already on
                // disk and becomes the start of the range.
                offset = (long) input.available();
            } catch (IOException e) {
                throw e;
            } finally {
                if (input != null) {
                    input.close();
                }
            }
        }

        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        long length = 0;
        int code = 0;
        long count = 0;
        try {
            URL url0 = new URL(url);
            connection = (HttpURLConnection) url0.openConnection();
            connection.setRequestProperty("User-Agent", "PacificHttpClient");
            // 断点续传(分块请求offset到length)
            if (offset > 0) {
                // Requests everything from offset to the end of the resource.
                connection.setRequestProperty("RANGE", "bytes=" + offset + "-");
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // For a range response this counts only the remaining bytes; it is -1 when the server
            // sends no length, which turns progress reports off.
            length = connection.getContentLength();
            code = connection.getResponseCode();

            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                Logger.e("下载出现问题");
                // This exception is caught below and replaced by one carrying the URL, so callers
                // see the URL rather than the status code.
                throw new Exception("Download file fail: " + code);
            }
            input = connection.getInputStream();
            // 开始下载
            output = new FileOutputStream(file, resume);
            byte buffer[] = new byte[1024 * 4];
            int n = -1;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
                output.flush();
                count += n;
                // 推送当前进度
                if (l != null && length > 0) {
                    // Percentage of this response only: with length 2000 and 500 bytes received it
                    // is 25.
                    long progress = ((100 * count) / (length));
                    l.downloading(progress);
                }
            }
        } catch (Exception e) {
            Logger.e("下载出现异常");
            throw new Exception("Download file fail: " + url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }

        if (count < 0) {
            Logger.e("下载失败了");
            throw new Exception("Download file fail: " + url);
        }

        // 推送执行结果
        if (l != null) {
            l.downloaded();
        }
        // 返回大小
        return count;
    }

    /**
     * 下载进度监听
     */
    public static interface DownloadListener {
        public void downloading(long progress);

        public void downloaded();
    }
}

/*
 * Downloads a URL asynchronously with OkHttp into a directory, naming the file after the last path
 * segment of the URL. download enqueues the request and returns the Call. The response callback
 * creates the directory, streams the body to disk in 2 KB chunks and reports progress percentages,
 * then reports the saved file, all through DownloadListener. Any failure, whether network, HTTP
 * status or I/O, reaches the listener as onFailed with a message.
 */
package com.lanlevio.cleaner.core;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private final OkHttpClient client = new OkHttpClient();

    private static FileDownloader instance;

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Takes everything after the last slash, so a URL ending in /speed.bin?v=1 gives the name
     * speed.bin?v=1.
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Listener methods run on OkHttp's callback thread, not the caller's, and the returned Call
     * lets the caller cancel the transfer.
     */
    public Call download(final String url, final String dir, final DownloadListener listener) {
        final Request req = new Request.Builder().url(url).build();
        Call call = client.newCall(req);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // Creates the directory only when external storage is mounted; otherwise
                    // opening the output file fails and is reported through onFailed.
                    createDirectory(dir);
                    is = response.body().byteStream();
                    // An error status carries an error page, not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long current = 0;
                    File file = new File(dir, getFileName(url));
                    fos = new FileOutputStream(file);
                    // Stops once the byte count equals the declared length or the stream ends;
                    // when the length is unknown, the end of the stream is the only exit.
                    while (current != total) {
                        len = is.read(buf);
                        if (len == -1) {
                            break;
                        } else {
                            current += len;
                            fos.write(buf, 0, len);
                            listener.onProgress((int) (current * 1.0f / total * 100));
                        }
                    }
                    fos.flush();
                    listener.onDownloaded(file);
                } catch (Exception e) {
                    // Catching Exception sends the HTTP status error and any write failure to the
                    // same listener method.
                    listener.onFailed(e.getMessage());
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {

                    }
                }
            }

        });
        return call;
    }

    private void createDirectory(String path) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(path);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        }
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onDownloaded(File file);

        void onFailed(String error);
    }
}

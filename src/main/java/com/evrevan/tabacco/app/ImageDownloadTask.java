/*
 * Background task that saves an image from a URL into a cache file. The parameters are the file
 * name, which is passed to ImageCacheFile.createCacheFile, and then the URL, in that order.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;

import com.evrevan.tabacco.app.common.ImageCacheFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class ImageDownloadTask extends AsyncTask {
    final LoginActivity activity;

    ImageDownloadTask(final LoginActivity activity) {
        this.activity = activity;
    }

    private Boolean downloadImage(String... params) {
        String filename = null;
        File f = null;

        try {
            filename = params[0];
            String urlstr = params[1];
            f = ImageCacheFile.getInstance().createCacheFile(this.activity, filename);
            URL url = new URL(urlstr);
            URLConnection http = url.openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(10000);
            // For an HTTP URL, getContent returns the response stream, and this cast depends on
            // that.
            InputStream ins = (InputStream) http.getContent();
            // Opening with append set to false overwrites any earlier file of the same name.
            OutputStream out = new FileOutputStream(f, false);
            // The length is only logged. It is -1 when the server sends no length.
            int totalSize = http.getContentLength();
            Log.d("LoginActivity", "totalSize is " + totalSize);
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = ins.read(buffer);
                if (bytesRead == -1)
                    break;
                out.write(buffer, 0, bytesRead);
            }
            ins.close();
            out.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected final Object doInBackground(final Object... urls) {
        // Casting Object[] to String[] works only when execute was given a real String[], as
        // LoginAvatarCallback does.
        return this.downloadImage((String[]) urls);
    }
}

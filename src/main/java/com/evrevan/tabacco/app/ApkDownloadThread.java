/*
 * Downloads a package file from a URL on a background thread into a fixed folder and reports the
 * result to the main activity's handler. The file name comes from the activity's apkName, which is
 * read when run() executes, so it must be set before start(). The handler gets code 1 once the
 * whole stream is copied and code -1 on any exception; these are the codes DownloadHandler acts
 * on.
 */
package com.evrevan.tabacco.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadThread extends Thread {
    private static final String APK_DIR = "/mnt/sdcard/tobacco/app";

    ApkDownloadThread(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            final File parent = new File(APK_DIR);
            if (!parent.exists()) {
                // mkdirs also creates missing parent folders. Its result is not checked, so a
                // failure here shows up later as an exception when the file is created or opened.
                parent.mkdirs();
            }

            // The path is APK_DIR, then the separator, then apkName, for example
            // "/mnt/sdcard/tobacco/app/x.apk". DownloadHandler rebuilds this same path to find the
            // file.
            File f = new File(new StringBuilder(String.valueOf(APK_DIR)).append(File.separator)
                    .append(this.activity.apkName).toString());
            if (!f.exists()) {
                f.createNewFile();
            }

            final URL apkUrl = new URL(this.url);
            final HttpURLConnection urlCon = (HttpURLConnection) apkUrl.openConnection();
            // Only the connect phase is limited, to 5000 ms.
            urlCon.setConnectTimeout(5000);
            is = urlCon.getInputStream();
            fos = new FileOutputStream(f);
            final byte[] buff = new byte[6144];

            while (true) {
                int ch;
                // read returns how many bytes it put in buff, up to 6144, and only that many are
                // written. A return of -1 marks the end of the stream.
                if ((ch = is.read(buff)) != -1) {
                    fos.write(buff, 0, ch);
                } else {
                    // Success is signalled only after the last chunk is written, and before the
                    // streams are closed in finally.
                    this.activity.mainHandler.sendEmptyMessage(1);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure reports -1, whether from the URL, the network or the file. Bytes already
            // written stay on disk.
            this.activity.mainHandler.sendEmptyMessage(-1);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        super.run();
    }

    private final String url;
    final MainActivity activity;
}

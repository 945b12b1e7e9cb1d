/*
 * Fetches url with HttpRequest on AsyncTask's background thread and writes the body to file only
 * on an OK response. It then reports the result through the listener on the UI thread.
 */
package com.talvirio.overseas.center.sdk.http;

import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;
import com.talvirio.common.Logger;

import java.io.File;

/**
 * 把 url 的内容下载到 file
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

    private String url;
    private File file;
    private DownloadListener listener;

    public DownloadTask(String url, File file, DownloadListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            HttpRequest request = HttpRequest.get(url);
            // A non-OK response writes nothing and falls through to false.
            if (request.ok()) {
                request.receive(file);
                return true;
            }
        } catch (Exception e) {
            // Any exception, including a failed write into file, is logged and turns into false.
            Logger.e("DownloadTask : " + e.toString());
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // With no listener the result is simply dropped.
        if (listener != null) {
            if (!success) {
                listener.onFailure(file);
            }
            listener.onFinish();
        }
    }
}

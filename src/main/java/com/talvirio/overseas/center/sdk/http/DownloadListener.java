/*
 * Receives DownloadTask's result on the UI thread after the download attempt ends.
 */
package com.talvirio.overseas.center.sdk.http;

import java.io.File;

/**
 * 下载结果：失败时 onFailure，之后总是 onFinish
 */
public interface DownloadListener {

    void onFailure(File file);

    void onFinish();
}

/*
 * Callback that reports cashSize against totalSize as a download proceeds.
 */
package com.pelvolio.sdk.core.mediaplayer;

/**
 * 下载进度变化回调
 */

public interface OnDownloadProgressListener {
    void onDownloadProgress(long cashSize, long totalSize);
}

package com.vivo.ic.dm;

/**
 * Stand-in for the download manager's listener: a download's status changed (see {@link Downloads.Impl}) or more of
 * it arrived. Called on the download's worker thread.
 */
public interface DownloadListener {

    void onDownloadStatusChanged(DownloadInfo info, int status);

    void onDownloadSizeChange(DownloadInfo info, long currentBytes, long totalBytes);
}

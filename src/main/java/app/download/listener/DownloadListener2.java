/*
 * Callback contract that receives the path of a finished download.
 */
package app.download.listener;

public interface DownloadListener2 {
    void onDownloadFinished(String filePath);
}

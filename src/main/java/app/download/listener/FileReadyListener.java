/*
 * Callback contract that is told the path of a file that is ready.
 */
package app.download.listener;

public interface FileReadyListener {
    void onFileReady(String filePath);
}

/*
 * The id and status are final, while the details are mutable. Each constructor fills only the
 * fields its kind of event uses and leaves the rest at their defaults.
 */
package app.download.worker;

/**
 * Description: <下载事件：0 开始，1 进度，2 完成，3 失败><br>
 */
public class DownloadEvent {

    public final long downloadId;
    public final int status;
    public int progress;
    public long bytes;
    public String message;
    public String filePath;

    public DownloadEvent(long downloadId, int status, int progress, long bytes) {
        this.downloadId = downloadId;
        this.status = status;
        this.progress = progress;
        this.bytes = bytes;
    }

    public DownloadEvent(long downloadId, int status, int code, String message) {
        this.downloadId = downloadId;
        this.status = status;
        // For failures the code is stored in progress, so readers of status 3 must read progress
        // as the error code.
        this.progress = code;
        this.message = message;
    }

    public DownloadEvent(long downloadId, int status, String filePath) {
        this.downloadId = downloadId;
        this.status = status;
        this.filePath = filePath;
    }
}

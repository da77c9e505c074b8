/*
 * Singleton registry of download tasks keyed by URL. addTask records group, cache, thread count
 * and retry limit, updateProgress sets the progress, and onCompleted sets the progress to 100 and
 * stores the file. All methods are synchronized on the instance.
 */
package app.download.engine.core.cache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * Description: <可缓存下载任务的登记：分组、进度与完成的文件><br>
 */
public class CacheManager {

    private static CacheManager instance;
    private final HashMap<String, Task> tasks = new HashMap<>();

    public static class Task {
        public String group;
        public String cache;
        public int threadCount;
        public int maxRetries;
        public int progress;
        public File file;
    }

    /**
     * The context is not kept; the first call creates the instance and later calls return it.
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public synchronized void addTask(String group, String cache, String url, int threadCount, int maxRetries) {
        Task task = new Task();
        task.group = group;
        task.cache = cache;
        task.threadCount = threadCount;
        task.maxRetries = maxRetries;
        // Adding the same URL again replaces the earlier task, which resets progress to 0 and file
        // to null.
        tasks.put(url, task);
    }

    public synchronized void updateProgress(int progress, String url) {
        Task task = tasks.get(url);
        // Updates for a URL that was never added are dropped silently.
        if (task != null) {
            task.progress = progress;
        }
    }

    public synchronized void onCompleted(File file, String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.progress = 100;
            task.file = file;
        }
    }
}

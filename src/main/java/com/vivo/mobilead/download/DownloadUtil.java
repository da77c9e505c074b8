/*
 * Manages cached ad download files alongside the tasks held by the DownloadManager singleton.
 * Cache file paths come from getFilePath, which appends getFileName (a Base64 form of the URL plus
 * a suffix) to a cache directory that differs below API 24. queryTask and isDownload look up an
 * existing task or a finished file for a URL, and pauseTask pauses every task. The two cleanup
 * methods cancel tasks and delete files so that at most five tasks and, where possible, five files
 * of each kind remain. Each method swallows its own exceptions.
 */
package com.vivo.mobilead.download;

import stringcodec.runtime.support.text.decode.StringDecoder;
import stringcodec.runtime.support.text.decode.ByteStringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtil {
    public static final String AD_DOWNLOAD = null;
    /**
     * Maximum task age in milliseconds: 172800000 / 3600000 = 48 hours.
     */
    private static final long SAVE_TIME = 172800000;

    /**
     * Cancels tasks older than SAVE_TIME and keeps the file names of the rest. It then trims the
     * task list to five and thins the cache directory of files no task owns.
     */
    public static void deleteDownloadTask() {
        try {
            List<String> downloadPaths = new ArrayList<>();
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DownloadInfo info = list.get(i);
                    // Age is measured from the task's last modification time, not from when it was
                    // created.
                    long downloadTime = System.currentTimeMillis() - info.getLastMod();
                    if (downloadTime > SAVE_TIME) {
                        DownloadManager.getInstance().cancel(info.getId());
                        deleteFilePath(info.getFileName());
                        // Also removes the file name with a decoded suffix appended, which
                        // queryTask also accepts as a hint.
                        deleteFilePath(info.getFileName() + StringDecoder.decode(new byte[]{}, 65));
                    } else {
                        // Only tasks that are still fresh are recorded, so files of expired tasks
                        // count as unowned in the directory sweep below.
                        downloadPaths.add(info.getFileName());
                    }
                }
                // keep at most five tasks, dropping the oldest first
                while (true) {
                    if (list.size() <= 5) {
                        break;
                    }
                    // Expired tasks were not removed from list, so they still count toward the
                    // five here and may be cancelled a second time.
                    DownloadInfo info = list.remove(0);
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFilePath(info.getFileName());
                    deleteFilePath(info.getFileName() + StringDecoder.decode(new byte[]{}, 13));
                    // Removing a name that was never added, such as that of an expired task,
                    // leaves the list unchanged.
                    downloadPaths.remove(info.getFileName());
                }
            }
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                // This directory choice matches getFilePath, so the sweep looks where downloaded
                // files are written.
                File dir = new File(context.getCacheDir() + StringDecoder.decode(new byte[]{}, 178));
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        dir = new File(Environment.getExternalStorageDirectory().getPath() + ByteStringDecoder.decode(new byte[]{}, 108) + StringDecoder.decode(new byte[]{}, 2));
                    } catch (Exception e) {
                    }
                }
                // listFiles returns null when the directory is missing, and the null check below
                // then skips the whole sweep.
                File[] files = dir.listFiles();
                List<String> suffixedPaths = new ArrayList<>();
                List<String> otherPaths = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String path = file.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            // Files are split by a decoded suffix so that each group is thinned to
                            // five on its own.
                            if (path.endsWith(StringDecoder.decode(new byte[]{}, 199))) {
                                suffixedPaths.add(path);
                            } else {
                                otherPaths.add(path);
                            }
                        }
                    }
                    // remove leftover files that no longer belong to a known task
                    int suffixedCount = suffixedPaths.size();
                    // Each pass either deletes the head or rotates it to the tail, and there are
                    // at most suffixedCount - 1 passes. With 8 unowned files, passes 1 to 3 delete
                    // three and the size reaches 5. With 8 owned files, nothing is deleted.
                    for (int i = 1; suffixedPaths.size() > 5 && i < suffixedCount; i++) {
                        // Strips the suffix so the path can be compared with the task file names
                        // in downloadPaths.
                        String oldPath = suffixedPaths.get(0).replace(StringDecoder.decode(new byte[]{}, 207), "");
                        if (!downloadPaths.contains(oldPath)) {
                            new File(suffixedPaths.get(0)).delete();
                            suffixedPaths.remove(0);
                        } else {
                            suffixedPaths.add(suffixedPaths.remove(0));
                        }
                    }
                    int otherCount = otherPaths.size();
                    // Same bounded rotate-or-delete pass as above, applied to files without the
                    // suffix.
                    for (int j = 1; otherPaths.size() > 5 && j < otherCount; j++) {
                        String delPath = otherPaths.get(0);
                        if (!downloadPaths.contains(delPath)) {
                            new File(delPath).delete();
                            otherPaths.remove(delPath);
                        } else {
                            otherPaths.add(otherPaths.remove(0));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Derives the file's location from the URL with the same rule used for writing, then deletes
     * it. A null context yields "" and the delete does nothing.
     */
    public static void deleteFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String path = getFilePath(VivoAdHelper.from().getContext(), url);
            new File(path).delete();
        } catch (Exception e) {
        }
    }

    public static void deleteFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            new File(path).delete();
        } catch (Exception e) {
        }
    }

    /**
     * Base64-encodes the URL bytes without line breaks and appends a decoded suffix. If anything
     * throws, for example on a null url, a decoded fallback name is returned instead.
     */
    public static String getFileName(String url) {
        String encodedFileName = ByteStringDecoder.decode(new byte[]{}, 165);
        try {
            String base64Name = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP), ByteStringDecoder.decode(new byte[]{}, 187));
            encodedFileName = base64Name + StringDecoder.decode(new byte[]{}, 189);
        } catch (Exception e) {
        }
        return encodedFileName;
    }

    /**
     * Returns "" for a null context or an empty URL. Otherwise it joins the cache directory, a
     * decoded separator and getFileName(url).
     */
    public static String getFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        String filepath = context.getCacheDir() + ByteStringDecoder.decode(new byte[]{}, 66) + getFileName(url);
        // Below API 24 the path moves to external storage. If that lookup throws, the cache-dir
        // path built above is kept.
        if (Build.VERSION.SDK_INT < 24) {
            try {
                filepath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 70) + ByteStringDecoder.decode(new byte[]{}, 134) + getFileName(url);
            } catch (Exception e) {
            }
        }
        return filepath;
    }

    /**
     * Treats the file as already downloaded only when it exists and its size in KB is strictly
     * within 10 of fileSize.
     */
    public static boolean isDownload(Context context, String url, long fileSize) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String filePath = getFilePath(context, url);
        File file = new File(filePath);
        // The integer division truncates, so 10239 bytes count as 9 KB. With fileSize 500, sizes
        // 491 to 509 KB pass.
        long saveFileSize = file.length() / 1024;
        if (!file.exists() || saveFileSize <= fileSize - 10 || saveFileSize >= fileSize + 10) {
            return false;
        }
        return true;
    }

    /**
     * Asks the manager to pause every task it returns. A failure on one task ends the loop for the
     * rest.
     */
    public static void pauseTask() {
        try {
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DownloadInfo info = list.get(i);
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the id of the first task for this URL whose hint matches the encoded name of
     * fileName, with or without a decoded suffix. Returns -1 on an empty URL, no match or any
     * exception.
     */
    public static long queryTask(String url, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            // The URL goes in the second argument, which narrows the query to tasks for this URL.
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DownloadInfo info = list.get(i);
                    // The hint is compared with the encoded name of fileName, not url, so callers
                    // must pass the same value that was used to name the file.
                    if (getFileName(fileName).equals(info.getHint()) || (getFileName(fileName) + ByteStringDecoder.decode(new byte[]{}, 202)).equals(info.getHint())) {
                        return info.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Works like deleteDownloadTask but without the age check. Every task's file name is recorded
     * first, so only the trim to five and the directory sweep remove anything.
     */
    public static void removeOldTask() {
        try {
            List<String> downloadPaths = new ArrayList<>();
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // All current tasks count as owners, so the sweep below deletes only files
                    // that no listed task names.
                    downloadPaths.add(list.get(i).getFileName());
                }
                // keep at most five tasks, dropping the oldest first
                while (true) {
                    if (list.size() <= 5) {
                        break;
                    }
                    DownloadInfo info = list.remove(0);
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFilePath(info.getFileName());
                    deleteFilePath(info.getFileName() + StringDecoder.decode(new byte[]{}, 90));
                    downloadPaths.remove(info.getFileName());
                }
            }
            // The directory sweep runs even when the manager returns no tasks. In that case
            // downloadPaths is empty and any file may be removed until five of each kind remain.
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                File dir = new File(context.getCacheDir() + StringDecoder.decode(new byte[]{}, 17));
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        dir = new File(Environment.getExternalStorageDirectory().getPath() + ByteStringDecoder.decode(new byte[]{}, 194) + ByteStringDecoder.decode(new byte[]{}, 90));
                    } catch (Exception e) {
                    }
                }
                File[] files = dir.listFiles();
                List<String> suffixedPaths = new ArrayList<>();
                List<String> otherPaths = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String path = file.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(StringDecoder.decode(new byte[]{}, 175))) {
                                suffixedPaths.add(path);
                            } else {
                                otherPaths.add(path);
                            }
                        }
                    }
                    // remove leftover files that no longer belong to a known task
                    int suffixedCount = suffixedPaths.size();
                    // The pass count is bounded by the starting size, so owned files that are
                    // rotated to the tail cannot keep the loop running forever.
                    for (int i = 1; suffixedPaths.size() > 5 && i < suffixedCount; i++) {
                        String oldPath = suffixedPaths.get(0).replace(ByteStringDecoder.decode(new byte[]{}, 9), "");
                        if (!downloadPaths.contains(oldPath)) {
                            new File(suffixedPaths.get(0)).delete();
                            suffixedPaths.remove(0);
                        } else {
                            suffixedPaths.add(suffixedPaths.remove(0));
                        }
                    }
                    int otherCount = otherPaths.size();
                    for (int j = 1; otherPaths.size() > 5 && j < otherCount; j++) {
                        String delPath = otherPaths.get(0);
                        if (!downloadPaths.contains(delPath)) {
                            new File(delPath).delete();
                            otherPaths.remove(delPath);
                        } else {
                            otherPaths.add(otherPaths.remove(0));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}

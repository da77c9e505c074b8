/*
 * Caches ad materials as files under the app cache directory, in one subfolder per kind: image for
 * plain materials, button for button animations and zk for unpacked archives. Each URL becomes a
 * file name through key, so every get, exists and size method just rebuilds the same path from the
 * URL. All writes go through saveFile, which fills a temporary file and then renames it, so an
 * existence check only ever sees finished files.
 */
package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: <广告素材的本地缓存：图片与互动按钮动画按地址存为文件，互动素材的压缩包解压到自己的目录><br>
 */
public class MaterialHelper {

    private static final String TAG = "MaterialHelper";

    /**
     * The holder class loads on the first call to from(), so the instance is created lazily, and
     * class initialization makes sure it is created only once across threads.
     */
    private static class Holder {
        private static final MaterialHelper INSTANCE = new MaterialHelper();
    }

    public static MaterialHelper from() {
        return Holder.INSTANCE;
    }

    private File dir(String sub) {
        Context context = VivoAdHelper.from().getContext();
        File dir = new File(context.getCacheDir(), "ad_material/" + sub);
        // mkdirs runs on every call so the folder exists before any write. Its result is ignored
        // because it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    private static String key(String url) {
        try {
            // The key is the SHA-1 of the UTF-8 URL as 40 lowercase hex characters. A null URL
            // throws here and again in the fallback, so callers must not pass null.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops sign extension, so byte -1 becomes 255 and prints as ff.
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    private File materialFile(String url) {
        return new File(dir("image"), key(url));
    }

    /**
     * 尚未缓存的素材地址
     */
    public List<String> getNeedDownloadMaterials(List<String> urls) {
        List<String> need = new ArrayList<>();
        for (String url : urls) {
            if (!materialFile(url).exists()) {
                need.add(url);
            }
        }
        return need;
    }

    public Boolean putMaterialFile(String url, InputStream inputStream) {
        return saveFile(materialFile(url), inputStream);
    }

    private Boolean saveFile(File file, InputStream inputStream) {
        // A crash during the copy leaves only the .tmp file behind, never a half-written file
        // under the real name.
        File temp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            return temp.renameTo(file);
        } catch (Exception e) {
            VADLog.e(TAG, "save material failed: " + e.getMessage());
            temp.delete();
            return false;
        } finally {
            StreamUtility.closeQuietly(out);
        }
    }

    public boolean isMaterialDownload(String url) {
        return materialFile(url).exists();
    }

    public Bitmap getBitmap(String url) {
        if (url == null) {
            return null;
        }
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded. The
        // null check above is needed because key would throw on a null URL.
        return BitmapFactory.decodeFile(materialFile(url).getPath());
    }

    public File getFile(String url) {
        File file = materialFile(url);
        return file.exists() ? file : null;
    }

    public byte[] getBytes(String url) {
        FileInputStream in = null;
        try {
            File file = materialFile(url);
            // A missing file has length 0, then opening it throws and the method returns null. The
            // loop keeps reading because one read may fill only part of the array.
            byte[] bytes = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtility.closeQuietly(in);
        }
    }

    public long getCacheMaterialSize(String url) {
        // File.length gives 0 for a file that does not exist, so 0 also means not cached.
        return materialFile(url).length();
    }

    /**
     * 互动按钮的动画文件（JSON或zip）原样存下，播放时按地址后缀选读法
     */
    public boolean putActionButtonFile(String url, InputStream inputStream) {
        return saveFile(actionButtonFile(url), inputStream);
    }

    public boolean putZkFileUrl(String url, InputStream inputStream) {
        // The archive goes to the folder named by the URL key under zk, which is the same path
        // getZkFilePath rebuilds. The result of unzipAllThemes is returned as is.
        return FileUtils.unzipAllThemes(new File(dir("zk"), key(url)).getPath(), inputStream);
    }

    private File actionButtonFile(String url) {
        return new File(dir("button"), key(url));
    }

    public boolean isActionButtonDownload(String url) {
        return actionButtonFile(url).exists();
    }

    /**
     * 互动按钮动画在本地的路径
     */
    public String getActiveButtonPath(Context context, String url) {
        return actionButtonFile(url).getPath();
    }

    /**
     * 互动文件（putZkFileUrl解压所得）在本地的路径
     */
    public String getZkFilePath(String url) {
        return new File(dir("zk"), key(url)).getPath();
    }
}

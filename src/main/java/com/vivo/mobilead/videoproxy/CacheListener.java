package com.vivo.mobilead.videoproxy;

import java.io.File;

/**
 * Description: <视频缓存进度回调><br>
 */
public interface CacheListener {

    /**
     * 已缓存的百分比，100为缓存完成
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    /**
     * 视频源信息：地址、长度、类型与取得用时
     */
    void onSourceInfo(SourceInfo sourceInfo);
}

/*
 * Runs one resumable HTTP download as a WorkManager task. startWork wraps runDownload in a future,
 * and runDownload reads the request settings from the input data and passes them to
 * startDownloadRequest. That method measures any partial file already on disk, enqueues an OkHttp
 * call that carries that byte offset, and on a 206 reply appends the body to the file. Progress,
 * completion and failure are posted as DownloadEvent objects on the default EventBus, and the
 * optional cache and media-scan steps go through the three final helpers. The outer Callback built
 * in runDownload completes or fails the work future, and onStopped cancels the call held in
 * activeCall.
 */
package app.download.worker;

import app.download.engine.core.util.FileUtils;
import app.download.engine.core.util.Logger;
import app.download.engine.core.util.FileScanner;
import app.download.engine.core.cache.CacheManager;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.ByteStringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    /**
     * Set when the request is enqueued. onStopped cancels it, and OkHttp then ends the call
     * through onFailure.
     */
    public Call activeCall;
    public OkHttpClient httpClient;
    /**
     * Length of the partial file found on disk, or 0 when there is none. It is used as the request
     * offset, the seek position and the starting count for progress.
     */
    public long downloadedBytes;
    /**
     * Opened in startDownloadRequest when a partial file exists, otherwise on a 206 reply. It is
     * closed in the finally block after the body is copied.
     */
    public RandomAccessFile outputFile;
    /**
     * Highest percentage already reported. It starts at 0 and only grows, so each percent step is
     * posted once.
     */
    public int progressThreshold;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Called when WorkManager stops the work. Cancelling the in-flight call ends the transfer and
     * routes it to a failure callback.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.debug(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 230));
        if (activeCall != null)
        {
            activeCall.cancel();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future stays pending until runDownload's callback calls set or setException.
        return CallbackToFutureAdapter.getFuture(this::runDownload);
    }

    private Object runDownload(CallbackToFutureAdapter.Completer<Result> completer){
        // Turns OkHttp results into the work result. Any IOException fails the future. The inner
        // callback calls onResponse only after a 206 body has been fully written, and that marks
        // success.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }
        };

        // Missing keys fall back to 1 thread, 1 retry, cacheable false, scanning true and id -1.
        // The string values are null when absent.
        Data inputData = getInputData();
        String url = inputData.getString(StringDecoder.decode(new byte[]{}, 117));
        String savePath = inputData.getString(StringDecoder.decode(new byte[]{}, 15));
        boolean isCacheable = inputData.getBoolean(ByteStringDecoder.decode(new byte[]{}, 205), false);
        int threadCount = inputData.getInt(ByteStringDecoder.decode(new byte[]{}, 149), 1);
        int maxRetries = inputData.getInt(StringDecoder.decode(new byte[]{}, 21), 1);
        boolean scanRequired = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 235), true);
        long downloadId = inputData.getLong(StringDecoder.decode(new byte[]{}, 39), -1);
        String cacheGroup = inputData.getString(ByteStringDecoder.decode(new byte[]{}, 222));
        String cache = inputData.getString(StringDecoder.decode(new byte[]{}, 83));

        startDownloadRequest(url,savePath,downloadId,cacheGroup, cache,isCacheable,scanRequired,threadCount, maxRetries,callback);
        // The returned object only labels the future for debugging.
        return callback;
    }
    public void startDownloadRequest(String url,String path,long downloadId,String cacheGroup,String cache,boolean isCacheable,boolean scanRequired,int threadCount, int maxRetries, Callback callback){
        // The target is the given path plus a fixed suffix. Its current length decides where the
        // download resumes.
        File file = new File(path + StringDecoder.decode(new byte[]{}, 42));
        Logger.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 72) + file.getPath());
        try
        {
            // Example: a leftover 500-byte file sets downloadedBytes to 500, so the request
            // carries that offset and writes begin at byte 500.
            if (file.exists() && !file.isDirectory())
            {
                outputFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 73));
                downloadedBytes = outputFile.length();
            }
            else
            {
                downloadedBytes = 0;
            }
        }
        catch (FileNotFoundException e)
        {
            callback.onFailure(null, e);
        }
        catch (IOException e)
        {
            callback.onFailure(null, e);
        }
        Logger.info(StringDecoder.decode(new byte[]{}, 222), ByteStringDecoder.decode(new byte[]{}, 214) + downloadedBytes);
        // A new client is created for each request.
        httpClient = new OkHttpClient();
        // The header value embeds downloadedBytes, and only a 206 reply is accepted as usable
        // below.
        Request request = (new Request.Builder()).url(url).header(StringDecoder.decode(new byte[]{}, 170), ByteStringDecoder.decode(new byte[]{}, 174) + downloadedBytes + ByteStringDecoder.decode(new byte[]{}, 77)).build();
        (activeCall = httpClient.newCall(request)).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Network failures and cancellations post state 3 with the error message before
                // failing the work.
                postEvent(new DownloadEvent(downloadId,3,(int)downloadId,e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response)
            {

                int responseCode = response.code();
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 58),ByteStringDecoder.decode(new byte[]{}, 225)+ responseCode);
                // 206 Partial Content
                if (responseCode == 206)
                {
                    InputStream inputStream = null;
                    byte data[] = new byte[2048];
                    try
                    {
                        // contentLength covers only this reply, so the progress base below adds
                        // the bytes already on disk.
                        long contentLength = response.body().contentLength();
                        Logger.debug(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 233) + contentLength);
                        // The task is registered with the cache only after the server has answered
                        // with 206.
                        registerDownload(isCacheable,cacheGroup, cache,threadCount,maxRetries, url);
                        postEvent(new DownloadEvent(downloadId, 0, 0,(int)((float)contentLength*1 / contentLength * 100)));
                        inputStream = response.body().byteStream();
                        // No partial file existed, so the file is opened here before writing.
                        if (outputFile == null)
                        {
                            outputFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 116));
                        }
                        long totalDownloaded = downloadedBytes;
                        totalDownloaded += contentLength;
                        // Seeking to the old length makes writes continue after the existing bytes
                        // instead of overwriting them.
                        outputFile.seek(downloadedBytes);
                        long written = downloadedBytes;
                        int count;
                        while ((count = inputStream.read(data)) != -1)
                        {
                            written += count;
                            outputFile.write(data, 0, count);
                            // Example: 500 bytes on disk plus a 1500-byte reply give a total of
                            // 2000. After 500 more bytes, written is 1000 and progress is 50.
                            int progress = (int)(written * 1.0F / totalDownloaded * 100.0F);
                            // report only when the percentage grows
                            if (progress > progressThreshold)
                            {
                                progressThreshold = progress;
                                long filePointer = outputFile.getFilePointer();

                                Logger.debug(StringDecoder.decode(new byte[]{}, 155), ByteStringDecoder.decode(new byte[]{}, 235) + progress);
                                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 27), ByteStringDecoder.decode(new byte[]{}, 42) + filePointer);

                                // Each new percentage also goes to the cache and is posted as
                                // state 1 with the current file position.
                                cacheChunk(progress,url,isCacheable);
                                postEvent(new DownloadEvent(downloadId,1,progress,filePointer));
                            }
                        }
                        // Runs once the stream reaches end of data. It completes the cache entry,
                        // makes the FileUtils.savePath call with the url and path, and optionally
                        // runs a media scan, then posts state 2 and signals work success.
                        completeDownload(file.getPath(),url,isCacheable,scanRequired);
                        postEvent(new DownloadEvent(downloadId,2,file.getPath()));
                        callback.onResponse(call, response);
                    }
                    catch (IOException e)
                    {
                        postEvent(new DownloadEvent(downloadId,3,(int)downloadId,e.getMessage()));
                        callback.onFailure(call, e);
                    }
                    finally
                    {
                        // Both streams are closed here on success and on failure. Close errors are
                        // dropped, so they cannot change the work result.
                        try
                        {
                            if (inputStream != null)
                            {
                                inputStream.close();
                            }
                            if (outputFile != null)
                            {
                                outputFile.close();
                            }

                        }
                        catch (IOException e)
                        {
                            /* ignore */
                        }
                    }
                }
                else
                {
                    // Any code other than 206, including a full 200 reply, becomes an IOException
                    // carrying the status message and is posted as state 3.
                    ResponseBody body = response.body();
                    if (body != null)
                    {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 204) + body.toString());
                    }
                    IOException e = new IOException(response.message());
                    postEvent(new DownloadEvent(downloadId,3,(int)downloadId,e.getMessage()));
                    callback.onFailure(call, e);
                }
            }
        });
    }
    public void postEvent(DownloadEvent event)
    {
        // Events go to the process-wide default EventBus, so any registered subscriber receives
        // them.
        EventBus.getDefault().post(event);
    }

    /**
     * The cache callback runs only for cacheable tasks, and the scan only when requested.
     * FileUtils.savePath runs in every case.
     */
    public final void completeDownload(String filePath,String url,boolean isCacheable,boolean scanRequired){
        File file = new File(filePath);
        if (isCacheable) {CacheManager.getInstance(getApplicationContext()).onCompleted(file, url);}
        FileUtils.savePath(ByteStringDecoder.decode(new byte[]{}, 122), url,filePath);
        if (scanRequired) {FileScanner.scan(getApplicationContext(), file);}
    }
    /**
     * Forwards progress percentages to the cache only for cacheable tasks.
     */
    public final void cacheChunk(int chunk,String url,boolean isCacheable){
        if (isCacheable) {CacheManager.getInstance(getApplicationContext()).updateProgress(chunk,url);}
    }

    /**
     * Adds the task with its group, thread count and retry limit to the cache only for cacheable
     * tasks; otherwise it does nothing.
     */
    public final void registerDownload(boolean isCacheable,String cacheGroup,String cache,int threadCount, int maxRetries, String url){
        if (isCacheable) {CacheManager.getInstance(getApplicationContext()).addTask(cacheGroup,cache, url,threadCount,maxRetries);}
    }
}

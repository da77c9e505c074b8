package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Stand-in for Glide's request chain: a drawable resource goes into an ImageView; an address is fetched over
// okhttp on a worker thread and decoded into a Bitmap.
public class RequestBuilder {

    private Object model;

    public RequestBuilder asBitmap() {
        return this;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public void into(ImageView view) {
        // Only a drawable resource id works here, and any other model throws ClassCastException;
        // Glide loads addresses, files and more, off the main thread.
        view.setImageResource((Integer) model);
    }

    public Future<Bitmap> submit() {
        final String url = String.valueOf(model);
        FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Request request = new Request.Builder().url(url).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    byte[] bytes = response.body().bytes();
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
        });
        new Thread(task).start();
        return task;
    }
}

package com.vivo.mobilead.lottie;

/**
 * Stand-in for the animation library's result listener (com.vivo.mobilead.lottie).
 */
public interface LottieListener<T> {

    void onResult(T result);
}

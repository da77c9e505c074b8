package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's image of a native ad: its size.
 */
public interface KsImage {
    int getWidth();

    int getHeight();
}

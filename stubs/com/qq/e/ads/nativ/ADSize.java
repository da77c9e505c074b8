package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK's express ad size: a width in dp, or MATCH_PARENT; a height in dp, or WRAP_CONTENT.
 */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

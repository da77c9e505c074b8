/*
 * Immutable pair of pixel width and height, fixed at construction with no validation, so zero or
 * negative values pass through.
 */
package adsdk.core.base.util.common;

/**
 * Description: <屏幕宽高（像素）><br>
 */
public class ScreenSize {

    private final int width;
    private final int height;

    public ScreenSize(int width, int height) {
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

// Stand-in for the TuRui face-liveness SDK (com.turui.liveness), written for this build.
// Replaces ImageManager: holds the images captured by the last liveness check.
package com.turui.liveness.motion;

public class ImageManager {

    private static final ImageManager INSTANCE = new ImageManager();

    private byte[][] imageResult;

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    /** JPEG bytes of the captured images, first one first; null before any check. */
    public byte[][] getImageResult() {
        return imageResult;
    }

    public void setImageResult(byte[][] imageResult) {
        this.imageResult = imageResult;
    }
}

/*
 * Stand-in for the GPU renderer's saturation filter: it keeps its saturation (0 is black and
 * white). Nothing is drawn with it here.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }
}

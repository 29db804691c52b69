/*
 * Stand-in for the GPU renderer's transform filter: it keeps the 4x4 matrix it is given. Nothing is
 * drawn with it here.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageTransformFilter {
    private final float[] matrix = new float[16];

    public GPUImageTransformFilter() {
        android.opengl.Matrix.setIdentityM(matrix, 0);
    }

    /** Sets the 4x4 transform matrix. */
    public void setTransform3D(float[] transform) {
        System.arraycopy(transform, 0, matrix, 0, 16);
    }
}

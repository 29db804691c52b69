/*
 * Stand-in for the GPU renderer's filter group: it keeps the filters it is given, in order. Nothing
 * is drawn with them here.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup {
    private final List<Object> filters;

    public GPUImageFilterGroup(List filters) {
        this.filters = new ArrayList<Object>(filters);
    }
}

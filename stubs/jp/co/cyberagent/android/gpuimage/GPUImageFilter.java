// Stand-in for GPUImage's filter: a renderer, so a plain CPU stand-in; a filter is a colour matrix,
// and this base filter leaves the image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {

    /** The matrix that GPUImage applies to each pixel; identity here. */
    ColorMatrix getColorMatrix() {
        return new ColorMatrix();
    }
}

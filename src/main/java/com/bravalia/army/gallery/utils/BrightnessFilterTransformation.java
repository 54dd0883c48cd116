package com.bravalia.army.gallery.utils;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

/**
 * Glide transformation that changes a bitmap's brightness by the given amount (-1 to 1; 0 keeps
 * it as it is).
 */
public class BrightnessFilterTransformation extends GPUFilterTransformation {

    public BrightnessFilterTransformation(Context context, float brightness) {
        super(context, new GPUImageBrightnessFilter());
        GPUImageBrightnessFilter filter = getFilter();
        filter.setBrightness(brightness);
    }
}

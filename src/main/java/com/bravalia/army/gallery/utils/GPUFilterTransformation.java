/*
 * Glide bitmap transformation that draws each loaded bitmap through a GPUImage filter and hands
 * the filtered copy back to Glide in a pooled resource.
 */
package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUFilterTransformation implements Transformation<Bitmap> {

    private Context mContext;
    private BitmapPool mBitmapPool;
    private GPUImageFilter mFilter;

    public GPUFilterTransformation(Context context, GPUImageFilter filter) {
        // Uses the bitmap pool of the app's shared Glide instance.
        this(context, Glide.get(context).getBitmapPool(), filter);
    }

    public GPUFilterTransformation(Context context, BitmapPool pool, GPUImageFilter filter) {
        // The application context is kept, so the transformation does not hold on to an activity.
        mContext = context.getApplicationContext();
        mBitmapPool = pool;
        mFilter = filter;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        // A new GPUImage is made for every bitmap, and the same filter object is set on each one.
        GPUImage gpuImage = new GPUImage(mContext);
        gpuImage.setImage(resource.get());

        gpuImage.setFilter(mFilter);
        // Wrapping the result with mBitmapPool lets Glide return the bitmap to the pool when the
        // resource is released.
        return BitmapResource.obtain(gpuImage.getBitmapWithFilterApplied(), mBitmapPool);
    }

    @Override
    public String getId() {
        return getClass().getSimpleName();
    }

    /**
     * Unchecked cast: the caller picks T, and a wrong choice fails with ClassCastException where
     * the result is assigned.
     */
    public <T> T getFilter() {
        return (T) mFilter;
    }
}

/*
 * Extends VideoView with the same three constructors and one extra method, setFixedVideoSize,
 * which fixes the pixel size of the view's drawing surface through its SurfaceHolder.
 */
package com.bravalia.army.gallery.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VodView extends VideoView {
    public VodView(Context context) {
        super(context);
    }

    public VodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFixedVideoSize(int fixedWidth, int fixedHeight) {
        getHolder().setFixedSize(fixedWidth, fixedHeight);
    }

}

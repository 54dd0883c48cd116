// Stand-in for ShimmerLayout: a plain FrameLayout that shows its children without the shimmer.
package xyz.peridy.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerLayout extends FrameLayout {

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

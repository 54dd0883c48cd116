// Stand-in for SmoothBottomBar: a bar of three items (Photos, Albums, Videos); a tap reports its index
// and marks it active, and the active item is shown bold, in white on a filled background.
package me.ibrahimsn.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmoothBottomBar extends LinearLayout {

    /**
     * The three labels are fixed in this stub, unlike SmoothBottomBar, which builds its items from
     * the menu resource named in the view's XML attributes, so that menu is ignored here.
     */
    private static final String[] ITEMS = {"Photos", "Albums", "Videos"};

    private OnItemSelectedListener onItemSelectedListener;

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            final int index = i;
            item.setOnClickListener(v -> {
                setItemActiveIndex(index);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelect(index);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setItemActiveIndex(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setItemActiveIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean active = i == index;
            item.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
            item.setTextColor(active ? Color.WHITE : Color.DKGRAY);
            item.setBackgroundColor(active ? Color.rgb(0x1E, 0x63, 0xC8) : Color.TRANSPARENT);
        }
    }
}

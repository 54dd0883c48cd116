/*
 * Sizes a button as a square whose side is a percentage of its parent's measured width, optionally
 * loads a typeface from the app's fonts assets, and shows its text with the first character
 * enlarged and black. Attributes are read once in init; the size and the styled text are reapplied
 * on every measure and layout pass.
 */
package com.bravalia.army.gallery.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.bravalia.army.gallery.R;

public class CircleButton extends AppCompatButton {
    int sizePercent;
    String text;
    DisplayMetrics display;
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
init(attrs);
    }

    public CircleButton(Context context) {
        super(context);
        init(null);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleButtons);
            String fontName = a.getString(0);
            text = a.getString(1);
            // Attribute index 2 holds the size as a whole-number percentage of the parent's width
            // and is read as an integer; left out, it is 0, as for a button made without
            // attributes.
            sizePercent = a.getInt(2, 0);
            if (fontName != null) {
                try {
                    // A missing or unreadable font asset throws here; the exception is printed and
                    // the default typeface stays.
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            a.recycle();
        }
    }
    // Square size taken as a percentage (sizePercent) of the parent's width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = ((View) getParent()).getMeasuredWidth();
        int sizeHeight = ((View) getParent()).getMeasuredHeight();
        // Integer math truncates: with sizePercent 25 and a parent 1080 px wide, 25 * 1080 / 100 =
        // 270, so the button is 270 by 270; the parent's width is whatever it held when this pass
        // ran.
        int diamiter = sizePercent * sizeWidth / 100;

        setMeasuredDimension(diamiter, diamiter);
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (text!=null){
            SpannableString spannableString=new SpannableString(text);
            // The spans cover index 0 to 1, so the text needs at least one character; that first
            // character is drawn at twice the text size.
            spannableString.setSpan(new RelativeSizeSpan(2f),0,1,0);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),0,1,0);
            setText(spannableString);

        }
        // Set after the text on each layout, so the base size returns to the _3sdp dimension, in
        // pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._3sdp));

    }
}

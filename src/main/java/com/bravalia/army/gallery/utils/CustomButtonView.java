/*
 * Text view that loads its font the same way as CustomButton, but from the CustomTextView
 * styleable and without a catch. A font name with no matching asset therefore throws out of the
 * constructor while the view is being inflated.
 */
package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravalia.army.gallery.R;

public class CustomButtonView extends AppCompatTextView {
    public CustomButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomButtonView(Context context) {
        super(context);
        init(null);
    }

    @SuppressWarnings("deprecation")
    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomTextView);
            // Index 0 is the first attribute of R.styleable.CustomTextView; null leaves the
            // default font.
            String typefaceName = typedArray.getString(0);
            if (typefaceName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typefaceName);
                setTypeface(myTypeface);
            }
            typedArray.recycle();
        }
    }
}

/*
 * Button that sets its font from a file in the assets fonts folder, named by the first attribute
 * of the CustomButton styleable in XML. Every constructor calls init. The code-only constructor
 * passes null, so such a button keeps the default font.
 */
package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.bravalia.army.gallery.R;

public class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        super(context);
        init(null);
    }
    public CustomButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }
    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * This method get the font name from the Attributes
     * @param attributeSet is a set of attributes.
     */
    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomButton);
            // Index 0 is the first attribute in R.styleable.CustomButton; it is null when the XML
            // leaves it out.
            final String typefaceName = typedArray.getString(0);
            if (typefaceName != null) {
                try {
                    // A name with no matching asset throws; the catch logs it and the default
                    // typeface stays.
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+typefaceName);
                    setTypeface(myTypeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recycled on every path through the attribute branch, including when no font was
            // named.
            typedArray.recycle();
        }
    }
}

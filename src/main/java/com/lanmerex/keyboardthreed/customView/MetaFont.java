/*
 * A text view that, when inflated with XML attributes, switches its typeface to the nexa.otf font
 * loaded from the app assets; built from code with only a context, it keeps the inherited
 * typeface.
 */
package com.lanmerex.keyboardthreed.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {
    private static final int[] ATTRS;

    static {
        ATTRS = new int[]{android.R.attr.textSize, android.R.attr.text, android.R.attr.textColor};
    }

    public MetaFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.applyFont(attributeSet);
    }

    public MetaFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.applyFont(attributeSet);
    }

    public MetaFont(Context context) {
        super(context);
        this.applyFont(null);
    }

    /**
     * The asset font is loaded again on every construction, and Typeface.createFromAsset throws a
     * RuntimeException if the asset cannot be found, which makes the view's creation fail.
     */
    private void applyFont(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, ATTRS);
            this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "nexa.otf"));
            typedArray.recycle();
        }
    }
}

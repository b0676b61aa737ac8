/*
 * Applies a custom typeface to a TextView from the ttv_font and ttv_style XML attributes. The font
 * is loaded by name through the FontManager singleton. Views built without attributes keep the
 * platform font. setFont applies a named font in code with the normal style.
 */
package com.book.truyen.tangthuvien.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.FontManager;

public class TtvTextView extends TextView {

    public TtvTextView(Context context) {
        super(context);
        applyAttributes(null, 0, 0);
    }

    public TtvTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0, 0);
    }

    public TtvTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle, 0);
    }

    /**
     * Without attrs the default font is kept. A style given without a typeface name changes
     * nothing.
     */
    public final void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        String typeface = null;
        // The style is passed straight to setTypeface as an int, so the ttv_style value is used as
        // a typeface style number.
        int style = FontManager.TextStyle.Normal.ordinal();

        if (attrs == null) {
            return;
        }

        TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TtvTextView, defStyleAttr, defStyleRes);

        // The array is recycled only on this non-null path, after the font has been applied.
        if (arr != null) {
            if (arr.hasValue(R.styleable.TtvTextView_ttv_font)) {
                typeface = arr.getString(R.styleable.TtvTextView_ttv_font);
            }

            if (arr.hasValue(R.styleable.TtvTextView_ttv_style)) {
                style = arr.getInt(R.styleable.TtvTextView_ttv_style, FontManager.TextStyle.Normal.ordinal());
            }

            // A font name is required: with ttv_style alone, the style read above is discarded.
            if (typeface != null) {
                applyFont(typeface, style);
            }

            arr.recycle();
        }
    }

    public void applyFont(String typeface, int style) {
        FontManager fontManager = FontManager.getInstance();
        // The typeface is resolved from the app's resources by the name given in XML or to
        // setFont.
        final Typeface tf = fontManager.loadTypeface(getResources(), typeface);
        setTypeface(tf, style);
    }

    public void setFont(String typeface) {
        // Uses Typeface.NORMAL, so any bold or italic style applied earlier is replaced.
        applyFont(typeface, Typeface.NORMAL);
    }
}

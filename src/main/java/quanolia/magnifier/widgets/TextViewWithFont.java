/*
 * Text view whose typeface comes from a font file named in its XML attributes, applied once at
 * construction via the typeface cache.
 */
package quanolia.magnifier.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import quanolia.magnifier.Styleables;

public class TextViewWithFont extends AppCompatTextView {
    String fontName;

    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttrs = null;
        try {
            styledAttrs = getContext().obtainStyledAttributes(attrs, Styleables.WidgetsWithFont);
            // First attribute of the styleable holds the font file name
            fontName = styledAttrs.getString(0);
        } finally {
            if (styledAttrs != null) {
                // Recycled in finally so the array is released even when reading throws.
                styledAttrs.recycle();
            }
        }

        // Must follow reading fontName; an absent name yields a null typeface.
        applyTypeface();
    }

    private void applyTypeface() {
        setTypeface(TypefaceCache.getTypeface(getContext(), fontName));
    }

}

/*
 * Loads typefaces from the app's fonts asset folder on first request and keeps them in a static
 * map so each name is created once.
 */
package quanolia.magnifier.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceCache {

    // Typefaces loaded from assets, keyed by font file name
    private static final Hashtable typefaces = new Hashtable();

    public static Typeface getTypeface(Context context, String fontName) {
        if (fontName == null || fontName.length() == 0) {
            return null;
        }
        Typeface tf;
        // Locking around both check and put stops two threads creating the same font.
        synchronized (typefaces) {
            if (!typefaces.containsKey(fontName)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                    typefaces.put(fontName, typeface);
                } catch (Exception e) {
                    Log.e("Info", "Could not get typeface '" + fontName + "' because " + e.getMessage());
                    // Failures are not cached, so a later call retries the load.
                    return null;
                }
            }
            tf = (Typeface) typefaces.get(fontName);
        }
        return tf;
    }
}

package quanolia.magnifier;

import anasun.magnifier.R;

/** The styleables the widgets read, declared in res/values/attrs.xml. */
public final class Styleables {
    /** Its first attribute is the font file name under assets/fonts. */
    public static final int[] WidgetsWithFont = R.styleable.WidgetsWithFont;
}

package com.selralix.support;

import android.widget.TextView;

import com.selralix.util.Resource;

/**
 * Typeface choice is delegated entirely to the style string passed in.
 */
public final class FontHelper {

    /**
     * Sets a font on a textView depending on its style.
     */
    public static void setFont(TextView textView, String style) {
        textView.setTypeface(Resource.getTypeface(style));
    }

}

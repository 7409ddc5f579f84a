/*
 * Loads fonts from the app's assets and keeps each loaded Typeface in a static map keyed by asset
 * path, for the life of the process.
 */
package de.talriren.sickencoders.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);
        // A failed load returns null and stores nothing, so the next call for that path tries the
        // asset again.
        if(typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch(Exception e) {
                return null;
            }
            fontCache.put(fontname, typeface);
        }
        return typeface;
    }
}

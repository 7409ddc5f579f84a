/*
 * A text view whose font is chosen by a fontName attribute in layout XML. Each constructor passes
 * its attributes to applyCustomFont, which reads index 0 of the ExtTextView styleable and matches
 * the text against three font-name string resources. A match is loaded as an asset font through
 * FontCache, so repeated views share one Typeface per font file.
 */
package de.talriren.sickencoders.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.talriren.sickencoders.R;

public class ExtTextView extends AppCompatTextView {
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public ExtTextView(Context context) {
        super(context);
        applyCustomFont(context, null);
    }

    public ExtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public ExtTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        // With null attrs, as in the one-argument constructor, this returns no value, so fontName
        // is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtTextView);
        String fontName = typedArray.getString(0);
        // A view without fontName keeps its default typeface.
        if (fontName != null) {
            setTypeface(selectTypeface(context, fontName));
        }
        // The TypedArray must be released after reading, and is released whether or not a font was
        // set.
        typedArray.recycle();
    }

    private Typeface selectTypeface(Context context, String fontName) {
        // contentEquals compares the text exactly, so any difference in case or spelling falls
        // through to null.
        if (fontName.contentEquals(context.getString(R.string.font_name_sickfranklinmedium))) {
            return FontCache.getTypeface("fonts/SickFranklinMedium.ttf", context);
        } else if (fontName.contentEquals(context.getString(R.string.font_name_sickfranklin))) {
            return FontCache.getTypeface("fonts/SickFranklin.ttf", context);
        } else if(fontName.contentEquals(context.getString(R.string.font_name_sickfranklinb))) {
            return FontCache.getTypeface("fonts/SickFranklinB.ttf", context);
        } else {
            return null;
        }
    }
}

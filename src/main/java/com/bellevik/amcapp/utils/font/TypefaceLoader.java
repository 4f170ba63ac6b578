package com.bellevik.amcapp.utils.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import com.bellevik.amcapp.R;

/**
 * Gives a Typefaceable text view the font that its "typeface" attribute names, from the assets'
 * fonts folder.
 */
public class TypefaceLoader {

    private final Typeface typeface;

    private TypefaceLoader(Typeface typeface) {
        this.typeface = typeface;
    }

    public static TypefaceLoader get(Typefaceable view, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        String name = a.getString(R.styleable.FontTextView_typeface);
        a.recycle();
        Typeface typeface = null;
        if (name != null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            } catch (RuntimeException e) {
                // a font that the assets lack leaves the view's own
            }
        }
        if (typeface != null && view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
        return new TypefaceLoader(typeface);
    }

    /**
     * The text and buffer type to set; the loader may be null while the view is being made.
     */
    public static Pair<CharSequence, TextView.BufferType> inject(TypefaceLoader loader, CharSequence text, TextView.BufferType type) {
        return new Pair<>(text, type);
    }
}

/*
 * Shows text in a custom typeface through TypefaceLoader. Each constructor builds a loader from
 * the view's attributes, and every setText passes the text and buffer type through
 * TypefaceLoader.inject before TextView handles them.
 */
package com.bellevik.amcapp.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.utils.font.TypefaceLoader;
import com.bellevik.amcapp.utils.font.Typefaceable;

public class FontTextView extends TextView implements Typefaceable
{
    private TypefaceLoader typefaceLoader;

    public FontTextView(Context context, AttributeSet attrs)
    {
        // Passes R.attr.fontTextViewStyle as the default style attribute, so a theme can style all
        // of these views.
        super(context, attrs, R.attr.fontTextViewStyle);
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        Pair<CharSequence, BufferType> pair = TypefaceLoader.inject(typefaceLoader, text, type);
        super.setText(pair.first, pair.second);
    }
}

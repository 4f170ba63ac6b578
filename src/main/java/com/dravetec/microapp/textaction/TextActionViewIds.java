package com.dravetec.microapp.textaction;

import com.dravetec.microapp.R;

/** The view ids that TextActionBinding looks up in the text action layout. */
public final class TextActionViewIds {
    public static final int container = R.id.container;
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int primaryText = R.id.primaryText;
    public static final int secondaryText = R.id.secondaryText;

    private TextActionViewIds() {
    }
}

package com.dravetec.microapp.textaction.databinding;

import com.dravetec.microapp.R;

/** The view ids that TextActionBinding looks up in the text action layout. */
final class TextActionViewIds {
    static final int container = R.id.container;
    static final int titleText = R.id.titleText;
    static final int subtitleText = R.id.subtitleText;
    static final int primaryText = R.id.primaryText;
    static final int secondaryText = R.id.secondaryText;

    private TextActionViewIds() {
    }
}

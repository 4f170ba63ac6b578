/*
 * Link movement method that preselects a fixed start-to-end range in a TextView's text when the
 * method is initialized on it.
 */
package com.dravetec.helpers;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public final class SelectionMovementMethod extends LinkMovementMethod {
    public final int selectionStart;
    public final int selectionEnd;

    public SelectionMovementMethod(int start, int end) {
        this.selectionStart = start;
        this.selectionEnd = end;
    }

    // Preselects the configured range once the text is long enough to hold it.
    @Override
    public void initialize(TextView widget, Spannable text) {
        // A null text counts as length zero; for example, with end 6 a text of length 5 is left
        // unselected, while a text of length 6 gets the range.
        int length = text != null ? text.length() : 0;
        int end = this.selectionEnd;
        if (length >= end) {
            Selection.setSelection(text, this.selectionStart, end);
        }
    }
}

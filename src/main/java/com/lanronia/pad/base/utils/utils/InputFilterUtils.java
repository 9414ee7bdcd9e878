/*
 * Provides an EditText filter pair that blocks a typed space and caps the text length.
 */
package com.lanronia.pad.base.utils.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class InputFilterUtils {

    public static CharSequence filterSpace(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String blockS = " ";
        // Drops only an insertion that is exactly one space; pasted text that contains spaces
        // passes.
        if (source.equals(blockS)) {
            return "";
        }
        return null;
    }

    public static void setEditTextInhibitInputSpaChat(EditText editText, int length) {
        InputFilter filters[] = new InputFilter[2];

        filters[0] = (source, start, end, dest, dstart, dend) -> filterSpace(source, start, end, dest, dstart, dend);

        filters[1] = new InputFilter.LengthFilter(length);
        // Replaces any filters already set on the view.
        editText.setFilters(filters);
    }
}

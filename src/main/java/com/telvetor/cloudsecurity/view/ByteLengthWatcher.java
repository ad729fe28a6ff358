/*
 * Keeps a CustomEditText's text within maxBytes UTF-8 bytes, checking after each edit; a maxBytes
 * of 0 turns the check off.
 */
package com.telvetor.cloudsecurity.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

public final class ByteLengthWatcher implements TextWatcher {

    public final int maxBytes;
    public final CustomEditText editText;

    public ByteLengthWatcher(int maxBytes, CustomEditText editText) {
        this.maxBytes = maxBytes;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
        String str = s.toString();
        int length = str.length();
        // Bytes are counted in UTF-8, so one character can take several bytes, e.g. "é" takes 2.
        byte[] data = str.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(data, "this as java.lang.String).getBytes(charset)");
        int byteLength = data.length;
        // a limit of 0 means no limit
        if (maxBytes != 0) {
            if (byteLength > maxBytes) {
                // Example with maxBytes 5: "abcdé" is 5 chars but 6 bytes, so the filter becomes 4
                // chars and the last char is deleted, leaving "abcd"; that delete runs
                // afterTextChanged again, which then resets the filter to 5.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length - 1)});
                Editable editable = editText.getText();
                if (editable != null) {
                    editable.delete(str.length() - 1, str.length());
                }
            } else {
                // LengthFilter counts characters, not bytes, so multibyte text can still pass it;
                // the branch above trims such text.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxBytes)});
            }
        }
    }
}

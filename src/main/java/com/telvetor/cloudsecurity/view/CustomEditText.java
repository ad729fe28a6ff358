/*
 * An AppCompatEditText that, when inflated with XML attributes, reads its CustomEditText styled
 * attributes and attaches a ByteLengthWatcher using the byte limit found there. It also holds an
 * InputFilter that rejects any insertion containing a surrogate char; the class exposes it through
 * a getter and setter but does not add it to its own filters.
 */
package com.telvetor.cloudsecurity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.telvetor.cloudsecurity.R;

import unnamed.AppContextProvider;
import kotlin.jvm.internal.Intrinsics;

public final class CustomEditText extends AppCompatEditText {
    public Context context;
    public InputFilter emojiFilter;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiFilter = (source, start, end, dest, dstart, dend) -> filterEmoji(source, start, end, dest, dstart, dend);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        if (attrs != null) {
            applyAttributes(attrs);
        }
    }

    /**
     * Follows the InputFilter contract: returning "" drops the whole inserted range source[start,
     * end) as soon as one char is a UTF-16 surrogate, and returning null accepts the input
     * unchanged.
     */
    public static final CharSequence filterEmoji(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");
        for (int index = start; index < end; index++) {
            // 19 is Character.SURROGATE
            if (Character.getType(source.charAt(index)) == 19) {
                return "";
            }
        }
        return null;
    }

    public final void applyAttributes(AttributeSet attrs) {
        // Attributes are resolved through AppContextProvider's context, not the context passed to
        // the constructor.
        TypedArray typedArray = AppContextProvider.INSTANCE.getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        Intrinsics.checkNotNullExpressionValue(typedArray, "Utils.context.obtainStyl\u2026styleable.CustomEditText)");
        // Index 1 holds the byte limit; its default of 0 leaves the watcher inactive.
        int byteLength = typedArray.getInt(1, 0);
        typedArray.getBoolean(0, false);
        typedArray.getBoolean(2, true);
        this.addTextChangedListener(new ByteLengthWatcher(byteLength, this));
    }

    public final InputFilter getEMOJI_FILTER() {
        return this.emojiFilter;
    }

    public final void setEMOJI_FILTER(InputFilter filter) {
        Intrinsics.checkNotNullParameter(filter, "<set-?>");
        this.emojiFilter = filter;
    }
}

package com.green.hand.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the emoji input field of the green-hand Emoji library (served by no registry
 * here). Emoji are plain Unicode text, which the platform's text field already edits.
 */
public class EmojiEdittext extends AppCompatEditText {

    public EmojiEdittext(Context context) {
        super(context);
    }

    public EmojiEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.green.hand.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Stand-in for the emoji board of the green-hand Emoji library (com.github.OneGreenHand:Emoji,
 * served by no registry here). A grid of emoji; a tap hands the emoji's text, or "/DEL" for the
 * delete key, to the item click listener. showBoard() shows or hides the board.
 */
public class EmojiBoard extends GridLayout {

    /** The emoji offered, then the delete key. */
    private static final String[] CODES = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0E", "\uD83D\uDE1C",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83C\uDF39",
            "\u2764", "\uD83C\uDF89", "\uD83D\uDE4F", "\uD83D\uDE34", "\uD83E\uDD14", "\uD83D\uDE09", "/DEL"};

    private OnEmojiItemClickListener listener;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(7);
        for (final String code : CODES) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(24);
            item.setText("/DEL".equals(code) ? "\u232B" : code);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(code);
                    }
                }
            });
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(item, params);
        }
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the board when hidden, hides it when shown. */
    public void showBoard() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public interface OnEmojiItemClickListener {
        void onClick(String code);
    }
}

package app.widget.photo;

import android.view.View;

public interface LongPressListener {

    /**
     * The press has lasted long enough to count as a long press.
     */
    void onLongPressStart(View view);

    /**
     * The finger of that long press has left the screen (or the gesture was cancelled).
     */
    void onLongPressEnd(View view);
}

package app.widget.photo;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * A single tap on the shown photo. x and y are the tap's place across the photo, from 0 to 1.
     */
    void onPhotoTap(ImageView view, float x, float y);
}

package app.support.share;

import android.graphics.Bitmap;

/**
 * The picture shown as a share's thumbnail; null for a share without one.
 */
public class ShareImage {
    public Bitmap bitmap;

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

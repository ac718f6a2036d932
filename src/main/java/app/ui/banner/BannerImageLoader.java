package app.ui.banner;

import android.content.Context;

/**
 * The image loader a Banner is given; it keeps the context the banner's images are loaded for.
 */
public class BannerImageLoader {
    public Context context;

    public BannerImageLoader(Context context) {
        this.context = context;
    }
}

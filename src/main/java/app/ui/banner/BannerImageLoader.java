package app.ui.banner;

import android.app.Activity;

/**
 * The image loader a Banner is given; it keeps the activity whose pages load the banner images.
 */
public class BannerImageLoader {

    public Activity activity;

    public BannerImageLoader(Activity activity) {
        this.activity = activity;
    }
}

package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import app.transform.BlurTransformation;

/**
 * Glide loads for the screens: an address or a drawable into an ImageView, with a placeholder,
 * an error image or a blur. (The picture selector's engine is app.support.ImageLoader.)
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A blurred copy. ScriptIntrinsicBlur takes radii up to 25, so a larger radius is reached by
     * drawing the image smaller first: 50 blurs a half-size copy by 25.
     */
    public void loadImage(Context context, ImageView imageView, String url, int blurRadius) {
        Glide.with(context).load(url)
                .transform(new BlurTransformation(Math.min(blurRadius, 25), Math.max(1, blurRadius / 25)))
                .into(imageView);
    }

    public void loadImage(Context context, ImageView imageView, String url, int placeholderResId, int errorResId) {
        Glide.with(context).load(url).placeholder(placeholderResId).error(errorResId).into(imageView);
    }

    public void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholderResId) {
        Glide.with(context).load(url).placeholder(placeholderResId).into(imageView);
    }

    public void loadResource(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Loads the image at width x height pixels and hands it to the target, not to a view.
     */
    public void loadBitmap(Context context, String url, int width, int height, Target<Drawable> target) {
        Glide.with(context).load(url).override(width, height).into(target);
    }
}

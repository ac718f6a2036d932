/*
 * Implements the picture selector's ImageEngine on top of Glide so the library can draw folder
 * covers, grid thumbnails and full previews, and a lazily created shared instance serves callers.
 * Folder covers are decoded small, centre-cropped and given rounded corners, while grid and plain
 * loads go straight into the ImageView. The preview overloads decode a bitmap and, depending on
 * MediaUtils.isLongImg, show it either in the ordinary ImageView or in a zoomable
 * SubsamplingScaleImageView, hiding the other. Only the overload with a callback reports load
 * start, failure and completion.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 图片加载引擎
 */

public class ImageLoader implements ImageEngine {

    public static ImageLoader instance;


    /**
     * Double-checked creation: the inner null test under the class lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static ImageLoader getInstance() {
        if (ImageLoader.instance == null) {
            synchronized (ImageLoader.class) {
                if (ImageLoader.instance == null) {
                    ImageLoader.instance = new ImageLoader();
                }
            }
        }
        return ImageLoader.instance;
    }

    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif keeps animation frames, so the ImageView plays the GIF instead of showing a still
        // frame.
        RequestBuilder<GifDrawable> request = Glide.with(context).asGif();
        request.load(url);
        request.into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // The size multiplier scales the override, so a 180 by 180 override with 0.5 decodes at
        // about 90 by 90 pixels before centre-cropping.
        RequestBuilder request = Glide.with(context).asBitmap();
        request.load(url);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) request.override(180, 180)).centerCrop()).sizeMultiplier(0.5F))
                .apply(
                        new RequestOptions()
                                .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder)
                )
                .into(new BitmapImageViewTarget(imageView) {
                    // Overriding setResource replaces Glide's default bitmap assignment, so the
                    // view receives the rounded drawable instead of the raw bitmap.
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so the rounding looks smaller on denser
                        // screens.
                        circularBitmapDrawable.setCornerRadius(8.0F);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // The library placeholder stays visible until the image loads.
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Decoded as a bitmap so its width and height can be checked for the long-image case.
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(url);
        request.into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(Drawable placeholder) {
                super.onLoadFailed(placeholder);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(Drawable errorDrawable) {
                super.onLoadStarted(errorDrawable);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void setResource(Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // The result decides which view shows the image; exactly one of the two views
                    // is visible afterwards.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(),
                            resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        // The given state opens the bitmap at the origin point with no rotation
                        // instead of any earlier view position.
                        longImageView.setImage(ImageSource.bitmap(resource),
                                new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * Same long-image handling as the callback overload, but loading start and failure fall back
     * to ImageViewTarget's default behaviour with no reporting.
     */
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(url);
        request.into(new ImageViewTarget<Bitmap>(imageView) {


            @Override
            public void setResource(Bitmap resource) {
                if (resource != null) {
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(),
                            resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource),
                                new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }
}

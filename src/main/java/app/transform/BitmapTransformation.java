package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * A base class for Transformations that transform Bitmap objects. Subclasses need
 * only override the {@link #transform(android.content.Context, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool, android.graphics.Bitmap, int, int)}
 * method to modify the given {@link Bitmap} and return the result.
 */
public abstract class BitmapTransformation implements com.bumptech.glide.load.Transformation<Bitmap> {

    /**
     * Returns a {@link Bitmap} that contains a transformed version of toTransform.
     * If the returned Bitmap is not toTransform, it is wrapped in a new resource backed by the pool.
     *
     * @param pool        The {@link BitmapPool} from which to obtain new Bitmaps
     * @param toTransform The {@link Bitmap} to transform
     * @param outWidth    The requested width, or the width of toTransform if the original size was requested
     * @param outHeight   The requested height, or the height of toTransform if the original size was requested
     */
    public abstract Bitmap transform(Context context, BitmapPool pool,
                                     Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource,
                             int outWidth, int outHeight) {
        // Invalid sizes throw before the pool is fetched or the bitmap is read.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: "
                    + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        outWidth = (outWidth == Target.SIZE_ORIGINAL) ? toTransform.getWidth() : outWidth;
        outHeight = (outHeight == Target.SIZE_ORIGINAL) ? toTransform.getHeight() : outHeight;

        // Subclasses receive the application context, not the caller's, so a transformation that
        // keeps the context cannot hold on to an Activity.
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, outWidth, outHeight);

        final Resource<Bitmap> result;
        // When transform hands back its own input, the original resource is returned as is instead
        // of being wrapped a second time.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            // Only a newly produced bitmap gets a new resource tied to the pool.
            result = com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(transformed, pool);
        }
        return result;
    }
}

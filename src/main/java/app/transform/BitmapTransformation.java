package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import e.e.a.p.p.a0.e_2;
import e.e.a.p.p.v;
import e.e.a.v.l_2;

/**
 * A base class for Transformations that transform Bitmap objects. Subclasses need
 * only override the {@link #transform(android.content.Context, e.e.a.p.p.a0.e_2, android.graphics.Bitmap, int, int)}
 * method to modify the given {@link Bitmap} and return the result.
 */
public abstract class BitmapTransformation implements e.e.a.p.n<Bitmap> {

    /**
     * Returns a {@link Bitmap} that contains a transformed version of toTransform.
     * If the returned Bitmap is not toTransform, it is wrapped in a new resource backed by the pool.
     *
     * @param pool        The {@link e_2} from which to obtain new Bitmaps
     * @param toTransform The {@link Bitmap} to transform
     * @param outWidth    The requested width, or the width of toTransform if the original size was requested
     * @param outHeight   The requested height, or the height of toTransform if the original size was requested
     */
    public abstract Bitmap transform(Context context, e_2 pool,
                                     Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final v<Bitmap> a(Context context, v<Bitmap> resource,
                             int outWidth, int outHeight) {
        // Invalid sizes throw before the pool is fetched or the bitmap is read.
        if (!l_2.b(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: "
                    + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        e_2 pool = e.e.a.b.a(context).c();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE stands for Target.SIZE_ORIGINAL
        outWidth = (outWidth == Integer.MIN_VALUE) ? toTransform.getWidth() : outWidth;
        outHeight = (outHeight == Integer.MIN_VALUE) ? toTransform.getHeight() : outHeight;

        // Subclasses receive the application context, not the caller's, so a transformation that
        // keeps the context cannot hold on to an Activity.
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, outWidth, outHeight);

        final v<Bitmap> result;
        // When transform hands back its own input, the original resource is returned as is instead
        // of being wrapped a second time.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            // Only a newly produced bitmap gets a new resource tied to the pool.
            result = e.e.a.p.r.d.e_2.a(transformed, pool);
        }
        return result;
    }
}

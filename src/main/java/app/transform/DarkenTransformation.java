/*
 * Dims an image by redrawing it through a color matrix onto a pooled ARGB_8888 bitmap of the same
 * size. Instances hold no state, so every instance equals every other and the disk cache key is
 * just the class name bytes.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DarkenTransformation extends BitmapTransformation {
    public static final String ID = "e.w.a.j.n.e";
    public static final byte[] ID_BYTES = DarkenTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

    @Override
    public Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // If no bitmap could be obtained, the source is returned and the base class keeps the
        // original resource.
        if (result == null) return toTransform;

        Canvas canvas = new Canvas(result);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // Halves red, green and blue and keeps alpha with no offsets, so a pixel (200, 100, 50,
        // 255) becomes (100, 50, 25, 255).
        ColorMatrix matrix = new ColorMatrix(new float[] {
                0.5f, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.5f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.5f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
        });
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        bitmapPaint.setColorFilter(filter);
        canvas.drawBitmap(toTransform, 0, 0, bitmapPaint);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // With no fields to compare, any two instances are interchangeable, which matches the
        // constant hashCode and cache key.
        if (obj instanceof DarkenTransformation) return true;
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}

/*
 * Stamps a drawable watermark at its intrinsic size onto a copy of an image, at a chosen corner or
 * in the center. transform loads the drawable and copies the source onto a same-size pooled
 * bitmap. It then computes the drawable's bounds from the Position and draws it on top. The
 * drawable id and position define identity for equals, hashCode and the disk cache key.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ImageWatermarkTransformation extends BitmapTransformation {
    public static final String ID = "e.w.a.j.n.f";
    public static final byte[] ID_BYTES = ImageWatermarkTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

    public int drawableId;
    /**
     * A null position is drawn centered and writes -1 into the cache key.
     */
    public Position position;

    /**
     * The cache key stores each constant's ordinal, so reordering or inserting constants changes
     * the keys of images already cached on disk.
     */
    public enum Position {
        CENTER,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
    }

    public ImageWatermarkTransformation(int drawableId, Position position) {
        this.drawableId = drawableId;
        this.position = position;
    }

    @Override
    public Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Drawable drawable = loadDrawable(context, drawableId);
        if (drawable == null) return toTransform;
        // 图片尺寸
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();

        Bitmap result = pool.get(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        }
        if (result == null) return toTransform;

        // 角标图片大小
        int drawableW = drawable.getIntrinsicWidth();
        int drawableH = drawable.getIntrinsicHeight();
        // The watermark drawable has to fit inside the image
        if (srcWidth < drawableW || srcHeight < drawableH) return toTransform;
        Canvas canvas = new Canvas(result);
        // 绘制图片
        canvas.drawBitmap(toTransform, 0, 0, null);
        int left = 0, right = 0, top = 0, bottom = 0;
        if (position == Position.TOP_LEFT) {
            // top-left
            left = 0;
            top = 0;
            right = drawableW;
            bottom = drawableH;
        } else if (position == Position.TOP_RIGHT) {
            // top-right
            left = srcWidth - drawableW;
            top = 0;
            right = srcWidth;
            bottom = drawableH;
        } else if (position == Position.BOTTOM_LEFT) {
            // bottom-left
            left = 0;
            top = srcHeight - drawableH;
            right = drawableW;
            bottom = srcHeight;
        } else if (position == Position.BOTTOM_RIGHT) {
            // bottom-right
            left = srcWidth - drawableW;
            top = srcHeight - drawableH;
            right = srcWidth;
            bottom = srcHeight;
        } else {
            // center
            left = (srcWidth - drawableW) / 2;
            top = (srcHeight - drawableH) / 2;
            right = left + drawableW;
            bottom = top + drawableH;
        }
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
        return result;
    }

    public static Drawable loadDrawable(Context context, int id) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(id);
        } else {
            drawable = context.getResources().getDrawable(id);
        }

        // Throws instead of returning null, so a bad resource id makes the transform fail with an
        // exception.
        if (drawable == null)
            throw new IllegalArgumentException("maskId is invalid");
        return drawable;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageWatermarkTransformation) {
            ImageWatermarkTransformation other = (ImageWatermarkTransformation) obj;
            return drawableId == other.drawableId && position == other.position;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(position, Util.hashCode(ID.hashCode(), drawableId));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // drawableId, then the position's ordinal (-1 for none), are written as four big-endian
        // bytes each after ID_BYTES.
        messageDigest.update(ByteBuffer.allocate(4).putInt(drawableId).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(position == null ? -1 : position.ordinal()).array());
    }
}

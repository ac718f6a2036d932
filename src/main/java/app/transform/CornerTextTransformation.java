/*
 * Draws a corner badge onto a copy of an image. The drawable named by drawableId is placed at its
 * intrinsic size in the top-right corner, and the text is drawn bold and centered on it. When the
 * badge is larger than the image, the source bitmap is returned as is, which the base class treats
 * as no change. The text, drawable id, color and size feed equals, hashCode and the disk cache key
 * alike.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CornerTextTransformation extends BitmapTransformation {
    public static final String ID = "e.w.a.j.n.d";
    /**
     * The cache key bytes come from the class name, while hashCode uses the ID string.
     */
    public static final byte[] ID_BYTES = CornerTextTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

    public int drawableId;
    public String text;
    public int textColor;
    public int textSize;

    public CornerTextTransformation(int drawableId, String text, int textColor, int textSize) {
        this.drawableId = drawableId;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // 获取角标图片
        Drawable drawable = loadDrawable(context, drawableId);
        if (drawable == null) return toTransform;
        // 角标图片大小
        int drawableW = drawable.getIntrinsicWidth();
        int drawableH = drawable.getIntrinsicHeight();
        // 文本paint
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(textColor);
        // 文本宽高
        Rect textRect = new Rect();
        // Measures the text's pixel bounds, which the placement below centers inside the badge.
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        // 图片尺寸
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        // The corner drawable has to fit inside the image
        if (drawableW > srcWidth || drawableH > srcHeight) return toTransform;
        Bitmap result = pool.get(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            // When the pool supplies no bitmap, a fresh one of the source size is allocated.
            result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        }
        if (result == null) return toTransform;
        Canvas canvas = new Canvas(result);
        // 绘制图片
        canvas.drawBitmap(toTransform, 0, 0, null);
        // Anchors the badge to the right edge, so a 300-wide image and a 60x40 badge give bounds
        // (240, 0, 300, 40).
        int left = srcWidth - drawableW;
        int right = srcWidth;
        int top = 0;
        int bottom = drawableH;
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
        //文本坐标
        int offsetW = (drawableW - textRect.width()) / 2;
        // drawText takes a baseline, so adding the text height to the centering offset puts the
        // baseline at the bottom of the centered text box. A 30x12 text in that badge is drawn at
        // x 255 with baseline 26.
        int offsetH = (drawableH - textRect.height()) / 2 + textRect.height();
        canvas.drawText(text, left + offsetW, offsetH, textPaint);
        return result;
    }

    public static Drawable loadDrawable(Context context, int id) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(id);
        } else {
            drawable = context.getResources().getDrawable(id);
        }

        // Throws rather than returning null, so an invalid id surfaces as an exception from
        // transform.
        if (drawable == null)
            throw new IllegalArgumentException("maskId is invalid");
        return drawable;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CornerTextTransformation) {
            CornerTextTransformation other = (CornerTextTransformation) obj;
            // text must be non-null here and in hashCode and the cache key, which all call methods
            // on it.
            return text.equals(other.text)
                    && drawableId == other.drawableId
                    && textColor == other.textColor
                    && textSize == other.textSize;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(text.hashCode(),
                Util.hashCode(drawableId, Util.hashCode(textColor, textSize))));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The key is ID_BYTES followed by the text hash, drawable id, text color and text size as
        // big-endian ints.
        messageDigest.update(ByteBuffer.allocate(16).putInt(text.hashCode()).putInt(drawableId)
                .putInt(textColor).putInt(textSize).array());
    }
}

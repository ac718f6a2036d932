/*
 * Draws a line of text over a copy of an image, centered horizontally and placed near the top, in
 * the middle or near the bottom according to the alignment. transform copies the source onto a
 * same-size pooled bitmap, measures the text, computes the baseline and draws the text. text,
 * color, size and alignment define identity for equals, hashCode and the disk cache key.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class TextWatermarkTransformation extends BitmapTransformation {
    public static final String ID = "e.w.a.j.n.g";
    public static final byte[] ID_BYTES = TextWatermarkTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

    public String text;
    public int textColor;
    public int textSize;
    public TextAlignment alignment;

    /**
     * Each constant's number is not stored. Comparisons use the constant itself and the cache key
     * uses its ordinal, so reordering constants changes existing disk keys.
     */
    public enum TextAlignment {

        ALIGN_TYPE_TOP(1),

        ALIGN_TYPE_CENTER(2),

        ALIGN_TYPE_BOTTON(3);

        TextAlignment(int value) {
        }
    }

    public TextWatermarkTransformation(String text, int textColor, int textSize, TextAlignment alignment) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.alignment = alignment;
    }

    @Override
    public Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // 图片尺寸
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        Bitmap result = pool.get(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        }
        if (result == null) return toTransform;
        Canvas canvas = new Canvas(result);
        // 绘制图片
        canvas.drawBitmap(toTransform, 0, 0, null);
        // 文本paint
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        Rect textRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        //坐标
        int offsetW = (srcWidth - textRect.width()) / 2;
        int offsetH;
        // The y value is the text baseline. With 20-high text on a 300-high image, top gives 32,
        // center gives 160 and the bottom branch gives 288.
        if (this.alignment == TextAlignment.ALIGN_TYPE_TOP) {
            offsetH = textRect.height() + 12;
        } else if (this.alignment == TextAlignment.ALIGN_TYPE_CENTER) {
            offsetH = srcHeight / 2 + textRect.height() / 2;
        } else {
            offsetH = srcHeight - 12;
        }
        canvas.drawText(text, offsetW, offsetH, textPaint);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TextWatermarkTransformation) {
            TextWatermarkTransformation other = (TextWatermarkTransformation) obj;

            // text must be non-null, since equals, hashCode and the cache key all call methods on
            // it.
            return text.equals(other.text) && textColor == other.textColor
                    && textSize == other.textSize && alignment == other.alignment;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(text.hashCode(),
                Util.hashCode(textColor, Util.hashCode(textSize, Util.hashCode(alignment, 0)))));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The key is ID_BYTES followed by the text hash, color, size and alignment as big-endian
        // ints.
        messageDigest.update(ByteBuffer.allocate(16).putInt(text.hashCode()).putInt(textColor)
                .putInt(textSize).putInt(alignment == null ? -1 : alignment.ordinal()).array());
    }
}

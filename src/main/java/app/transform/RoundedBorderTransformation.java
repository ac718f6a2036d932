/*
 * Clips an image to a rounded rectangle and strokes a colored border along the same outline.
 * transform prepares a shader paint over the source and a stroke paint. drawRoundedBorder then
 * builds one path and draws it twice, filling it with the image and stroking the border on top.
 * radius, borderWidth and borderColor define identity for equals, hashCode and the disk cache key.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedBorderTransformation extends BitmapTransformation {
    public static final String ID = "e.w.a.j.n.c";
    private static final byte[] ID_BYTES = RoundedBorderTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

    public int radius;
    public int borderWidth;
    public int borderColor;

    public RoundedBorderTransformation(int radius, int borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // The shader paints the source's own pixels, aligned at the origin, wherever the path is
        // filled, so no separate drawBitmap is needed.
        bitmapPaint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        drawRoundedBorder(canvas, bitmapPaint, width, height, borderPaint);
        return result;
    }

    public final void drawRoundedBorder(Canvas canvas, Paint bitmapPaint, float width, float height, Paint borderPaint) {
        // A stroke straddles its path, so the outline is inset by half the border width. Integer
        // division makes width 5 give margin 2, and a 200x100 image with width 4 gives the rect
        // (2, 2, 198, 98).
        float margin = borderWidth / 2;
        Path path = new Path();
        float[] radiusArray = new float[8];
        // Fills the x and y radius for each of the four corners, so all corners share one radius.
        for (int i = 3; i >= 0; i--) {
            radiusArray[i * 2 + 0] = radius;
            radiusArray[i * 2 + 1] = radius;
        }
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        path.addRoundRect(rect, radiusArray, Path.Direction.CW);

        // The fill comes before the stroke so the border sits on top of the image edge.
        canvas.drawPath(path, bitmapPaint);
        canvas.drawPath(path, borderPaint);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RoundedBorderTransformation) {
            RoundedBorderTransformation other = (RoundedBorderTransformation) obj;
            return other.radius == radius && other.borderWidth == borderWidth && other.borderColor == borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums the fields onto the ID hash; swapped radius and border width give the same hash and
        // are told apart only by equals.
        return ID.hashCode() + radius + borderWidth + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + ":" + radius + ":" + borderWidth + ":" + borderColor).getBytes(com.bumptech.glide.load.Key.CHARSET));
    }
}

package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import e.e.a.p.p.a0.e_2;
import e.e.a.v.l_2;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DarkenTransformation extends BitmapTransformation {
    public static final String ID = "e.w.a.j.n.e";
    public static final byte[] ID_BYTES = DarkenTransformation.class.getName().getBytes(Charset.forName("UTF-8"));

    @Override
    public Bitmap transform(Context context, e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.a(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (result == null) return toTransform;

        Canvas canvas = new Canvas(result);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // Halves R, G and B and keeps alpha. Example: (200, 100, 50, 255) becomes (100, 50, 25,
        // 255).
        ColorMatrix matrix = new ColorMatrix(new float[] {
                0.5f, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.5f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.5f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
        });
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        bitmapPaint.setColorFilter(filter);
        // The output has the same size and the same origin as the source. Only the colours change.
        canvas.drawBitmap(toTransform, 0, 0, bitmapPaint);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // There are no fields, so all instances are equal. hashCode and the digest depend only on
        // the ID.
        if (obj instanceof DarkenTransformation) return true;
        return false;
    }

    @Override
    public int hashCode() {
        return l_2.b(ID.hashCode());
    }

    @Override
    public void a(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}

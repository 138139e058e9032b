/*
 * Draws a bitmap onto a new canvas filled with one color, scaled to fill the width and centered
 * vertically.
 */
package pribefen.coreradio.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapUtils {

    public static Bitmap placeOnBackground(Bitmap bitmap, int color, int width, int height) {
        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        canvas.drawColor(color);

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float factor = width / bitmapWidth;

        Matrix matrix = new Matrix();
        matrix.postTranslate(0, ((height - bitmapHeight*factor) / 2));
        // preScale takes effect before the translation, so the image is scaled, then shifted.
        // Example: 100x50 into 150x150 gives factor 1.5, height 75 and offset 37.5; 100x200 gives
        // height 300 and offset -75, cropping top and bottom.
        matrix.preScale(factor, factor);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, matrix, paint);

        return dst;
    }
}

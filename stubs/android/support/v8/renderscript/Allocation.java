// Stand-in for android.support.v8.renderscript.Allocation, which no registry serves and which
// needs native code. It holds the ARGB pixels of a bitmap in a Java array.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    private final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.width * type.height];
    }

    /** Copies the bitmap's pixels in. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    /** Copies the pixels out into the bitmap, which must have this allocation's size. */
    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, type.width, 0, 0, type.width, type.height);
    }

    /** Frees the allocation; here the Java array goes with the object, so there is nothing to do. */
    public void destroy() {
    }
}

/*
 * Blurs bitmaps with RenderScript's intrinsic blur, creating the RenderScript context and script
 * once per helper and reusing them on every call.
 */
package pribefen.coreradio.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {

    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blurScript;

    public BlurHelper(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    /**
     * Writes the result back into the given bitmap and returns that same object. The input must be
     * ARGB_8888 to match the U8_4 element, and 7.5 lies in the script's 0 to 25 radius range. Both
     * allocations are freed on each call.
     */
    public Bitmap blur(Bitmap bitmap) {
        Bitmap result = bitmap;
        Allocation in = Allocation.createFromBitmap(renderScript, result);
        Allocation out = Allocation.createTyped(renderScript, in.getType());
        blurScript.setRadius(7.5F);
        blurScript.setInput(in);
        blurScript.forEach(out);
        out.copyTo(result);
        in.destroy();
        out.destroy();
        return result;
    }
}

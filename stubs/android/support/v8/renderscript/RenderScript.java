// Stand-in for android.support.v8.renderscript.RenderScript (the support library's RenderScript
// context), which no registry serves and which needs native code. The scripts of this stand-in
// run in plain Java, so the context holds nothing.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}

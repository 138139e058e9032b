// Stand-in for android.support.v8.renderscript.Element, which no registry serves and which needs
// native code. Only U8_4 exists: four 8-bit channels, the pixels of an ARGB_8888 bitmap.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}

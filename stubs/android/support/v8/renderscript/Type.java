// Stand-in for android.support.v8.renderscript.Type, which no registry serves and which needs
// native code. It gives the size of an allocation, so a typed allocation can match another.
package android.support.v8.renderscript;

public class Type {

    final int width;
    final int height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

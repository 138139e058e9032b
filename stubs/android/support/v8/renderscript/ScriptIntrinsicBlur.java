// Stand-in for android.support.v8.renderscript.ScriptIntrinsicBlur, which no registry serves and
// which needs native code. It blurs in plain Java: a gaussian of the given radius, run across the
// rows and then down the columns, over each of the four ARGB channels.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /** The radius must be above 0 and at most 25. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Writes the blurred input into output, which has the input's size. */
    public void forEach(Allocation output) {
        int width = input.getType().width;
        int height = input.getType().height;
        int reach = (int) Math.ceil(radius);
        float sigma = radius / 2f;
        float[] weights = new float[2 * reach + 1];
        float total = 0;
        for (int k = -reach; k <= reach; k++) {
            weights[k + reach] = (float) Math.exp(-(k * k) / (2 * sigma * sigma));
            total += weights[k + reach];
        }
        for (int k = 0; k < weights.length; k++) {
            weights[k] /= total;
        }
        int[] rows = new int[width * height];
        pass(input.pixels, rows, width, height, 1, width, weights);
        pass(rows, output.pixels, height, width, width, 1, weights);
    }

    /**
     * Blurs every line of the image along one direction: a line has length pixels step apart,
     * and the lines start lineStep apart. Pixels past an edge repeat the edge pixel.
     */
    private static void pass(int[] from, int[] to, int length, int lines, int step, int lineStep, float[] weights) {
        int reach = weights.length / 2;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int p = 0; p < length; p++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -reach; k <= reach; k++) {
                    int color = from[start + Math.min(length - 1, Math.max(0, p + k)) * step];
                    float w = weights[k + reach];
                    a += w * (color >>> 24);
                    r += w * ((color >> 16) & 0xFF);
                    g += w * ((color >> 8) & 0xFF);
                    b += w * (color & 0xFF);
                }
                to[start + p * step] = (Math.round(a) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}

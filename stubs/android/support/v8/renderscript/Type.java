/*
 * Stand-in for the RenderScript support library's Type (not served by Maven Central): the size of
 * a two-dimensional allocation.
 */
package android.support.v8.renderscript;

public class Type {
    final int x;
    final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

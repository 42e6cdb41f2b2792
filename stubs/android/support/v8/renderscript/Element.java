/*
 * Stand-in for the RenderScript support library's Element (not served by Maven Central): the type
 * of one cell of an allocation. The stand-in's allocations hold ARGB pixels, four 8-bit channels.
 */
package android.support.v8.renderscript;

public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}

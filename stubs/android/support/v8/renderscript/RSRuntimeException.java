/*
 * Stand-in for the RenderScript support library's RSRuntimeException (not served by Maven
 * Central): a RenderScript computation that failed.
 */
package android.support.v8.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message) {
        super(message);
    }
}

/*
 * Static slot holding the last accepted VAST result; APICall writes it and the helpers read it.
 */
package obtavik.com.rms.model;

public class Wrapper {

    public static Result result;
}

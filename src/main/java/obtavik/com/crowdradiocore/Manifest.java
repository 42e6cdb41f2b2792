/*
 * Holds the C2D_MESSAGE permission string, scoped to the application id.
 */
package obtavik.com.crowdradiocore;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.crowdtv.fragekanal.permission.C2D_MESSAGE";
    }
}

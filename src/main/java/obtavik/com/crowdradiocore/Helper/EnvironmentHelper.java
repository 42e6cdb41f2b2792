/*
 * Answers which deployment environment is active by comparing the fixed value "production" with
 * one constant per environment, and builds a label suffix for non-production builds.
 */
package obtavik.com.crowdradiocore.Helper;

// the active environment is "production"; it is compared against these values
public class EnvironmentHelper {

    private static final String DEVELOPMENT = "development";
    private static final String STAGE = "stage";
    private static final String PRODUCTION = "production";

    public static boolean isDevelopment() {
        // "production" differs from DEVELOPMENT, so this is false; isStage is likewise false, and
        // only isProduction returns true.
        return "production".equals(EnvironmentHelper.DEVELOPMENT);
    }

    public static boolean isStage() {
        return "production".equals(EnvironmentHelper.STAGE);
    }

    public static boolean isProduction() {
        return "production".equals(EnvironmentHelper.PRODUCTION);
    }

    public static String getPrintableString() {
        // The branch would yield " - production", but since the comparison matches, the result as
        // written is "".
        return !"production".equals(EnvironmentHelper.PRODUCTION) ? String.format(" - %s", "production") : "";
    }

    private EnvironmentHelper() {}
}

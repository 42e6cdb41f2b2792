/*
 * Two app-start rules; valueOf rejects any other name, case-sensitively.
 */
package obtavik.com.models.response.systemContainer;

public enum EAppStartRule {
    ODD, EVEN;
}

/*
 * Two system container kinds, PUSH and VIBE; valueOf matching is case-sensitive.
 */
package obtavik.com.models.response.systemContainer;

public enum ESystemContainer {
    PUSH, VIBE
}

/*
 * Gives the two gender values an advertising preference may use.
 */
package obtavik.com.advertisingutils.model;

public enum EGender {
    MALE,
    FEMALE
}

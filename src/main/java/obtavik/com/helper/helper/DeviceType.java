/*
 * Two screen classes; DeviceHelper.getType picks TABLET for a diagonal of 6.5 inches or more.
 */
package obtavik.com.helper.helper;

public enum DeviceType {
	TABLET,
	PHONE
}

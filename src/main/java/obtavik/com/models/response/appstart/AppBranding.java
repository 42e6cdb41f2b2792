/*
 * Holds the app branding from the start response: an id, eight color values stored without a
 * leading hash, a zip file URL with its last-updated string, and four cell font sizes. The color
 * getters turn stored values into hash-prefixed color strings and fall back when a value is null
 * or empty. Background-type colors fall back to black, text colors fall back to white, and the two
 * header colors fall back to null. Setters store values as given, so a color passed with a hash
 * comes back with two, e.g. #FF0000 is read as ##FF0000.
 */
package obtavik.com.models.response.appstart;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppBranding implements Serializable {

    /**
     * The defaults already include the leading hash, unlike the stored values, so the getters
     * return them unchanged.
     */
    private static final String DEFAULT_COLOR_FONT = "#FFFFFF";
    private static final String DEFAULT_COLOR_BACKGROUND = "#000000";

    private int id;

    /**
     * SerializedName maps each color field to a different JSON key, so Java names and wire names
     * differ; for example, primaryColor is read from appKeyColor1 and backgroundColor from
     * cellBackgroundColor.
     */
    @SerializedName("appKeyColor1")
    private String primaryColor;

    @SerializedName("appKeyColor2")
    private String secondaryColor;

    @SerializedName("cellBackgroundColor")
    private String backgroundColor;

    @SerializedName("cellTitleFontColor")
    private String primaryTextColor;

    @SerializedName("appFontKeyColor2")
    private String secondaryTextColor;

    @SerializedName("appFontKeyColor1")
    private String mainTextColor;

    @SerializedName("appHeaderBackgroundColor")
    private String headerBackgroundColor;

    @SerializedName("appHeaderButtonColor")
    private String headerButtonColor;

    /**
     * zipLastUpdated is kept as a raw string and is not parsed here.
     */
    private String zipFileUrl;
    private String zipLastUpdated;

    /**
     * The font sizes have no fallback, so a value that was never set reads 0.
     */
    private int cellDateAndTimeLabelFontSize;
    private int cellHeaderLabelFontSize;
    private int cellSubtitleLabelFontSize;
    private int cellDescriptionLabelFontSize;

    public int getId() {
        return id;
    }

    public String getZipLastUpdated() {
        return zipLastUpdated;
    }

    public String getZipFileUrl() {
        return zipFileUrl;
    }

    /*
    --------------------------------------
    *              COLORS                 *
    --------------------------------------
    */

    public String getPrimaryColor() {
        // For example, a stored FF0000 yields #FF0000, while null or an empty string yields the
        // black default #000000.
        return TextUtils.isEmpty(primaryColor) ? DEFAULT_COLOR_BACKGROUND : "#" + primaryColor;
    }

    public String getSecondaryColor() {
        return TextUtils.isEmpty(secondaryColor) ? DEFAULT_COLOR_BACKGROUND : "#" + secondaryColor;
    }

    public String getBackgroundColor() {
        return TextUtils.isEmpty(backgroundColor) ? DEFAULT_COLOR_BACKGROUND : "#" + backgroundColor;
    }

    /**
     * Text colors fall back to white instead of black, so an empty primaryTextColor gives #FFFFFF.
     */
    public String getPrimaryTextColor() {
        return TextUtils.isEmpty(primaryTextColor) ? DEFAULT_COLOR_FONT : "#" + primaryTextColor;
    }

    public String getSecondaryTextColor() {
        return TextUtils.isEmpty(secondaryTextColor) ? DEFAULT_COLOR_FONT : "#" + secondaryTextColor;
    }

    public String getMainTextColor() {
        return TextUtils.isEmpty(mainTextColor) ? DEFAULT_COLOR_FONT : "#" + mainTextColor;
    }

    public String getHeaderBackgroundColor() {
        // The header colors have no default: an empty header background color returns null, so
        // callers must check for null before parsing the color.
        return TextUtils.isEmpty(headerBackgroundColor) ? null : "#" + headerBackgroundColor;
    }

    public String getHeaderButtonColor() {
        return TextUtils.isEmpty(headerButtonColor) ? null : "#" + headerButtonColor;
    }

    /**
     * These static accessors let code without an AppBranding instance use the same fallback colors
     * as the getters.
     */
    public static String getDefaultColorFont() {
        return DEFAULT_COLOR_FONT;
    }

    public static String getDefaultColorBackground() {
        return DEFAULT_COLOR_BACKGROUND;
    }

    /*
    --------------------------------------
    *              CELL SIZES             *
    --------------------------------------
    */

    public int getCellDateAndTimeLabelFontSize() {
        return cellDateAndTimeLabelFontSize;
    }

    public int getCellHeaderLabelFontSize() {
        return cellHeaderLabelFontSize;
    }

    public int getCellSubtitleLabelFontSize() {
        return cellSubtitleLabelFontSize;
    }

    public int getCellDescriptionLabelFontSize() {
        return cellDescriptionLabelFontSize;
    }

    /*
    --------------------------------------
    *              SETTERS                *
    --------------------------------------
    */

    public void setId(int id) {
        // Setters store raw values; the hash prefix and the defaults are applied only when the
        // color getters read them.
        this.id = id;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPrimaryTextColor(String primaryTextColor) {
        this.primaryTextColor = primaryTextColor;
    }

    public void setSecondaryTextColor(String secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public void setMainTextColor(String mainTextColor) {
        this.mainTextColor = mainTextColor;
    }

    public void setHeaderBackgroundColor(String headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public void setHeaderButtonColor(String headerButtonColor) {
        this.headerButtonColor = headerButtonColor;
    }

    public void setZipFileUrl(String zipFileUrl) {
        this.zipFileUrl = zipFileUrl;
    }

    public void setZipLastUpdated(String zipLastUpdated) {
        this.zipLastUpdated = zipLastUpdated;
    }

    public void setCellDateAndTimeLabelFontSize(int cellDateAndTimeLabelFontSize) {
        this.cellDateAndTimeLabelFontSize = cellDateAndTimeLabelFontSize;
    }

    public void setCellHeaderLabelFontSize(int cellHeaderLabelFontSize) {
        this.cellHeaderLabelFontSize = cellHeaderLabelFontSize;
    }

    public void setCellSubtitleLabelFontSize(int cellSubtitleLabelFontSize) {
        this.cellSubtitleLabelFontSize = cellSubtitleLabelFontSize;
    }

    public void setCellDescriptionLabelFontSize(int cellDescriptionLabelFontSize) {
        this.cellDescriptionLabelFontSize = cellDescriptionLabelFontSize;
    }
}

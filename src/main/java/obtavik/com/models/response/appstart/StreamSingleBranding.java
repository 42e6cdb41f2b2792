/*
 * Serializable branding for a stream player: a brand image URL, a background image URL and five
 * color strings. Each color getter adds a leading '#' when it is missing and writes the result
 * back into the field, so later reads and the serialized state hold the prefixed value. The
 * setters store the raw text, and the image URL getters return their value unchanged.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;

public class StreamSingleBranding implements Serializable {

    private String brandImageUrl;
    private String tintColor01;
    private String textColor01;
    private String tintColor02;
    private String textColor02;
    private String playerBackgroundColor;
    private String playerBackgroundImageUrl;


    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    /**
     * For example, a stored 1A2B3C becomes #1A2B3C on the first call and is returned as is
     * afterwards. A null field makes startsWith throw NullPointerException, so the color must be
     * set before it is read. The other four color getters follow the same steps.
     */
    public String getTintColor01() {
        if (!tintColor01.startsWith("#")){
            tintColor01 = "#" + tintColor01;
        }
        return tintColor01;
    }

    /**
     * Stores the raw value; the '#' is added only once the getter runs.
     */
    public void setTintColor01(String tintColor01) {
        this.tintColor01 = tintColor01;
    }

    public String getTextColor01() {
        if (!textColor01.startsWith("#")){
            textColor01 = "#" + textColor01;
        }
        return textColor01;
    }

    public void setTextColor01(String textColor01) {
        this.textColor01 = textColor01;
    }

    public String getTintColor02() {
        if (!tintColor02.startsWith("#")){
            tintColor02 = "#" + tintColor02;
        }
        return tintColor02;
    }

    public void setTintColor02(String tintColor02) {
        this.tintColor02 = tintColor02;
    }

    public String getTextColor02() {
        if (!textColor02.startsWith("#")){
            textColor02 = "#" + textColor02;
        }
        return textColor02;
    }

    public void setTextColor02(String textColor02) {
        this.textColor02 = textColor02;
    }

    public String getPlayerBackgroundColor() {
        if (!playerBackgroundColor.startsWith("#")){
            playerBackgroundColor = "#" + playerBackgroundColor;
        }
        return playerBackgroundColor;
    }

    public void setPlayerBackgroundColor(String playerBackgroundColor) {
        this.playerBackgroundColor = playerBackgroundColor;
    }

    /**
     * Returned unchanged, unlike the color fields.
     */
    public String getPlayerBackgroundImageUrl() {
        return playerBackgroundImageUrl;
    }

    public void setPlayerBackgroundImageUrl(String playerBackgroundImageUrl) {
        this.playerBackgroundImageUrl = playerBackgroundImageUrl;
    }
}

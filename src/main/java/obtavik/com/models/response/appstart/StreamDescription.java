/*
 * Serializable description of one stream: an id, a player design string, and three parts for
 * configuration, branding and the stream URL. It also carries a local advertisingSuccessful flag
 * that defaults to false.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;

public class StreamDescription implements Serializable {
    /**
     * id defaults to 0 when it was never set.
     */
    private int id;
    private String playerDesign;
    private StreamSingleConfig config;
    private StreamSingleBranding branding;
    private StreamSingleUrl stream;

    /**
     * Starts false and changes only through its setter. It is neither final nor transient, so Java
     * serialization writes it along with the other fields and a copy keeps the current value.
     */
    private boolean advertisingSuccessful = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlayerDesign() {
        return playerDesign;
    }

    public void setPlayerDesign(String playerDesign) {
        this.playerDesign = playerDesign;
    }

    public StreamSingleConfig getConfig() {
        return config;
    }

    public void setConfig(StreamSingleConfig theConfig) {
        this.config = theConfig;
    }

    public StreamSingleBranding getBranding() {
        return branding;
    }

    public void setBranding(final StreamSingleBranding theBranding) {
        this.branding = theBranding;
    }

    public StreamSingleUrl getStream() {
        return stream;
    }

    public void setStream(StreamSingleUrl stream) {
        this.stream = stream;
    }

    public boolean isAdvertisingSuccessful() {
        return advertisingSuccessful;
    }

    public void setAdvertisingSuccessful(boolean isAdvertisingSuccessful) {
        this.advertisingSuccessful = isAdvertisingSuccessful;
    }
}

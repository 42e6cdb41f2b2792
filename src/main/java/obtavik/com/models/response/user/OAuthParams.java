/*
 * Holds two opaque string parameters with plain accessors; neither is parsed or checked here, and
 * either may be null.
 */
package obtavik.com.models.response.user;

public class OAuthParams {

    private String oauthParams1;
    private String oauthParams2;

    public String getOauthParams1() {
        return oauthParams1;
    }

    public void setOauthParams1(String oauthParams1) {
        this.oauthParams1 = oauthParams1;
    }

    public String getOauthParams2() {
        return oauthParams2;
    }

    public void setOauthParams2(String oauthParams2) {
        this.oauthParams2 = oauthParams2;
    }
}

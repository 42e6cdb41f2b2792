package obtavik.com.models.request;

/**
 * Request body with login and password. It is write-only, so only serialization reads the fields.
 */
public class UserLoginRequest {

    private String login;
    private String password;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

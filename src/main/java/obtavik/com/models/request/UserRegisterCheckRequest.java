package obtavik.com.models.request;

/**
 * Username, email and password. There are no getters, so only serialization reads these fields.
 */
public class UserRegisterCheckRequest {

    private String username;
    private String email;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

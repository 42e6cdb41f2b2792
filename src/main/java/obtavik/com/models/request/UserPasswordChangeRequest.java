package obtavik.com.models.request;

/**
 * Holds oldPassword and password. It has no getters, so only serialization reads them.
 */
public class UserPasswordChangeRequest {

    private String oldPassword;
    private String password;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

package obtavik.com.models.request;

/**
 * Carries only an email. It has no getter, so it is read only through serialization.
 */
public class UserPasswordResetRequest {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}

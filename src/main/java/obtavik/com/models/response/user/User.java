/*
 * Holds one account's identity, contact details, credentials, tokens, status flags, role and OAuth
 * parameters. Every member is a plain getter or setter that stores and returns values unchanged,
 * with no validation or derived state, so consistency between fields such as email and
 * emailVerified is left to callers.
 */
package obtavik.com.models.response.user;

import java.util.List;

public class User {

    /**
     * bearerToken and token are separate fields; nothing here copies one into the other, so
     * setting one leaves the other as it was.
     */
    private String bearerToken;
    private String accountID;
    private String accountType;
    /**
     * Kept as text and never parsed here, so an invalid or empty date is accepted.
     */
    private String birthday;
    private String email;
    private String forename;
    private String gender;
    /**
     * Boolean flags default to false when never set, so a missing deleted, verified or unblocked
     * value reads the same as an explicit false.
     */
    private boolean globalLogout;
    private String locale;
    private String password;
    private String phone;
    /**
     * May be null when no picture was supplied; getProfilPic returns it without creating a
     * default.
     */
    private ProfilePic profilPic;
    /**
     * Role is a bare int that defaults to 0 when unset; this class defines no meaning for its
     * values.
     */
    private int role;
    private String surename;
    private String token;
    private boolean unblocked;
    private String username;
    private boolean deleted;
    private boolean emailVerified;
    private boolean verified;
    /**
     * The list reference is stored as passed, so null, empty and duplicate entries are all kept.
     */
    private List<OAuthParams> oauthParams;

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String _bearerToken) {
        bearerToken = _bearerToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String _username) {
        username = _username;
    }

    public String getForename() {
        return forename;
    }

    public void setForename(String _forename) {
        forename = _forename;
    }

    public String getSurename() {
        return surename;
    }

    public void setSurename(String _surename) {
        surename = _surename;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String _email) {
        email = _email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String _password) {
        password = _password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String _gender) {
        gender = _gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String _phone) {
        phone = _phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String _birthday) {
        birthday = _birthday;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String _accountType) {
        accountType = _accountType;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String _accountID) {
        accountID = _accountID;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String _locale) {
        locale = _locale;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean _deleted) {
        deleted = _deleted;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean _verified) {
        verified = _verified;
    }

    public boolean isGlobalLogout() {
        return globalLogout;
    }

    public void setGlobalLogout(boolean _globalLogout) {
        globalLogout = _globalLogout;
    }

    public boolean isUnblocked() {
        return unblocked;
    }

    public void setUnblocked(boolean _unblocked) {
        unblocked = _unblocked;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean _emailVerified) {
        emailVerified = _emailVerified;
    }

    public ProfilePic getProfilPic() {
        return profilPic;
    }

    public void setProfilPic(ProfilePic _profilPic) {
        profilPic = _profilPic;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String _token) {
        token = _token;
    }

    public List<OAuthParams> getOauthParams() {
        return oauthParams;
    }

    public void setOauthParams(List<OAuthParams> _oauthParams) {
        oauthParams = _oauthParams;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int _role) {
        role = _role;
    }
}

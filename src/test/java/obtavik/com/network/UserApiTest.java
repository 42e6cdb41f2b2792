package obtavik.com.network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obtavik.com.models.request.UserLoginRequest;
import obtavik.com.models.request.UserPasswordChangeRequest;
import obtavik.com.models.request.UserPasswordResetRequest;
import obtavik.com.models.request.UserRegisterCheckRequest;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static obtavik.com.network.Reply.BRAND_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The user account calls against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    /**
     * JUnit builds a new instance per test, so each test registers its own fresh user.
     */
    private final String name = "hoerer" + System.nanoTime();
    private final String email = name + "@mail.example";

    @Before
    public void setup() {
        Reply.setupApi("https://api.backend.example");
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // The check passes while the name and email are still free.
        Reply.of(r -> Api.postUserCheck(BRAND_KEY, check(name, email), r)).body();
        String registered = register();

        String token = login(name, "geheim-1").body();
        User me = me(token).body();
        assertEquals(name, me.getUsername());
        assertEquals(email, me.getEmail());
        // GET me hands on the token of its Authorization header
        assertEquals(token, me.getBearerToken());
        // The registration token and the login token belong to the same account.
        assertEquals(me.getAccountID(), me(registered).<User>body().getAccountID());
        // Login accepts the email in place of the username.
        assertNotNull(login(email, "geheim-1").body());
    }

    @Test
    public void takenUsernameOrEmailIs409WithItsCode() throws Exception {
        register();
        // The username check ignores case: the upper-case name still counts as taken. Code 10
        // marks the username.
        ResponseError taken = Reply.of(r -> Api.postUserCheck(BRAND_KEY, check(name.toUpperCase(), "neu@mail.example"), r)).error();
        assertEquals(409, taken.getStatusCode());
        assertEquals(Collections.singletonList(10), taken.getCode());
        // Code 11 marks a taken email.
        assertEquals(Collections.singletonList(11), Reply.of(r -> Api.postUserCheck(BRAND_KEY, check("neu" + name, email), r)).error().getCode());
        User again = new User();
        again.setUsername(name);
        again.setEmail(email);
        again.setPassword("anders-1");
        // Registering with both taken reports both codes, username first.
        assertEquals(Arrays.asList(10, 11), Reply.of(r -> Api.postUserRegister(BRAND_KEY, again, r)).error().getCode());
    }

    @Test
    public void wrongPasswordOrTokenIs401() throws Exception {
        register();
        assertEquals(401, login(name, "falsch").error().getStatusCode());
        assertEquals(401, me("kein-token").error().getStatusCode());
    }

    @Test
    public void blockedUserIs423() throws Exception {
        // a user the data file marks as blocked
        assertEquals(423, login("Gesperrt", "Gesperrt-2024").error().getStatusCode());
    }

    @Test
    public void passwordReset() throws Exception {
        register();
        Reply.of(r -> Api.postUserRecover(BRAND_KEY, reset(email), r)).body();
        // a new password went out by mail
        assertEquals(401, login(name, "geheim-1").error().getStatusCode());
        // An unknown email is a 404 error reply.
        assertEquals(404, Reply.of(r -> Api.postUserRecover(BRAND_KEY, reset("niemand@mail.example"), r)).error().getStatusCode());
    }

    @Test
    public void passwordChange() throws Exception {
        String token = register();
        assertEquals(401, Reply.of(r -> Api.putUserPassword(token, BRAND_KEY, change("falsch", "neu-2"), r)).error().getStatusCode());

        // A password change hands out a new token.
        String newToken = Reply.of(r -> Api.putUserPassword(token, BRAND_KEY, change("geheim-1", "neu-2"), r)).body();
        assertEquals(name, me(newToken).<User>body().getUsername());
        // the earlier login goes on
        assertEquals(name, me(token).<User>body().getUsername());
        assertNotNull(login(name, "neu-2").body());
    }

    @Test
    public void profileEditAndImage() throws Exception {
        String token = register();
        User user = me(token).body();
        user.setForename("Johanna");
        Reply.of(r -> Api.putUserMe(token, BRAND_KEY, user, r)).body();
        assertEquals("Johanna", me(token).<User>body().getForename());
        user.setUsername("RadioStation");
        // Editing the profile to a taken username is rejected with code 10.
        assertEquals(Collections.singletonList(10), Reply.of(r -> Api.putUserMe(token, BRAND_KEY, user, r)).error().getCode());

        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Reply.of(r -> Api.postUserImage(token, BRAND_KEY, image, r)).body();
        String first = me(token).<User>body().getProfilPic().getImageUrl();
        assertNotNull(first);
        Reply.of(r -> Api.putUserImage(token, BRAND_KEY, image, r)).body();
        // Replacing the image gives it a new URL.
        assertNotEquals(first, me(token).<User>body().getProfilPic().getImageUrl());
        Reply.of(r -> Api.deleteUserImage(token, BRAND_KEY, r)).body();
        assertNull(me(token).<User>body().getProfilPic());
        // Deleting an image that is gone is a 404 error reply.
        assertEquals(404, Reply.of(r -> Api.deleteUserImage(token, BRAND_KEY, r)).error().getStatusCode());
    }

    @Test
    public void logOut() throws Exception {
        String token = register();
        Reply.of(r -> Api.getUserLogout(token, BRAND_KEY, r)).body();
        assertEquals(401, me(token).error().getStatusCode());
    }

    @Test
    public void deleteAccount() throws Exception {
        String token = register();
        Reply.of(r -> Api.deleteUserMe(token, BRAND_KEY, r)).body();
        assertEquals(401, me(token).error().getStatusCode());
        assertEquals(401, login(name, "geheim-1").error().getStatusCode());
    }

    @Test
    public void downServerIsAFailure() throws Exception {
        Reply.setupApi("https://stage.backend.example");
        // An unreachable host is a failure, not an error reply.
        assertNotNull(login(name, "geheim-1").failure);
    }

    private String register() throws Exception {
        User user = new User();
        user.setUsername(name);
        user.setEmail(email);
        user.setPassword("geheim-1");
        user.setForename("Hanna");
        String token = Reply.of(r -> Api.postUserRegister(BRAND_KEY, user, r)).body();
        assertNotNull(token);
        return token;
    }

    private static Reply login(String login, String password) throws Exception {
        UserLoginRequest request = new UserLoginRequest();
        request.setLogin(login);
        request.setPassword(password);
        return Reply.of(r -> Api.postUserLogin(BRAND_KEY, request, r));
    }

    private static Reply me(String token) throws Exception {
        return Reply.of(r -> Api.getUserMe(token, BRAND_KEY, r));
    }

    private static UserRegisterCheckRequest check(String username, String email) {
        UserRegisterCheckRequest request = new UserRegisterCheckRequest();
        request.setUsername(username);
        request.setEmail(email);
        request.setPassword("geheim-1");
        return request;
    }

    private static UserPasswordResetRequest reset(String email) {
        UserPasswordResetRequest request = new UserPasswordResetRequest();
        request.setEmail(email);
        return request;
    }

    private static UserPasswordChangeRequest change(String oldPassword, String password) {
        UserPasswordChangeRequest request = new UserPasswordChangeRequest();
        request.setOldPassword(oldPassword);
        request.setPassword(password);
        return request;
    }
}

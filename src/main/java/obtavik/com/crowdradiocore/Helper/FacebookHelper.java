/*
 * Runs a login through the Facebook SDK and turns the resulting profile into the app's User model.
 * startOAuth logs out any existing session, registers the result callback on the caller's
 * CallbackManager, then starts the login with profile and email read permissions. On success an
 * asynchronous Graph request for the current user is sent, and its JSON is parsed by
 * getUserFromResponse. Every outcome except a cancel reaches the IResponseCallback, either as
 * onResponse with the User or as onFailure with an error message.
 */
package obtavik.com.crowdradiocore.Helper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import obtavik.com.helper.helper.DeviceHelper;
import obtavik.com.models.response.user.ProfilePic;
import obtavik.com.models.response.user.User;
import obtavik.com.network.IResponseCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

public class FacebookHelper {
    public static void startOAuth(final Activity _activity, final IResponseCallback _iResponseCallback, CallbackManager _callbackManager) {
        LoginManager.getInstance().logOut();
        // Registered before logInWithReadPermissions, so the login result delivered through
        // _callbackManager already has a handler.
        LoginManager.getInstance().registerCallback(_callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult _loginResult) {
                String graphPath = "me";
                String graphFields = "id, email, gender, picture.type(large), first_name, last_name";
                Bundle parameters = new Bundle();


                // Birthday is requested for every brand except obtavik.
                if (!BrandHelper.isObtaVik()) {
                    graphFields+= ", birthday";
                }

                parameters.putString("fields", graphFields);
                GraphRequest request = new GraphRequest(
                        _loginResult.getAccessToken(),
                        graphPath,
                        parameters,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                // Any exception while parsing, including a missing required field
                                // or a response without a JSON body, becomes onFailure with its
                                // message.
                                try {
                                    User user = getUserFromResponse(response.getJSONObject(), _activity);
                                    _iResponseCallback.onResponse(user);
                                } catch(Exception _exception) {
                                    _iResponseCallback.onFailure(_exception.getMessage());
                                }
                            }
                        });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancel is only logged, so the caller receives neither onResponse nor
                // onFailure.
                Log.d(getClass().toString(), "Facebook login canceled");
            }

            @Override
            public void onError(FacebookException e) {
                _iResponseCallback.onFailure(e.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(_activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * getString throws when id, first_name, last_name, email or gender is absent, so all five must
     * be present; the Graph callback turns that exception into a failure.
     */
    private static User getUserFromResponse(JSONObject _data, Activity _activity) throws Exception {
        User user = new User();
        user.setAccountID(_data.getString("id"));
        user.setForename(_data.getString("first_name"));
        user.setSurename(_data.getString("last_name"));
        user.setEmail(_data.getString("email"));
        user.setAccountType("facebook");
        user.setGender(_data.getString("gender"));
        user.setLocale(DeviceHelper.getLocale(_activity));

        if (_data.has("birthday")) {
            // Facebook gives MM/dd/yyyy; the app keeps dates as yyyy-MM-dd (JodaTimeHelper)
            Date birthday = new SimpleDateFormat("MM/dd/yyyy").parse(_data.getString("birthday"), new ParsePosition(0));
            user.setBirthday(birthday == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(birthday));
        }

        ProfilePic profilePic = new ProfilePic();
        // The URL is read from picture.data.url; without a picture field the image URL is null,
        // but the ProfilePic is still attached.
        profilePic.setImageUrl(_data.has("picture") ? _data.getJSONObject("picture").getJSONObject("data").getString("url") : null);
        user.setProfilPic(profilePic);
        return user;
    }
}

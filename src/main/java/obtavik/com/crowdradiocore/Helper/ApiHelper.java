package obtavik.com.crowdradiocore.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.pushService.PushService;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;

import java.io.File;
import java.util.HashMap;

/**
 * Static wrappers around Api calls that keep the stored user, the Shouts login and the push
 * registration in step.
 */
public class ApiHelper {
    /**
     * Returns silently, without ever calling _callback, when no user or bearer token is stored.
     */
    public static void callGetUserMe(final Context _context, @Nullable final IResponseErrorCallback _callback) {
        User user = UserSharedPreferenceManager.getUser(_context);

        if (user == null || !Check.notEmpty(user.getBearerToken())) {
            return;
        }

        Api.getUserMe(user.getBearerToken(), BrandHelper.getBrandKey(), new IResponseErrorCallback() {
            @Override
            public void onResponse(Object _object) {
                // Shadows the stored user; only the fresh server copy is used from here on.
                User user = (User) _object;

                // check if user is deleted
                if (user.isDeleted() || user.isGlobalLogout()) {
                    // user has been logged out for some reason e.g. star status or in other cases deleted on the microsite
                    // remove user from shared prerences for the deleted user and the following app user not to be able to get some user data
                    // refresh shouts token to get rid of old rights
                    UserSharedPreferenceManager.removeUser(_context);
                    // The push email becomes "a" plus the suffix, the same value used after a 423
                    // or 401 error.
                    ShoutsIntegration.setUserLoggedOut();
                    PushService.getInstance().sendEmail(String.format("a%s", _context.getString(R.string.email_suffix)));
                } else {
                    // save user in shared preferences
                    UserSharedPreferenceManager.putUser(_context, user);
                    // refresh shouts token
                    ShoutsIntegration.setUserLoggedIn(user.getAccountID());
                    // register user email and role at the push service
                    PushService.getInstance().sendEmail(String.format("%s%s", user.getAccountID(), _context.getString(R.string.email_suffix)));
                    // Only the role is sent as a tag, under the key "role", converted with
                    // String.valueOf.
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("role", String.valueOf(user.getRole()));
                    PushService.getInstance().sendTags(tags);

                }

                // The callback receives the raw server object only after local state has been
                // updated.
                if (_callback != null) {
                    _callback.onResponse(_object);
                }
            }

            @Override
            public void onResponseError(Object _object) {
                ResponseError responseError = (ResponseError) _object;
                // Both 423 and 401 log the user out locally. Other status codes only reach the
                // callback.
                if (responseError.getStatusCode() == 423 || responseError.getStatusCode() == 401) {
                    // user is blocked or send invalid bearertoken for the user, logout user from shared preferences and remove user shouts token
                    UserSharedPreferenceManager.removeUser(_context);
                    // refresh shouts token to get rid of old rights
                    ShoutsIntegration.setUserLoggedOut();
                    PushService.getInstance().sendEmail(String.format("a%s", _context.getString(R.string.email_suffix)));
                }
                if (_callback != null) {
                    _callback.onResponseError(responseError);
                }
            }

            @Override
            public void onFailure(String _errorMessage) {
                if (_callback != null) {
                    _callback.onFailure(_errorMessage);
                }
            }
        });
    }

    /**
     * Stores the token returned by OAuth, then uploads the avatar only for code "201" with an
     * image URL; otherwise it refreshes the user directly. _callback must be non-null here,
     * because the error paths call it unchecked.
     */
    public static void oAuthUser(final Context _context, final User _user, final String _imageUrl, final IResponseErrorCallback _callback) {
        IResponseErrorCallback callback = new IResponseErrorCallback() {
            @Override
            public void onResponse(Object _object) {
                HashMap<String, String> information = (HashMap) _object;
                _user.setBearerToken(information.get("token"));
                // response succeeded
                UserSharedPreferenceManager.putUser(_context, _user);

                // "code" must be present in the map whenever _imageUrl is non-null, since equals
                // is called on it directly.
                if (_imageUrl != null && information.get("code").equals("201")) {
                    uploadAvatar(_context, _user, _imageUrl, _callback);
                } else {
                    callGetUserMe(_context, _callback);
                }
            }

            @Override
            public void onResponseError(Object _object) {
                _callback.onResponseError(_object);
            }

            @Override
            public void onFailure(String _errorMessage) {
                _callback.onFailure(_errorMessage);
            }
        };

        Api.postUserOAuth(BrandHelper.getBrandKey(), _user, callback);
    }

    /** Picasso holds a target only weakly: the avatar's is kept here until its image has come. */
    private static Target avatarTarget;

    /**
     * Every outcome of the download and upload leads on to callGetUserMe, so _callback is
     * always reached.
     */
    private static void uploadAvatar(final Context _context, final User _user, String _url, final IResponseErrorCallback _callback) {
        Picasso.with(_context).load(_url).into(avatarTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                avatarTarget = null;
                // The downloaded bitmap is written to a file named from "avatar" before it is
                // posted.
                File imageFile = obtavik.com.helper.helper.ImageHelper.getFileFromBitmap(_context, "avatar", bitmap);
                Api.postUserImage(_user.getBearerToken(), BrandHelper.getBrandKey(), imageFile, new IResponseErrorCallback() {
                    @Override
                    public void onResponse(Object _object) {
                        callGetUserMe(_context, _callback);
                    }

                    @Override
                    public void onResponseError(Object _object) {
                        callGetUserMe(_context, _callback);
                    }

                    @Override
                    public void onFailure(String _errorMessage) {
                        callGetUserMe(_context, _callback);
                    }
                });
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                avatarTarget = null;
                callGetUserMe(_context, _callback);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Maps a UGC type to a MIME type. Unmatched types yield the literal "None", and a null type
     * throws at the switch.
     */
    public static String getMediaType(UgcType.UgcTypes _type) {
        String mediaType;
        switch (_type) {
            case audio:
                mediaType = "audio/aac";
                break;
            case photo:
                mediaType = "image/jpeg";
                break;
            case text:
                mediaType = "text/plain";
                break;
            case video:
                mediaType = "video/mp4";
                break;
            default:
                mediaType = "None";
                break;
        }
        return mediaType;
    }

    /**
     * Static helper; not instantiable.
     */
    private ApiHelper() {

    }
}

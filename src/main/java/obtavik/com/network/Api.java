/*
 * Wraps each backend call of the app in a static method that builds a Retrofit callback, takes the
 * service interface from the shared ApiClient singleton and enqueues the call. Each request
 * therefore runs asynchronously and reports back through a listener the caller passes in.
 * App-start, content and upload calls report through IResponseCallback, which only knows a result
 * and a failure message. User, shout, like and system-container calls report through
 * IResponseErrorCallback, which adds onResponseError for HTTP error statuses. Most of those
 * error-aware calls share handleResponseError, which turns an error body into a ResponseError
 * carrying the status code, and handleFailure, which reports transport failures.
 */
package obtavik.com.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;

import obtavik.com.models.request.AppInitStartRequest;
import obtavik.com.models.request.BaseRequest;
import obtavik.com.models.request.ContainerListRequest;
import obtavik.com.models.request.StreamMetaRequest;
import obtavik.com.models.request.UgcObjectListRequest;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.models.request.UserLoginRequest;
import obtavik.com.models.request.UserPasswordChangeRequest;
import obtavik.com.models.request.UserPasswordResetRequest;
import obtavik.com.models.request.UserRegisterCheckRequest;
import obtavik.com.models.response.BaseResponse;
import obtavik.com.models.response.appstart.AppInitStartResponse;
import obtavik.com.models.response.appstart.CrossPromotionItem;
import obtavik.com.models.response.containerList.ContainerListResponse;
import obtavik.com.models.response.shouts.FeaturedShoutsResponse;
import obtavik.com.models.response.shouts.ShoutsResponse;
import obtavik.com.models.response.streams.StreamMetaResponse;
import obtavik.com.models.response.systemContainer.SystemContainerResponse;
import obtavik.com.models.response.ugc.UgcObjectListResponse;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Api {
    /**
     * Tag used on every debug log line written here, so the outcomes of all requests can be
     * filtered together.
     */
    private static final String LOG_TAG = "API";
    /**
     * Response header read after register, login, password change, OAuth and getUserMe. Its value
     * is what callers receive as the token, and OkHttp returns null for it when the server leaves
     * the header out.
     */
    private static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Passes the logging flag, base URL, app version and OS name straight into the ApiClient
     * singleton. Every request method here goes through that same instance, so this configuration
     * applies to each of them.
     */
    public static void setup(boolean _enableLogging, @NonNull String _baseUrl, @NonNull String _appVersion, @NonNull String _systemOs) {
        ApiClient.getInstance().setup(_enableLogging, _baseUrl, _appVersion, _systemOs);
    }

    /**
     * Sends the init request. onResponse forwards the body without checking the status, so a
     * non-2xx answer reaches the listener as a null body rather than as a failure, because
     * Retrofit parses bodies only for successful responses.
     */
    public static void postAppInit(AppInitStartRequest _appInitStartRequest, @NonNull final IResponseCallback _callback) {
        Callback<AppInitStartResponse> callback = new Callback<AppInitStartResponse>() {
            @Override
            public void onResponse(Call<AppInitStartResponse> _call, Response<AppInitStartResponse> _response) {
                Log.d(LOG_TAG, "postAppInit successful");
                _callback.onResponse(_response.body());
            }

            // Transport-level failures such as no connection, a timeout or an unparseable body
            // arrive here. Only the throwable's message, which may be null, is handed on.
            @Override
            public void onFailure(Call<AppInitStartResponse> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postAppInit failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        // enqueue returns at once, so this method never blocks. The listener is invoked later
        // through Retrofit's callback executor.
        ApiClient.getInstance().getInterface().postAppInit(_appInitStartRequest).enqueue(callback);
    }

    /**
     * Same flow as postAppInit, with the same request and response types, but sent to the
     * app-start endpoint of the interface.
     */
    public static void postAppStart(AppInitStartRequest _appInitStartRequest, @NonNull final IResponseCallback _callback) {
        Callback<AppInitStartResponse> callback = new Callback<AppInitStartResponse>() {
            @Override
            public void onResponse(Call<AppInitStartResponse> _call, Response<AppInitStartResponse> _response) {
                Log.d(LOG_TAG, "postAppStart successful");
                _callback.onResponse(_response.body());
            }

            @Override
            public void onFailure(Call<AppInitStartResponse> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postAppStart failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        ApiClient.getInstance().getInterface().postAppStart(_appInitStartRequest).enqueue(callback);
    }

    /**
     * Downloads a file from the given URL as raw bytes. Unlike most IResponseCallback methods
     * here, it checks isSuccessful, so HTTP errors reach onFailure with the status message instead
     * of a null result.
     */
    public static void getSmartbrandingFile(String _fileUrl, @NonNull final IResponseCallback _callback) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> _call, Response<ResponseBody> _response) {
                // Only a 2xx status lets the body be read. Other statuses report the HTTP status
                // message, for example "Not Found" for a 404.
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "getSmartbrandingFile successful");

                    try {
                        // bytes() reads the whole body into memory in one go. If reading breaks
                        // off, the IOException becomes onFailure with the HTTP status message, not
                        // the exception's own text.
                        _callback.onResponse(_response.body().bytes());
                    } catch (IOException _exception) {
                        Log.d(LOG_TAG, "getSmartbrandingFile failed");
                        _callback.onFailure(_response.message());
                    }
                } else {
                    Log.d(LOG_TAG, "getSmartbrandingFile failed");
                    _callback.onFailure(_response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable _throwable) {
                Log.d(LOG_TAG, "getSmartbrandingFile failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        ApiClient.getInstance().getInterface().getSmartbrandingFile(_fileUrl).enqueue(callback);
    }

    /**
     * Fetches a container list. As in postAppInit, any HTTP status counts as a response, and an
     * error status yields a null body.
     */
    public static void postContainerList(ContainerListRequest _containerListRequest, @NonNull final IResponseCallback _callback) {
        Callback<ContainerListResponse> callback = new Callback<ContainerListResponse>() {
            @Override
            public void onResponse(Call<ContainerListResponse> _call, Response<ContainerListResponse> _response) {
                Log.d(LOG_TAG, "postContainerList successful");
                _callback.onResponse(_response.body());
            }

            @Override
            public void onFailure(Call<ContainerListResponse> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postContainerList failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        ApiClient.getInstance().getInterface().postContainerList(_containerListRequest).enqueue(callback);
    }

    /**
     * Requests stream metadata with the same unchecked success path: the parsed body, or null for
     * an error status, goes straight to the listener.
     */
    public static void postStreamMeta(StreamMetaRequest _streamMetaRequest, @NonNull final IResponseCallback _callback) {
        Callback<StreamMetaResponse> callback = new Callback<StreamMetaResponse>() {
            @Override
            public void onResponse(Call<StreamMetaResponse> _call, Response<StreamMetaResponse> _response) {
                Log.d(LOG_TAG, "postStreamMeta successful");
                _callback.onResponse(_response.body());
            }

            @Override
            public void onFailure(Call<StreamMetaResponse> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postStreamMeta failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        ApiClient.getInstance().getInterface().postStreamMeta(_streamMetaRequest).enqueue(callback);
    }

    /**
     * Loads a JSON array of cross-promotion items from a full URL supplied by the caller. The
     * listener receives a List, or null when the status is not successful.
     */
    public static void getCrosspromotion(String _url, @NonNull final IResponseCallback _callback) {
        Callback<List<CrossPromotionItem>> callback = new Callback<List<CrossPromotionItem>>() {
            @Override
            public void onResponse(Call<List<CrossPromotionItem>> _call, Response<List<CrossPromotionItem>> _response) {
                Log.d(LOG_TAG, "getCrosspromotion successful");
                _callback.onResponse(_response.body());
            }

            @Override
            public void onFailure(Call<List<CrossPromotionItem>> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "getCrosspromotion failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        ApiClient.getInstance().getInterface().getCrosspromotion(_url).enqueue(callback);
    }

    /**
     * Submits a contact form as a multipart request. Each map entry becomes a text part under its
     * own key, plus an optional JPEG part. The listener gets the raw ResponseBody, still unread.
     */
    public static void postContactForm(String _url, HashMap<String, String> _information, File _image, @NonNull final IResponseCallback _callback) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> _call, Response<ResponseBody> _response) {
                Log.d(LOG_TAG, "postContactForm successful");
                _callback.onResponse(_response.body());
            }

            @Override
            public void onFailure(Call<ResponseBody> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postContactForm failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        // Converts each text value into a RequestBody so Retrofit sends it as a separate form
        // field. An empty map sends no text fields at all.
        HashMap<String, RequestBody> map = new HashMap<>();
        for (Map.Entry<String, String> entry : _information.entrySet()) {
            map.put(entry.getKey(), ApiHelper.getDescriptionRequest(entry.getValue()));
        }

        // With no image the part stays null, and Retrofit skips null part parameters, so the form
        // then goes out with text fields only.
        MultipartBody.Part image = null;
        if (_image != null) {
            // The part is named "image" and always typed image/jpeg, whatever format the file
            // actually has.
            image = ApiHelper.getFilePart("image", "image/jpeg", _image);
        }

        ApiClient.getInstance().getInterface().postContactForm(_url, map, image).enqueue(callback);
    }

    /**
     * Loads the system container for a brand and API key. Success hands over the parsed body. An
     * error status goes through handleResponseError, so the listener gets a ResponseError with the
     * status code, and transport failures go through handleFailure.
     */
    public static void getSystemContainer(@NonNull String _brandKey, @NonNull String _apiKey, @NonNull final IResponseErrorCallback _callback) {
        Callback<SystemContainerResponse> callback = new Callback<SystemContainerResponse>() {
            @Override
            public void onResponse(Call<SystemContainerResponse> _call, Response<SystemContainerResponse> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "getSystemContainer successful");
                    _callback.onResponse(_response.body());
                } else {
                    handleResponseError("getSystemContainer", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<SystemContainerResponse> _call, Throwable _throwable) {
                handleFailure("getSystemContainer", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().getSystemContainer(_brandKey, _apiKey).enqueue(callback);
    }

    /**
     * Lists UGC objects. The body is forwarded unchecked, like the other IResponseCallback calls,
     * so an error status arrives as null.
     */
    public static void postUgcObjectList(UgcObjectListRequest _ugcObjectListRequest, @NonNull final IResponseCallback _callback) {
        Callback<UgcObjectListResponse> callback = new Callback<UgcObjectListResponse>() {
            @Override
            public void onResponse(Call<UgcObjectListResponse> _call, Response<UgcObjectListResponse> _response) {
                Log.d(LOG_TAG, "postUgcObjectList successful");
                _callback.onResponse(_response.body());
            }

            @Override
            public void onFailure(Call<UgcObjectListResponse> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postUgcObjectList failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        ApiClient.getInstance().getInterface().postUgcObjectList(_ugcObjectListRequest).enqueue(callback);
    }

    /**
     * Uploads a user-generated object and picks the wire format by whether getMediaFile is set.
     * _mediaType is used only as the content type of the media part and is ignored for text
     * uploads.
     */
    public static void postUgcObjectUpload(UgcObjectUploadRequest _ugcObjectUploadRequest, String _mediaType, @NonNull final IResponseCallback _callback) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> _call, Response<ResponseBody> _response) {
                Log.d(LOG_TAG, "postUgcObjectUpload successful");
                _callback.onResponse(_response.body());
            }

            @Override
            public void onFailure(Call<ResponseBody> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postUgcObjectUpload failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        // Media uploads go as multipart form, text-only uploads as a plain request body
        if (_ugcObjectUploadRequest.getMediaFile() != null) {
            // The media part is named "mediaFile" and typed with the caller's media type, for
            // example "video/mp4" for a clip.
            MultipartBody.Part mediaFile = ApiHelper.getFilePart("mediaFile", _mediaType, _ugcObjectUploadRequest.getMediaFile());
            // Every scalar field goes out as its own text part. String.format("%s", x) turns any
            // value into text, so a latitude of 48.2 is sent as "48.2" and a null value as the
            // four letters "null".
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("uploadHash", ApiHelper.getDescriptionRequest(_ugcObjectUploadRequest.getUploadHash()));
            map.put("apiKey", ApiHelper.getDescriptionRequest(_ugcObjectUploadRequest.getApiKey()));
            map.put("task", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getTask())));
            map.put("brandKey", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getBrandKey())));
            map.put("userId", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getUserId())));
            map.put("type", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getType())));
            map.put("title", ApiHelper.getDescriptionRequest(_ugcObjectUploadRequest.getTitle()));
            map.put("latitude", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getLatitude())));
            map.put("longitude", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getLongitude())));
            // Bracketed keys such as metaMediaFile[resolutionX] let the server read the media
            // metadata as one nested object. getMetaMediaFile is dereferenced without a check, so
            // a request that carries a media file must also carry media metadata.
            map.put("metaMediaFile[resolutionX]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaMediaFile().getResolutionX())));
            map.put("metaMediaFile[resolutionY]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaMediaFile().getResolutionY())));
            map.put("metaMediaFile[extension]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaMediaFile().getExtension())));
            map.put("metaMediaFile[type]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaMediaFile().getType())));
            map.put("metaMediaFile[duration]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaMediaFile().getDuration())));

            // Thumbnail metadata is optional and has no duration field. When it is absent, none of
            // its four keys are sent.
            if (_ugcObjectUploadRequest.getMetaThumbnail() != null) {
                map.put("metaThumbnail[resolutionX]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaThumbnail().getResolutionX())));
                map.put("metaThumbnail[resolutionY]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaThumbnail().getResolutionY())));
                map.put("metaThumbnail[extension]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaThumbnail().getExtension())));
                map.put("metaThumbnail[type]", ApiHelper.getDescriptionRequest(String.format("%s", _ugcObjectUploadRequest.getMetaThumbnail().getType())));
            }

            // Thumbnail and disclaimer files are each sent as JPEG parts when present. A null part
            // is left out of the request by Retrofit.
            MultipartBody.Part thumbnail = null;

            if (_ugcObjectUploadRequest.getThumbnail() != null) {
                thumbnail = ApiHelper.getFilePart("thumbnail", "image/jpeg", _ugcObjectUploadRequest.getThumbnail());
            }

            MultipartBody.Part disclaimer = null;

            if (_ugcObjectUploadRequest.getDisclaimer() != null) {
                disclaimer = ApiHelper.getFilePart("disclaimer", "image/jpeg", _ugcObjectUploadRequest.getDisclaimer());
            }

            // Text fields, media, thumbnail and disclaimer all travel together in one multipart
            // request.
            ApiClient.getInstance().getInterface().postUgcObjectUploadMedia(map, mediaFile, thumbnail, disclaimer).enqueue(callback);
        } else {
            // Without a media file, the request object itself is passed to the interface call, so
            // no form parts are built.
            ApiClient.getInstance().getInterface().postUgcObjectUploadText(_ugcObjectUploadRequest).enqueue(callback);
        }
    }

    /**
     * Reports a share of a container. No listener is taken, so the outcome is only logged, and any
     * HTTP status, error or not, is logged as successful.
     */
    public static void postContainerUserShare(int _containerId, BaseRequest _baseRequest) {
        Callback<BaseResponse> callback = new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> _call, Response<BaseResponse> _response) {
                Log.d(LOG_TAG, "postContainerUserShare successful");
            }

            @Override
            public void onFailure(Call<BaseResponse> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postContainerUserShare failed");
            }
        };

        ApiClient.getInstance().getInterface().postContainerUserShare(_containerId, _baseRequest).enqueue(callback);
    }

    /**
     * Casts a vote for the given voting id. The server answers with a container list, which is
     * forwarded unchecked like the other IResponseCallback results.
     */
    public static void postAppVote(int _votingId, BaseRequest _baseRequest, @NonNull final IResponseCallback _callback) {
        Callback<ContainerListResponse> callback = new Callback<ContainerListResponse>() {
            @Override
            public void onResponse(Call<ContainerListResponse> _call, Response<ContainerListResponse> _response) {
                Log.d(LOG_TAG, "postAppVote successful");
                _callback.onResponse(_response.body());
            }

            @Override
            public void onFailure(Call<ContainerListResponse> _call, Throwable _throwable) {
                Log.d(LOG_TAG, "postAppVote failed");
                _callback.onFailure(_throwable.getMessage());
            }
        };

        ApiClient.getInstance().getInterface().postAppVote(_votingId, _baseRequest).enqueue(callback);
    }

    /**
     * Registers a user. The call is typed Void and has no body, so on success the listener
     * receives the Authorization header value as a String.
     */
    public static void postUserRegister(String _brandKey, User _user, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "postUserRegister successful");
                    // headers().get returns null when the header is absent, so a successful
                    // response without it still reaches the listener, as null.
                    _callback.onResponse(_response.headers().get(HEADER_AUTHORIZATION));
                } else {
                    handleResponseError("postUserRegister", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("postUserRegister", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().postUserRegister(_brandKey, _user).enqueue(callback);
    }

    /**
     * Checks registration data against the server. Only the status matters, so success reports
     * null.
     */
    public static void postUserCheck(String _brandKey, UserRegisterCheckRequest _userRegisterCheckRequest, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "postUserCheck successful");
                    _callback.onResponse(null);
                } else {
                    handleResponseError("postUserCheck", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("postUserCheck", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().postUserCheck(_brandKey, _userRegisterCheckRequest).enqueue(callback);
    }

    /**
     * Logs a user in and returns the Authorization header as the token. Error bodies are parsed
     * here by hand rather than by handleResponseError.
     */
    public static void postUserLogin(String _brandKey, UserLoginRequest _userLoginRequest, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "postUserLogin successful");
                    _callback.onResponse(_response.headers().get(HEADER_AUTHORIZATION));
                } else {
                    Log.d(LOG_TAG, "postUserLogin error code");
                    // The status code is set before parsing, so the listener receives it even when
                    // the body cannot be read.
                    ResponseError error = new ResponseError();
                    error.setStatusCode(_response.code());

                    // Only the first error code of the body is passed on
                    try {
                        // Expects a body such as {"code":[1003,1004]}, which yields a code list of
                        // [1003]. A missing body, non-JSON text, a missing "code" key or an empty
                        // array throws. The exception is caught below, and the code list stays
                        // unset.
                        JSONObject object = new JSONObject(_response.errorBody().string());
                        JSONArray errorCodeArray = object.getJSONArray("code");
                        List<Integer> errorCodeList = new ArrayList<>();
                        errorCodeList.add(errorCodeArray.getInt(0));
                        error.setCode(errorCodeList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached whether parsing succeeded or not, so each error status produces
                    // exactly one onResponseError call.
                    _callback.onResponseError(error);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("postUserLogin", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().postUserLogin(_brandKey, _userLoginRequest).enqueue(callback);
    }

    /**
     * Logs out the user of the given token. An error status yields a ResponseError that carries
     * only the status code, and the error body is never read.
     */
    public static void getUserLogout(String _token, String _brandKey, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "getUserLogout successful");
                    _callback.onResponse(null);
                } else {
                    Log.d(LOG_TAG, "getUserLogout error code");
                    ResponseError error = new ResponseError();
                    error.setStatusCode(_response.code());
                    _callback.onResponseError(error);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("getUserLogout", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().getUserLogout(_token, _brandKey).enqueue(callback);
    }

    /**
     * Fetches the current user and stores the Authorization header of the same response into the
     * User as its bearer token, so the listener gets profile and token together.
     */
    public static void getUserMe(String _token, String _brandKey, @NonNull final IResponseErrorCallback _callback) {
        Callback<User> callback = new Callback<User>() {
            @Override
            public void onResponse(Call<User> _call, Response<User> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "getUserMe successful");
                    User user = _response.body();
                    // The token comes from the response headers, not from the JSON body, so it is
                    // copied onto the user object after Retrofit has parsed it.
                    user.setBearerToken(_response.headers().get(HEADER_AUTHORIZATION));
                    _callback.onResponse(user);
                } else {
                    Log.d(LOG_TAG, "getUserMe error code");
                    handleResponseError("getUserMe", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<User> _call, Throwable _throwable) {
                handleFailure("getUserMe", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().getUserMe(_token, _brandKey).enqueue(callback);
    }

    /**
     * Updates the profile with the supplied User. Only the status matters, so success reports null
     * and errors go through the shared helpers.
     */
    public static void putUserMe(String _token, String _brandKey, User _user, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "putUserMe successful");
                    _callback.onResponse(null);
                } else {
                    Log.d(LOG_TAG, "putUserMe error code");
                    handleResponseError("putUserMe", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("putUserMe", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().putUserMe(_token, _brandKey, _user).enqueue(callback);
    }

    /**
     * Deletes the current user's account. Success reports null, error statuses become a
     * ResponseError and transport failures go to onFailure.
     */
    public static void deleteUserMe(String _token, String _brandKey, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "delteUserMe successful");
                    _callback.onResponse(null);
                } else {
                    Log.d(LOG_TAG, "delteUserMe error code");
                    handleResponseError("delteUserMe", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("delteUserMe", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().deleteUserMe(_token, _brandKey).enqueue(callback);
    }

    /**
     * Changes the password. As with register and login, the listener receives the Authorization
     * header value of the successful response.
     */
    public static void putUserPassword(String _token, String _brandKey, UserPasswordChangeRequest _userPasswordChangeRequest, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "putUserPassword successful");
                    _callback.onResponse(_response.headers().get(HEADER_AUTHORIZATION));
                } else {
                    handleResponseError("putUserPassword", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("putUserPassword", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().putUserPassword(_token, _brandKey, _userPasswordChangeRequest).enqueue(callback);
    }

    /**
     * Starts a password reset for the brand. No token is needed and only the status matters, so
     * success reports null.
     */
    public static void postUserRecover(String _brandKey, UserPasswordResetRequest _userPasswordResetRequest, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "postUserRecover successful");
                    _callback.onResponse(null);
                } else {
                    handleResponseError("postUserRecover", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("postUserRecover", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().postUserRecover(_brandKey, _userPasswordResetRequest).enqueue(callback);
    }

    /**
     * Verifies the user identified by the token. Success reports null, and errors go through the
     * shared helpers.
     */
    public static void getUserVerify(String _token, String _brandKey, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "getUserVerify successful");
                    _callback.onResponse(null);
                } else {
                    handleResponseError("getUserVerify", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("getUserVerify", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().getUserVerify(_token, _brandKey).enqueue(callback);
    }

    /**
     * Uploads a profile picture as a single JPEG part named "profilpic". The body is Void, so
     * success reports null.
     */
    public static void postUserImage(String _token, String _brandKey, File _file, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "postUserImage successful");
                    _callback.onResponse(null);
                } else {
                    handleResponseError("postUserImage", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("postUserImage", _throwable.getMessage(), _callback);
            }
        };

        MultipartBody.Part image = ApiHelper.getFilePart("profilpic", "image/jpeg", _file);
        ApiClient.getInstance().getInterface().postUserImage(_token, _brandKey, image).enqueue(callback);
    }

    /**
     * Builds the same "profilpic" part as postUserImage but sends it through the interface's
     * putUserImage method.
     */
    public static void putUserImage(String _token, String _brandKey, File _file, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "putUserImage successful");
                    _callback.onResponse(null);
                } else {
                    handleResponseError("putUserImage", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("putUserImage", _throwable.getMessage(), _callback);
            }
        };

        MultipartBody.Part image = ApiHelper.getFilePart("profilpic", "image/jpeg", _file);
        ApiClient.getInstance().getInterface().putUserImage(_token, _brandKey, image).enqueue(callback);
    }

    /**
     * Removes the profile picture. Success reports null.
     */
    public static void deleteUserImage(String _token, String _brandKey, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "deleteUserImage successful");
                    _callback.onResponse(null);
                } else {
                    handleResponseError("deleteUserImage", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("deleteUserImage", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().deleteUserImage(_token, _brandKey).enqueue(callback);
    }

    /**
     * Signs a user in through OAuth. On success the listener gets a map with "code", the HTTP
     * status as text, and "token", the Authorization header. The status is kept because any 2xx
     * counts as success; a 201, for example, gives "201".
     */
    public static void postUserOAuth(String _brandKey, User _user, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "postUserOAuth successful");
                    HashMap<String, String> information = new HashMap<>();
                    information.put("code", String.valueOf(_response.code()));
                    information.put("token", _response.headers().get(HEADER_AUTHORIZATION));
                    _callback.onResponse(information);
                } else {
                    handleResponseError("postUserOAuth", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("postUserOAuth", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().postUserOAuth(_brandKey, _user).enqueue(callback);
    }

    /**
     * Loads the shouts configuration for a brand. The parsed body goes to onResponse, and error
     * statuses become a ResponseError.
     */
    public static void getShoutsConfiguration(String _brandKey, @NonNull final IResponseErrorCallback _callback) {
        Callback<ShoutsResponse> callback = new Callback<ShoutsResponse>() {
            @Override
            public void onResponse(Call<ShoutsResponse> _call, Response<ShoutsResponse> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "getShoutsConfiguration successful");
                    _callback.onResponse(_response.body());
                } else {
                    handleResponseError("getShoutsConfiguration", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<ShoutsResponse> _call, Throwable _throwable) {
                handleFailure("getShoutsConfiguration", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().getShoutsConfiguration(_brandKey).enqueue(callback);
    }

    /**
     * Loads the featured shouts for one shouts id of a brand, using the same success and error
     * routing as getShoutsConfiguration.
     */
    public static void getFeaturedShouts(String _brandKey, String _shoutsId, @NonNull final IResponseErrorCallback _callback) {
        Callback<FeaturedShoutsResponse> callback = new Callback<FeaturedShoutsResponse>() {
            @Override
            public void onResponse(Call<FeaturedShoutsResponse> _call, Response<FeaturedShoutsResponse> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "getFeaturedShouts successful");
                    _callback.onResponse(_response.body());
                } else {
                    handleResponseError("getFeaturedShouts", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<FeaturedShoutsResponse> _call, Throwable _throwable) {
                handleFailure("getFeaturedShouts", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().getFeaturedShout(_brandKey, _shoutsId).enqueue(callback);
    }

    /**
     * Queries the like counter of a container. The call is typed Void, so Retrofit hands back no
     * body and a success always reports null to the listener.
     */
    public static void getLikeCounter(String _brandKey, int _containerId, @NonNull final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "getLikeCounter successful");
                    _callback.onResponse(_response.body());
                } else {
                    handleResponseError("getLikeCounter", _response, _callback);
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                handleFailure("getLikeCounter", _throwable.getMessage(), _callback);
            }
        };

        ApiClient.getInstance().getInterface().getLike(_brandKey, _containerId).enqueue(callback);
    }

    /**
     * Adds a like. The listener is optional, so every path checks it before use. With a null
     * listener the request is still sent and its outcome is ignored. Log lines use the name
     * increaseLikeCounter.
     */
    public static void postLike(BaseRequest _baseRequest, String _brandKey, int _containerId, @Nullable final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "increaseLikeCounter successful");

                    // Without a listener the request works fire-and-forget, and only the success
                    // log line remains.
                    if (_callback != null) {
                        _callback.onResponse(_response.body());
                    }
                } else {
                    if (_callback != null) {
                        handleResponseError("increaseLikeCounter", _response, _callback);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                if (_callback != null) {
                    handleFailure("increaseLikeCounter", _throwable.getMessage(), _callback);
                }
            }
        };

        ApiClient.getInstance().getInterface().postLike(_baseRequest, _brandKey, _containerId).enqueue(callback);
    }

    /**
     * Removes a like. As in postLike, a null listener is accepted on every path. Log lines use the
     * name decreaseLikeCounter.
     */
    public static void deleteLike(BaseRequest _baseRequest, String _brandKey, int _containerId, final IResponseErrorCallback _callback) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> _call, Response<Void> _response) {
                if (_response.isSuccessful()) {
                    Log.d(LOG_TAG, "decreaseLikeCounter successful");

                    if (_callback != null) {
                        _callback.onResponse(_response.body());
                    }
                } else {
                    if (_callback != null) {
                        handleResponseError("decreaseLikeCounter", _response, _callback);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> _call, Throwable _throwable) {
                if (_callback != null) {
                    handleFailure("decreaseLikeCounter", _throwable.getMessage(), _callback);
                }
            }
        };

        ApiClient.getInstance().getInterface().deleteLike(_baseRequest, _brandKey, _containerId).enqueue(callback);
    }

    /**
     * Private constructor: every member is static, so no instance is ever needed.
     */
    private Api() {
    }

    /**
     * Turns an HTTP error response into onResponseError. Gson maps the error body onto
     * ResponseError. An empty body makes Gson return null, which is replaced by an empty
     * ResponseError so the status code can still be set. Only a body that can't be read or can't
     * be parsed sends the listener to onFailure instead.
     */
    private static void handleResponseError(String _function, Response<?> _response, IResponseErrorCallback _callback) {
        try {
            ResponseError error = new Gson().fromJson(_response.errorBody().string(), ResponseError.class);

            if (error == null) {
                error = new ResponseError();
            }

            // Set after parsing, so the real HTTP status, for example 409, overrides any status
            // value Gson may have read into the object.
            error.setStatusCode(_response.code());
            Log.d(LOG_TAG, String.format("%s error code", _function));
            _callback.onResponseError(error);
        } catch (IOException _exception) {
            Log.d(LOG_TAG, String.format("%s failed", _function));
            _callback.onFailure(_exception.getMessage());
        } catch (Exception _exception) {
            _exception.printStackTrace();
            _callback.onFailure(_exception.getMessage());
        }
    }

    /**
     * Handles transport failures of the error-aware calls. It logs "<name> failed" and passes the
     * throwable's message, null when it had none, to onFailure.
     */
    private static void handleFailure(String _function, String _errorMessage, IResponseErrorCallback _callback) {
        Log.d(LOG_TAG, String.format("%s failed", _function));
        _callback.onFailure(_errorMessage);
    }
}

/*
 * Declares the HTTP endpoints as a Retrofit service interface, so Retrofit builds the
 * implementation and maps each method to one request. Path segments come from @Path arguments,
 * headers from @Header arguments, and the body from @Body or multipart parts. Relative paths
 * resolve against the Retrofit instance's base URL, while @Url methods, including the contact form
 * post, take a full address. Nothing is sent until the returned Call is executed or enqueued.
 * Methods returning Call<Void> discard any body, so callers learn the outcome from the status code
 * alone.
 */
package obtavik.com.network;

import android.support.annotation.Nullable;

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
import obtavik.com.models.response.user.User;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Package-private, so only this package can reference the service. Every v1 path here carries a
 * brandKey segment, while the unversioned app, player and ugc paths do not.
 */
interface IApi {

    ///models///
    @POST("app/init")
    Call<AppInitStartResponse> postAppInit(@Body AppInitStartRequest request);

    /**
     * Takes the same request type and returns the same response type as postAppInit; only the path
     * differs.
     */
    @POST("app/start")
    Call<AppInitStartResponse> postAppStart(@Body AppInitStartRequest request);

    /**
     * votingId is an int written into the path, and a BaseRequest body is sent with it. The reply
     * is parsed as a container list rather than being a bare status.
     */
    @POST("app/vote/{votingId}")
    Call<ContainerListResponse> postAppVote(@Path("votingId") int votingId, @Body BaseRequest request);


    @GET
    Call<ResponseBody> getSmartbrandingFile(@Url String url);


    ////////////////////////////
    //////cross promotion///////
    ////////////////////////////
    @GET
    Call<List<CrossPromotionItem>> getCrosspromotion(@Url String url);


    //////////////////////////////
    //////system container///////
    //////////////////////////////
    @GET("v1/systemContainer/{brandKey}/app/combined")
    Call<SystemContainerResponse> getSystemContainer(
            @Path("brandKey") String brandKey,
            @Header("apiKey") String apiKey
    );


    //////////////////////////////
    ///////user management///////
    /////////////////////////////

    //CHECK
    @POST("v1/mobileUsers/{brandKey}/check")
    Call<Void> postUserCheck(
            @Path("brandKey") String brandKey,
            @Body UserRegisterCheckRequest request
    );

    //REGISTER
    @POST("v1/mobileUsers/{brandKey}/register")
    Call<Void> postUserRegister(
            @Path("brandKey") String brandKey,
            @Body User user
    );

    //LOGIN
    @POST("v1/mobileUsers/{brandKey}/login")
    Call<Void> postUserLogin(
            @Path("brandKey") String brandKey,
            @Body UserLoginRequest request
    );

    //OAUTH
    @POST("v1/mobileUsers/{brandKey}/oAuth")
    Call<Void> postUserOAuth(
            @Path("brandKey") String brandKey,
            @Body User user
    );

    //VERIFY
    @GET("v1/mobileUsers/{brandKey}/verify")
    Call<Void> getUserVerify(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey
    );

    //RECOVER PASSWORD
    @POST("v1/mobileUsers/{brandKey}/recover")
    Call<Void> postUserRecover(
            @Path("brandKey") String brandKey,
            @Body UserPasswordResetRequest request
    );

    //LOGOUT
    @GET("v1/mobileUsers/{brandKey}/logout")
    Call<Void> getUserLogout(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey
    );

    //GET ME
    @GET("v1/mobileUsers/{brandKey}/me")
    Call<User> getUserMe(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey
    );

    //PUT ME
    @PUT("v1/mobileUsers/{brandKey}/me")
    Call<Void> putUserMe(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey,
            @Body User user
    );

    //PUT IMAGE
    @Multipart
    @PUT("v1/mobileUsers/{brandKey}/image")
    Call<Void> putUserImage(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey,
            @Part MultipartBody.Part image
    );

    //POST IMAGE
    @Multipart
    @POST("v1/mobileUsers/{brandKey}/image")
    Call<Void> postUserImage(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey,
            @Part MultipartBody.Part image
    );

    //DELETE ME
    @DELETE("v1/mobileUsers/{brandKey}/me")
    Call<Void> deleteUserMe(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey
    );

    //DELETE IMAGE
    @DELETE("v1/mobileUsers/{brandKey}/image")
    Call<Void> deleteUserImage(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey
    );

    //PUT PASSWORD
    @PUT("v1/mobileUsers/{brandKey}/password")
    Call<Void> putUserPassword(
            @Header("Authorization") String accessToken,
            @Path("brandKey") String brandKey,
            @Body UserPasswordChangeRequest request
    );

    ///////////////////////////
    ////// shouts feature//////
    ///////////////////////////


    @GET("/v1/shouts/{brandKey}/{shoutsID}/featuredVibe")
    Call<FeaturedShoutsResponse>getFeaturedShout(@Path("brandKey") String brandKey, @Path("shoutsID") String shoutsID);

    /**
     * This path has no leading slash, so Retrofit resolves it under the base URL's own path. The
     * featured-shout path above starts with a slash, so it resolves from the host root instead.
     */
    @GET("v1/shouts/{brandKey}/create")
    Call<ShoutsResponse>getShoutsConfiguration(@Path("brandKey")String brandKey);


    ////////////////////////////
    //////likes and shares//////
    ////////////////////////////

    @GET("v1/container/{brandKey}/like/{containerId}")
    Call<Void> getLike(
            @Path("brandKey") String brandKey,
            @Path("containerId") int containerId
    );

    /**
     * The three like calls share one path and differ only in HTTP method. GET sends no body, while
     * POST and the DELETE below each send a BaseRequest. All three identify the container by an
     * int id.
     */
    @POST("v1/container/{brandKey}/like/{containerId}")
    Call<Void> postLike(
            @Body BaseRequest request,
            @Path("brandKey") String brandKey,
            @Path("containerId") int containerId
    );

    @HTTP(method = "DELETE", path = "v1/container/{brandKey}/like/{containerId}", hasBody = true)
    Call<Void> deleteLike(
            @Body BaseRequest request,
            @Path("brandKey") String brandKey,
            @Path("containerId") int containerId
    );


    ////////////////////////////////////
    //////format specific services//////
    ///////////////////////////////////

    //CONTACT FORM
    @Multipart
    @POST
    Call<ResponseBody> postContactForm(
            @Url String url,
            @PartMap Map<String, RequestBody> params,
            @Part @Nullable MultipartBody.Part file
    );


    ////////////////////////////////////
    /////////player service calls///////
    ///////////////////////////////////

    @POST("container/list")
    Call<ContainerListResponse> postContainerList(@Body ContainerListRequest request);

    /**
     * Like container/list, this is an unversioned player path posted with a request object and
     * resolved directly under the base URL.
     */
    @POST("stream/meta")
    Call<StreamMetaResponse> postStreamMeta(@Body StreamMetaRequest request);

    /**
     * containerId goes into the path. Unlike the like calls, which return only a status, this
     * returns a BaseResponse the caller can inspect.
     */
    @POST("container/userShare/{containerId}")
    Call<BaseResponse> postContainerUserShare(
            @Path("containerId") int containerId,
            @Body BaseRequest request
    );


    ////////////////////////////////////
    /////////ugc services///////////////
    ///////////////////////////////////

    @POST("ugcObject/list")
    Call<UgcObjectListResponse> postUgcObjectList(
            @Body UgcObjectListRequest request
    );

    /**
     * params carry the text fields and media is required. Retrofit skips a null thumbnail or
     * disclaimer part, so either may be omitted.
     */
    @Multipart
    @POST("ugcObject/upload")
    Call<ResponseBody> postUgcObjectUploadMedia(
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part media,
            @Part @Nullable MultipartBody.Part thumbnail,
            @Part @Nullable MultipartBody.Part disclaimer
    );

    /**
     * Uses the same path as the multipart upload above, but sends the UgcObjectUploadRequest as
     * one converted request body. No file parts are attached.
     */
    @POST("ugcObject/upload")
    Call<ResponseBody> postUgcObjectUploadText(
            @Body UgcObjectUploadRequest request
    );

}

/*
 * Retrofit declaration of the shout service's HTTP endpoints. Each method maps its arguments into
 * URL path segments, form fields or multipart parts, and returns a Call that the caller runs. Most
 * routes are scoped by brand key and project id. Feed and detail routes also have overloads that
 * add a user id segment. Callback is the success-or-failure shape that callers use to hand results
 * on.
 */
package de.fenranex.obtavik.shoutsprojekt.api;

import android.support.annotation.Nullable;

import de.fenranex.obtavik.shoutsprojekt.api.models.Board;
import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedFeed;
import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedMyShouts;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * SHOUTS - Universal Social Feedback Module
 * RetroFit Web API
 */
public interface ShoutsApi {

    /**
     * Result handler passed around by callers. Exactly one of its two methods is expected for each
     * request.
     */
    interface Callback<T> {

        /**
         * Called when the request was successful.
         *
         * @param   response   Returned object
         */
        void onSuccess(T response);

        /**
         * Called when the request failed.
         * @param   code        Error code
         * @param   throwable   Cause of this error
         */
        void onFailure(int code, Throwable throwable);

    }

    /**
     * Multipart create: each map entry becomes a named text or data part. When file is null,
     * Retrofit leaves that part out, so a shout can be sent without an attachment.
     */
    @Multipart
    @POST("v1/shouts/{brandKey}/{projectId}")
    Call<Shout> create(@Path("brandKey") String brandKey,
                       @Path("projectId") String projectId,
                       @PartMap Map<String, RequestBody> data,
                       @Part @Nullable MultipartBody.Part file);

    /**
     * Sends the vote as a form-encoded integer together with the voting user. The response has no
     * body, so success shows only in the status.
     */
    @FormUrlEncoded
    @POST("v1/shouts/{id}/vote")
    Call<Void> vote(@Path("id") String shoutId,
                    @Field("vote") int vote,
                    @Field("userID") String userId);

    /**
     * The shout id and the reason code are sent as form fields, not in the path, beside the
     * reporting user.
     */
    @FormUrlEncoded
    @POST("v1/shouts/{brandKey}/{projectId}/report")
    Call<Void> report(@Path("brandKey") String brandKey,
                      @Path("projectId") String projectId,
                      @Field("userID") String userId,
                      @Field("shoutId") String shoutId,
                      @Field("reason") int reason);

    /**
     * Mode is a path segment. For example, mode 1 requests ".../combined/1", which is the value
     * the stream fragment sends when the initial shout should show, and 0 otherwise.
     */
    @GET("v1/shouts/{brandKey}/{projectId}/combined/{mode}")
    Call<CombinedFeed> combined(@Path("brandKey") String brandKey,
                                @Path("projectId") String projectId,
                                @Path("mode") int mode);

    /**
     * Same feed with the user id inserted before "combined". The two overloads differ only by that
     * argument.
     */
    @GET("v1/shouts/{brandKey}/{projectId}/{userId}/combined/{mode}")
    Call<CombinedFeed> combined(@Path("brandKey") String brandKey,
                                @Path("projectId") String projectId,
                                @Path("userId") String userId,
                                @Path("mode") int mode);

    /**
     * Deletes one shout, which is identified by brand, project and shout id. There is no response
     * body.
     */
    @DELETE("v1/shouts/{brandKey}/{projectId}/shout/{id}")
    Call<Void> delete(@Path("brandKey") String brandKey,
                      @Path("projectId") String projectId,
                      @Path("id") String shoutId);

    /**
     * Loads one shout with its answers, without user context.
     */
    @GET("v1/shouts/{id}/detail")
    Call<Shout> answers(@Path("id") String shoutId);

    /**
     * User-specific detail variant. The user id follows the shout id in the path.
     */
    @GET("v1/shouts/{id}/{userId}/detail")
    Call<Shout> answers(@Path("id") String shoutId,
                        @Path("userId") String userId);

    /**
     * Returns the combined "mine" view for one user within a brand and project.
     */
    @GET("v1/shouts/{brandKey}/{projectId}/{userId}/mine/combined")
    Call<CombinedMyShouts> myshouts(@Path("brandKey") String brandKey,
                                    @Path("projectId") String projectId,
                                    @Path("userId") String userId);

    /**
     * Despite the "create" segment this is a GET. It returns the Board for the brand.
     */
    @GET("v1/shouts/{brandKey}/create")
    Call<Board> init(@Path("brandKey") String brandKey);

    /**
     * Lists the answers one user has written within a brand and project.
     */
    @GET("v1/shouts/{brandKey}/{projectId}/{userId}/myanswers")
    Call<List<Shout>> myanswers(@Path("brandKey") String brandKey,
                                @Path("projectId") String projectId,
                                @Path("userId") String userId);

    /**
     * Lists the shouts a user voted on. It is keyed by user id only, with no brand or project
     * scope.
     */
    @GET("v1/shouts/{userId}/myvotedshouts")
    Call<List<Shout>> myvotes(@Path("userId") String userId);

}

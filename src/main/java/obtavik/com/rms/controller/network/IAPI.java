/*
 * Retrofit interface for the ad server. getVast puts the zone into the path and sends the listener
 * ID, session ID and optional coordinates as query values, which Moshi converts into a Result.
 * getTrackingEvent requests any full URL given through @Url and returns the raw body.
 */
package obtavik.com.rms.controller.network;

import obtavik.com.rms.model.Result;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IAPI {

    String BASE_RUL = "http://ads.example/";

    @GET ("/vast/{zoneID}/vast.json")
    Call<Result> getVast (
            @Path ("zoneID") String _zoneID,
            @Query ("lid") String _lid,
            @Query ("sid") String _sid,
            @Query ("lat") Double _lat,
            @Query ("lng") Double _lon
    );

    @GET
    Call<ResponseBody> getTrackingEvent (@Url String _url);
}

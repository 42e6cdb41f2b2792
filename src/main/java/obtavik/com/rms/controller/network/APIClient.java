/*
 * Builds a Retrofit instance on IAPI.BASE_RUL with a Moshi converter and exposes the generated
 * IAPI proxy. APICall creates one of these for every request.
 */
package obtavik.com.rms.controller.network;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class APIClient {

    private IAPI apiInterface;

    public APIClient () {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(IAPI.BASE_RUL)
                .addConverterFactory(MoshiConverterFactory.create())
                .build();

        apiInterface = retrofit.create(IAPI.class);
    }

    public IAPI getInterface() {
        return apiInterface;
    }
}

package obtavik.com.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit interface of the backend. setup must run before getInterface is used;
 * every request then carries the app version and system headers.
 */
class ApiClient {

    /**
     * Created on first getInstance; its api stays null until setup runs.
     */
    private static ApiClient instance;

    private IApi api;

    static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    void setup(boolean _enableLogging, String _baseUrl, final String _appVersion, final String _systemOs) {
        final OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Added before the logging interceptor, so the logged request already shows both headers.
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(final Chain chain) throws IOException {
                // header replaces any value of the same name already present, so each header is
                // sent once.
                final Request request = chain.request().newBuilder()
                        .header("X-App-Version", _appVersion)
                        .header("X-System-Os", _systemOs)
                        .build();
                return chain.proceed(request);
            }
        });
        if (_enableLogging) {
            final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY logs headers and full bodies of both requests and replies.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(interceptor);
        }
        // _baseUrl must end in "/", or Retrofit throws IllegalArgumentException. Calling setup
        // again builds a new interface, while earlier getInterface results keep the old client.
        api = new Retrofit.Builder()
                .baseUrl(_baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build()
                .create(IApi.class);
    }

    IApi getInterface() {
        return api;
    }

    private ApiClient() {
    }
}

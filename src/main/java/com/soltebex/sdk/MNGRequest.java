package com.soltebex.sdk;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGHttpUrlConnection;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.sdk.util.TLSSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The parent class of classes that exchange information between the server and the SDK
 * @param <T>  Under implementation, it will parse generic information either in the format of an ad object response
 *             (in case of the ad server responses) or text like type
 */
public abstract class MNGRequest<T> {

    private static final String TAG = MNGRequest.class.getSimpleName();
    protected String mResponseBody = null;
    protected MNGRequestBuilder mRequestBuilder = null;

    /**
     * Perform an http get request and parse the response with the Request Builder
     * @param mngRequestBuilder Request Builder Object that provides the request Url and the attached parser to
     *                          parse sever response
     * @return an object instance of T
     * @throws MNGRequestException if the request or the parsing fails
     */
    public T sendRequest(MNGRequestBuilder mngRequestBuilder) throws MNGRequestException {
        return sendRequest(mngRequestBuilder.getUrl(), mngRequestBuilder);
    }

    /**
     * Performs an Http get Request and use the parse defined by the request builder in order to construct
     * an object of either T type or MNGRequestException
     * @param urlString Request Url
     * @param mngRequestBuilder Request Builder Object that provides the request Url and the attached parser to
     *                          parse sever response
     * @return an object instance of T
     * @throws MNGRequestException if the request or the parsing fails
     */
    public T sendRequest(String urlString, MNGRequestBuilder mngRequestBuilder) throws MNGRequestException {
        T result = null;
        // mResponseBody is set as soon as a body is read. From then on every call on this instance
        // skips the network and parses the stored body with parse(), with the builder of the
        // request that read it.
        if (mResponseBody == null) {
            mRequestBuilder = mngRequestBuilder;
            MNGDebugLog.d(TAG, "ad request perform HTTP Get Url: " + urlString);
            HttpURLConnection connexion = null;
            // Stays -1 when a ClassCastException skips the read, which is then reported as a
            // server error.
            int responseCode = -1;
            try {
                try {
                    connexion = MNGHttpUrlConnection.getHttpUrlConnection(urlString);
                    SSLContext sslContext = null;
                    try {
                        sslContext = SSLContext.getInstance("TLS");
                    }catch( NoSuchAlgorithmException e ) {
                        e.printStackTrace();
                    }

                    try {
                        sslContext.init( null, null, null );
                    } catch( KeyManagementException e) {
                        e.printStackTrace();
                    }

                    TLSSocketFactory SSLFactory = new TLSSocketFactory();
                    // The TLS socket factory applies only to HTTPS connections. Plain HTTP uses
                    // the connection as returned.
                    if( connexion instanceof HttpsURLConnection ) {
                        ((HttpsURLConnection)connexion).setSSLSocketFactory(SSLFactory);
                    }

                    // The body is read before the status code. HttpURLConnection throws
                    // IOException from getInputStream for error statuses, which surfaces below as
                    // "Network error" rather than "Server error".
                    mResponseBody = MNGUtils.readStream(connexion.getInputStream());
                    responseCode = connexion.getResponseCode();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                if (responseCode != -1) {
                    // Only exactly 200 is parsed. Any other status, such as 201 or 204, is a
                    // server error.
                    if (responseCode == 200) {
                        result = this.parse(mResponseBody, mngRequestBuilder);
                    } else {
                        throw new MNGRequestException("Server error");
                    }
                } else {
                    throw new MNGRequestException("Server error");
                }
            } catch (MNGRequestException mngRequestException) {
                // Caught first and rethrown unchanged, so the general Exception handler below
                // doesn't rewrap it as a network error.
                MNGDebugLog.e(TAG, "RequestException " + mngRequestException.toString());
                throw mngRequestException;
            } catch (IOException mngRequestException) {
                MNGDebugLog.e(TAG, "IOException " + mngRequestException.toString());
                throw new MNGRequestException("Network error", mngRequestException);
            } catch (Exception mngRequestException) {
                // Any other failure, including runtime exceptions from parse, becomes "Network
                // error" with the original as cause.
                MNGDebugLog.e(TAG, "Exception " + mngRequestException.toString());
                throw new MNGRequestException("Network error", mngRequestException);
            } finally {
                // Runs on every path, successful or not.
                if (connexion != null) connexion.disconnect();
            }

        } else {
            result = this.parse();
        }
        return result;
    }

    /**
     * Implemented by specific child classes to parse the already received server response.
     * @return an object defined by the child class
     * @throws MNGRequestException if the parsing fails
     */
    public abstract T parse() throws MNGRequestException;

    /**
     * Implemented by specific child classes to parse server response
     * @param response server's response in the form of a string
     * @param requestBuilder Request Builder Object that provides the request Url and the attached parser to
     *                          parse sever response. Can be used to parse server's response header
     * @return an object defined by the child class
     * @throws MNGRequestException if the parsing fails
     */
    public abstract T parse(String response, MNGRequestBuilder requestBuilder) throws MNGRequestException;
}

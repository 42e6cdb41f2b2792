/*
 * Shows a weather web page in a WebView and reloads it with the device's coordinates once a
 * location arrives. onCreate creates the LocationManager with this fragment as its callback.
 * onResume connects it and onPause disconnects it. onConnected and receivedLocation both pass a
 * location to handleLocation, which adds lat and long parameters to the base address. A
 * WebViewClient shows the loading overlay from the start of each page to its finish, and cookies
 * are synced around pause and resume through CookieSyncManager.
 */
package obtavik.com.crowdradiocore.ui.fragment.customerspecific;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.device.LocationCallback;
import obtavik.com.crowdradiocore.device.LocationManager;
import obtavik.com.crowdradiocore.ui.custom.StreamBufferingLoadingView;
import obtavik.com.crowdradiocore.ui.fragment.CAFragment;

public class Bayern3Weather extends CAFragment implements LocationCallback {
    /**
     * Already has a query string, so handleLocation appends its parameters with & rather than ?.
     */
    private static final String mainURL = "http://www.br.de/wettervorhersage/wetter-bayern/bayern?theme=bayern3&headerfooter=off";

    @BindView(R.id.webView1)
    WebView webView;
    @BindView(R.id.webview_status_overlay)
    View bufferingOverlay;
    @BindView(R.id.webview_status_text)
    TextView bufferingText;
    @BindView(R.id.webview_status_buffering)
    StreamBufferingLoadingView bufferingView;

    /**
     * Created in onCreate, so it exists before onResume calls connect.
     */
    private LocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationManager = new LocationManager(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.br3wetter_fragment, container, false);
        ButterKnife.bind(this, view);
        setupBasic();
        logTag = "fragment_br3_weather";

        bufferingView.setColor(ColorMapper.get(ColorConstants.mapWebviewLoadingIconColor));
        bufferingText.setTextColor(ColorMapper.get(ColorConstants.mapWebviewLoadingFontColor));
        bufferingOverlay.setBackgroundColor(ColorMapper.get(ColorConstants.mapWebviewLoadingBGColor));

        // createInstance must run before any getInstance call, including the ones in onResume and
        // onPause.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page load toggles the overlay, including pages reached through links.
                bufferingOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bufferingOverlay.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of leaving the app.
                view.loadUrl(url);
                return false;
            }
        });

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(mainURL);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);

        setupVisibilityOnStart();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the position again after a pause (on the first show it is still connected)
        locationManager.connect();
        // Restarts the syncing that onPause stopped.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        if (locationManager != null) {
            locationManager.disconnect();
        }

        // A final sync before stopping stores cookies the page set while it was visible.
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    @Override
    public void onTabClicked() {
        super.onTabClicked();
        // Reloads the page without coordinates until a location callback reloads it with them.
        webView.loadUrl(mainURL);
    }

    @Override
    public void onConnected() {
        // The last location can be null, for example before any fix; handleLocation then leaves
        // the page as it is.
        Location location = locationManager.getLastLocation();
        handleLocation(location);
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void receivedLocation(Location location) {
        Log.d("ObtaVik App", "Bayern3 Weather: received location " + location);
        handleLocation(location);
    }

    public void handleLocation(@Nullable Location location) {
        if (location != null) {
            // Example: latitude 48.1 and longitude 11.5 append &lat=48.1&long=11.5 to the base
            // address.
            String url = mainURL + "&lat=" + location.getLatitude() + "&long=" + location.getLongitude();
            Log.d("ObtaVik App", "Bayern3 Weather: url " + url);
            // Each delivered location reloads the page, so repeated callbacks cause repeated
            // loads.
            webView.loadUrl(url);
        }
    }
}

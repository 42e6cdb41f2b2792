/*
 * Shows a traffic web page in a WebView and reloads it with the device position once location
 * becomes available. onCreateView loads the page without a position, and a loading overlay is
 * shown while each page loads and hidden when it finishes. The location manager made in onCreate
 * connects on resume and disconnects on pause. Its onConnected callback adds the last known
 * latitude and longitude to the page's query, plus the stored user name when there is one. Tapped
 * tel: links go to the phone dialer instead of the WebView.
 */
package obtavik.com.crowdradiocore.ui.fragment.customerspecific;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.user.User;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

public class RadioInsideTraffic extends CAFragment implements LocationCallback {
    @BindView(R.id.webView1) WebView webView;
    /**
     * Set in onCreateView only when a stored user has a name that Check.notEmpty accepts;
     * otherwise it stays null and the query goes without a user.
     */
    private String userName;
    @BindView(R.id.webview_status_overlay) View bufferingOverlay;
    @BindView(R.id.webview_status_text) TextView bufferingText;
    @BindView(R.id.webview_status_buffering) StreamBufferingLoadingView bufferingView;
    private LocationManager locationManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = new LocationManager(this.getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.br3wetter_fragment, container, false);
        ButterKnife.bind(this, rootview);
        this.setupBasic();
        logTag = "fragment_radioInside_traffic";

        webView = (WebView) rootview.findViewById(R.id.webView1);

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                bufferingOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bufferingOverlay.setVisibility(View.GONE);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                if (url.startsWith("tel:"))
                {
                    Intent telintent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(telintent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("Station App", String.format("no suitable activity found for url: %s", url));
                    }
                    result = true;
                } else {
                    view.loadUrl(url);
                }
                return result;
            }



        });

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("https://www.stationsite.example/micro/verkehr/");
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);

        bufferingView.setColor(ColorMapper.get(ColorConstants.mapWebviewLoadingIconColor));
        bufferingText.setTextColor(ColorMapper.get(ColorConstants.mapWebviewLoadingFontColor));
        bufferingOverlay.setBackgroundColor(ColorMapper.get(ColorConstants.mapWebviewLoadingBGColor));

        User user = UserSharedPreferenceManager.getUser(getContext());
        if(user != null && Check.notEmpty(user.getUsername()))
            this.userName = user.getUsername();

        this.setupVisibilityOnStart();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the position again after a pause (on the first show it is still connected)
        locationManager.connect();
    }

    @Override
    public void onPause() {
        if(locationManager != null)
            locationManager.disconnect();

        super.onPause();
    }

    @Override
    public void onConnected() {
        // Uses the last known position, not a fresh fix; if there is none, the page keeps whatever
        // it last loaded.
        Location location = locationManager.getLastLocation();
        Log.d("Station App", "Station Traffic: received location " + location);

        if (location != null) {
            String url = "https://www.stationsite.example/micro/verkehr/?";
            // For a position of 48.1, 11.5 the query becomes loc=48.1,11.5, with a comma between
            // latitude and longitude.
            url += "loc=" + location.getLatitude() + "," + location.getLongitude();
            // The literal string "null" is also skipped, so a stored name with that text is not
            // sent. The name is percent-encoded, so a space becomes %20.
            if (!TextUtils.isEmpty(userName) && !userName.contentEquals("null")) {
                url += "&user=" + Uri.encode(userName);
            }
            Log.d("Station App", "Station Traffic: url " + url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void receivedLocation(Location location) {
        Log.d("Station App", "Station Traffic: received location " + location);
    }
}

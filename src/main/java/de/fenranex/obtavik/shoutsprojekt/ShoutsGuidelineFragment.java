/*
 * Builds and shows the community guidelines page, using the Shouts colours from ShoutsIntegration.
 * The layout is inflated and bound in onCreateView. Once the activity exists, onActivityCreated
 * applies the colours and loads the HTML. loadAndAdaptHtml reads the guidelines asset and fills
 * its <<...>> placeholders with the configured colours and localized strings. Any link tapped
 * inside the page opens through an ACTION_VIEW intent instead of navigating the WebView.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Displays guidelines for vibiing at Shouts.
 */
public final class ShoutsGuidelineFragment extends ShoutsBaseFragment {

    private static final String HTML_ASSET = "guidelines.html";

    @BindView(android.R.id.content) View mContentView;
    @BindView(R.id.guidelines_web_view) WebView mWebView;

    @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so it is not recreated on
        // rotation.
        setRetainInstance(true);
    }

    @Nullable @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_guidelines, container, false);
        // Binds mContentView and mWebView. onActivityCreated runs after this method and depends on
        // both fields being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same background colour also fills <<BACKGROUND>> in the HTML, so the page and the
        // surrounding view match.
        mContentView.setBackgroundColor(ShoutsIntegration.getBackgroundColor());
        // A transparent WebView lets mContentView's background show behind the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(new InfoWebViewClient());
        // The asset base URL lets relative references in the HTML resolve against the app's assets
        // folder. The HTML itself is already fully assembled by loadAndAdaptHtml.
        mWebView.loadDataWithBaseURL("file:///android_asset/", loadAndAdaptHtml(HTML_ASSET), "text/html", "utf-8", null);
    }

    @Override protected int getActionBarTitle() {
        return R.string.shouts_title_community_guidelines;
    }

    private class InfoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(i);
            return true;
        }
    }

    /**
     * Returns the asset's text with the colour and translation placeholders replaced. If the asset
     * cannot be opened or read, it returns an empty html/body document instead.
     */
    private String loadAndAdaptHtml(final String htmlFile) {

        StringBuilder buf = new StringBuilder("");
        final String defaultHtml = "<html><body></body></html>";

        try {
            InputStream inStream = getActivity().getAssets().open(htmlFile);
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            String str;
            // readLine drops line terminators, so the lines are joined with no separators between
            // them.
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            inStream.close();

        } catch (IOException e) { return defaultHtml; }

        String html = buf.toString();

        // For an opaque colour, toHexString yields eight digits, and substring(2) drops the alpha
        // pair. For example, 0xFF145E9B becomes "ff145e9b", which becomes "#145e9b".
        String htmlToBackground = "#" + Integer.toHexString(ShoutsIntegration.getBackgroundColor()).substring(2);
        String htmlToForeground = "#" + Integer.toHexString(ShoutsIntegration.getFontKeyColor1()).substring(2);
        // String.replace substitutes every occurrence of each placeholder, not just the first.
        html = html.replace("<<BACKGROUND>>",htmlToBackground).replace("<<FOREGROUND>>",htmlToForeground);

        //translation
        html = html.replace("<<INTRO_TITLE>>", getResources().getString(R.string.shouts_community_guidelines_intro_title));
        html = html.replace("<<INTRO_TEXT>>", getResources().getString(R.string.shouts_community_guidelines_intro_text));
        html = html.replace("<<EXPLANATION_TITLE>>", getResources().getString(R.string.shouts_community_guidelines_explanation_title));
        html = html.replace("<<EXPLANATION_TEXT>>", getResources().getString(R.string.shouts_community_guidelines_explanation_text));

        return html;
    }
}

/*
 * Downloads a JSON traffic feed on a background task, flattens it into one list of rows and shows
 * that list in a list view whose report rows open a map. Loads are started from onCreateView,
 * onStart and onTabClicked. LoadData fetches and parses in doInBackground, then on the UI thread
 * refills the shared items list and calls buildList, which sets a fresh TrafficAdapter. The
 * adapter picks a section or report layout for each row from its type field. onItemClick hands the
 * same items list to TrafficList.items before starting MapsActivity with the tapped position.
 */
package obtavik.com.crowdradiocore.ui.fragment.customerspecific;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import obtavik.com.crowdradiocore.Helper.IconHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.MapsActivity;
import obtavik.com.crowdradiocore.ui.custom.StreamBufferingLoadingView;
import obtavik.com.crowdradiocore.ui.fragment.CAFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows traffic reports as one flat list in which each category's title row is followed by that
 * category's reports. The rows are this list's own; a row that opens the map hands them to
 * TrafficList.items.
 */
public class Bayern3Traffic extends CAFragment {
    @BindView(R.id.listView2)
    ListView dataPullToRefreshListView;
    /**
     * Covers the list while a load runs and is hidden when it ends; its colours are set in
     * onCreateView.
     */
    @BindView(R.id.webview_status_overlay)
    View bufferingOverlay;
    @BindView(R.id.webview_status_text)
    TextView bufferingText;
    @BindView(R.id.webview_status_buffering)
    StreamBufferingLoadingView bufferingView;

    // this list's own rows
    private List<JSONObject> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView starts the first load, so onPostExecute always has a
        // list to clear; the same instance is reused for every load rather than replaced.
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_traffic, container, false);
        // Binding must come before the colour calls below, which use the bound views.
        ButterKnife.bind(this, rootView);
        setupBasic();
        logTag = "fragment_br3_traffic";

        bufferingView.setColor(ColorMapper.get(ColorConstants.mapWebviewLoadingIconColor));
        bufferingText.setTextColor(ColorMapper.get(ColorConstants.mapWebviewLoadingFontColor));
        bufferingOverlay.setBackgroundColor(ColorMapper.get(ColorConstants.mapWebviewLoadingBGColor));

        // onStart follows in the fragment lifecycle and starts another load; each load clears and
        // refills items, so whichever finishes last decides what the list shows.
        new LoadData(false).execute();

        // The superclass's view is not used; only rootView is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        setupVisibilityOnStart();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts again, for example when coming back from
        // MapsActivity.
        new LoadData(false).execute();
    }

    @Override
    public void onTabClicked() {
        super.onTabClicked();
        // A tap on this tab refreshes the list in the same way.
        new LoadData(false).execute();
    }

    /**
     * Builds a new adapter over the list's rows on every load instead of notifying the old one.
     */
    private void buildList() {
        Context context = getContext();
        // The fragment may be detached when a load finishes; items still holds the parsed rows,
        // but the list view is left untouched.
        if (context == null) {
            return;
        }
        TrafficAdapter adapter = new TrafficAdapter(context, items);
        dataPullToRefreshListView.setAdapter(adapter);
    }

    /**
     * Fetches on a worker thread and rebuilds the rows on the UI thread; showDialog decides
     * whether a blocking progress dialog appears besides the overlay, and every caller here passes
     * false.
     */
    private class LoadData extends AsyncTask<Void, Void, JSONObject> {
        private boolean showDialog = true;
        private final ProgressDialog dialog = new ProgressDialog(getActivity());

        public LoadData(boolean show) {
            showDialog = show;
        }

        /**
         * Returns the parsed feed, or null when the request throws, the status is not 200 or the
         * body is not a JSON object; exceptions are only logged, so onPostExecute must cope with
         * null.
         */
        protected JSONObject doInBackground(Void... urls) {
            JSONObject result = null;
            try {

                DefaultHttpClient hc = new DefaultHttpClient();
                HttpPost p = new HttpPost("http://www.br.de/verkehrskarte/verkehrsdaten/verkehrsmeldungen.json");

                // The POST carries no body; only this header is set.
                p.setHeader("Content-type", "application/json");

                HttpResponse resp = hc.execute(p);

                if (resp != null) {

                    // Any other status leaves result null.
                    if (resp.getStatusLine().getStatusCode() == 200) {
                        // parse JSON
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(resp.getEntity().getContent(), "UTF-8"));

                        StringBuilder builder = new StringBuilder();

                        String line;

                        while ((line = reader.readLine()) != null) {
                            // Line breaks are added back between lines; the JSON parser ignores
                            // them.
                            builder.append(line).append("\n");
                        }

                        result = new JSONObject(builder.toString());

                    }
                }
            } catch (Exception e) {
                Log.d("Bayern3_traffic", "" + e.getMessage());
            }
            return result;
        }

        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the overlay stays up for the whole
            // request.
            bufferingOverlay.setVisibility(View.VISIBLE);
            if (showDialog) {
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        protected void onPostExecute(JSONObject result) {
            bufferingOverlay.setVisibility(View.GONE);
            if (showDialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // Cleared before parsing, so a failed load shows an empty list rather than the
            // previous rows.
            items.clear();
            try {
                // With a null result this throws NullPointerException, which the general catch
                // below takes; buildList still runs and shows the empty list.
                JSONArray bmtKategorien = result.getJSONArray("bmtKategorien");

                for (int i = 0; i < bmtKategorien.length(); i++) {
                    JSONObject bmtKategorie = bmtKategorien.getJSONObject(i);
                    JSONArray meldungen = bmtKategorie.getJSONArray("meldungen");

                    // Synthetic title row that the adapter recognises by type section. Example:
                    // two categories with 3 and 0 reports give the rows title A, r1, r2, r3, title
                    // B, five in all.
                    JSONObject kategorieItem = new JSONObject();
                    kategorieItem.put("headline", bmtKategorie.getString("titel"));
                    kategorieItem.put("type", "section");
                    items.add(kategorieItem);

                    for (int j = 0; j < meldungen.length(); j++) {
                        JSONObject meldung = meldungen.getJSONObject(j);
                        // Reports go in as received; the adapter reads their headline, absatz and
                        // visualisierung fields.
                        items.add(meldung);
                    }
                }
            } catch (JSONException e) {
                // A parse error part-way through keeps the rows added so far.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success and after failure, so the list view always matches items.
            buildList();
        }
    }

    /**
     * ArrayAdapter keeps the list it is given, so this adapter and the fragment share one items
     * object.
     */
    private class TrafficAdapter extends ArrayAdapter<JSONObject> {
        private Context context;

        public TrafficAdapter(Context context, List<JSONObject> data) {
            super(context, 0, data);
            this.context = context;
        }

        /**
         * Inflates a new row on every call and ignores convertView, so a recycled row can never
         * have the wrong layout; an error while filling the row is logged and the partly filled
         * row is returned.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                JSONObject currentObject = getItem(position);

                // Only rows whose type equals section use the title layout; feed reports without
                // that value use the report layout.
                boolean sectionType = currentObject.has("type") && currentObject.getString("type").equals("section");

                int layout;
                if (sectionType)
                    layout = R.layout.include_traffic_row_section;
                else
                    layout = R.layout.include_traffic_row_item;

                convertView = LayoutInflater.from(context).inflate(layout, parent, false);

                TextView title = ButterKnife.findById(convertView, R.id.textview_title);
                // Both layouts show headline in textview_title.
                title.setText(currentObject.getString("headline"));

                if (sectionType) {
                    View sectionHeader = ButterKnife.findById(convertView, R.id.mainCellWrapper);
                    sectionHeader.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellBgColor));

                    TextView sectionHeaderText = ButterKnife.findById(convertView, R.id.textview_title);
                    sectionHeaderText.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    TextView text = ButterKnife.findById(convertView, R.id.textview_subtitle);
                    // Only the first paragraph of absatz is shown, trimmed.
                    text.setText(currentObject.getJSONArray("absatz").getString(0).trim());

                    ImageView icon = ButterKnife.findById(convertView, R.id.icon);
                    // IconHelper maps the visualisierung string to a drawable.
                    int resource = IconHelper.getTrafficIcon(currentObject.getString("visualisierung"));
                    icon.setImageResource(resource);
                }
                ImageView arrow = ButterKnife.findById(convertView, R.id.imageview_arrow);
                // The arrow gets the same fixed green tint in both layouts.
                arrow.setColorFilter(Color.parseColor("#94C01C"), PorterDuff.Mode.MULTIPLY);
            } catch (Exception exception) {
                Log.d("Bayern3_traffic", exception.getMessage() + "");
            }

            return convertView;
        }
    }

    @OnItemClick(R.id.listView2)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position counts section rows too, so it indexes the rows handed to TrafficList.items.
        // MapsActivity gets the key names of the text and icon fields, not their values.
        JSONObject currentObject = (JSONObject) parent.getItemAtPosition(position);
        try {
            // Title rows open nothing.
            boolean sectionType = currentObject.has("type") && currentObject.getString("type").equals("section");
            if (!sectionType && items.size() > 0) {
                // Passes the list reference itself, so a later load that clears and refills items
                // also changes what TrafficList.items holds.
                TrafficList.items = items;
                Intent intent = new Intent(getActivity(), MapsActivity.class);
                intent.putExtra("selected", position);
                intent.putExtra("SNIPPET_NAME", "absatz");
                intent.putExtra("ICON_NAME", "visualisierung");
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

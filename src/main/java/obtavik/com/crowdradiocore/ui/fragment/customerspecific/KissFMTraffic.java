/*
 * Shows a grouped list of traffic reports fetched as JSON over HTTP, and opens a map for reports
 * that carry a position. Each fetch runs as a LoadData task: the download happens in the
 * background, then on the UI thread the response's groups are flattened into the shared items list
 * as a section row followed by that group's reports. A TrafficAdapter draws the two row kinds with
 * different layouts. A fetch starts when the view is created, on every start and on each tab
 * click. A click on a located report hands the same list to TrafficList.items and passes the
 * clicked position to MapsActivity.
 */
package obtavik.com.crowdradiocore.ui.fragment.customerspecific;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import obtavik.com.helper.helper.Check;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KissFMTraffic extends CAFragment {

    @BindView(R.id.listView2) ListView listview;
    @BindView(R.id.webview_status_overlay) View bufferingOverlay;
    @BindView(R.id.webview_status_text) TextView bufferingText;
    @BindView(R.id.webview_status_buffering) StreamBufferingLoadingView bufferingView;
    /**
     * Screen density read in onCreate, used to turn 10 dp into pixels for the first row's top
     * padding; at density 2.0 that is 20 px.
     */
    private float scale = 0;
    // this list's own rows; a row that opens the map hands them to TrafficList.items
    private List<JSONObject> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list's rows are made anew on every create. The fetch, the adapter and the click
        // handler all read and write this same list object.
        items = new ArrayList<>();
        scale =  getActivity().getResources().getDisplayMetrics().density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_traffic, container, false);
        ButterKnife.bind(this, rootview);
        this.setupBasic();
        logTag = "fragment_kissfm_traffic";

        bufferingView.setColor(ColorMapper.get(ColorConstants.mapWebviewLoadingIconColor));
        bufferingText.setTextColor(ColorMapper.get(ColorConstants.mapWebviewLoadingFontColor));
        bufferingOverlay.setBackgroundColor(ColorMapper.get(ColorConstants.mapWebviewLoadingBGColor));
        new LoadData(false).execute();

        this.setupVisibilityOnStart();

        return rootview;
    }

    /**
     * Fetches the feed off the UI thread, then rebuilds the rows and the adapter on the
     * UI thread.
     */
    private class LoadData extends AsyncTask<Void, Void, JSONObject>
    {

        private final ProgressDialog dialog = new ProgressDialog(getActivity());
        /**
         * When true, onPreExecute also shows a progress dialog that cannot be cancelled, and
         * onPostExecute dismisses it; the overlay is shown and hidden either way.
         */
        private boolean showDialog = true;

        public LoadData(boolean b) {
            this.showDialog = b;
        }

        @Override
        protected JSONObject doInBackground(Void... urls) {
            try {

                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet request = new  HttpGet("http://www.radioapp.example/app_static_views/station/traffic.json");
                request.setHeader("Content-type", "application/json");

                HttpResponse response = client.execute(request);
                if(response != null){
                    if(response.getStatusLine().getStatusCode() == 200){
                        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

                        String line = null;
                        StringBuilder builder = new StringBuilder();
                        // Rebuilds the body line by line, each line ending in a newline, before
                        // parsing it as one JSON object.
                        while ((line = reader.readLine()) != null) {
                            builder.append(line).append("\n");
                        }

                        return new JSONObject(builder.toString());
                    }
                }
            } catch (Exception e1) {
                Log.d("station_traffic", "" + e1.getMessage());
                return null;
            }
            return null;
        }


        protected void onPreExecute()
        {
            bufferingOverlay.setVisibility(View.VISIBLE);
            if (this.showDialog)
            {
                this.dialog.setCancelable(false);
                this.dialog.show();
            }
        }

        protected void onPostExecute(JSONObject result)
        {
            bufferingOverlay.setVisibility(View.GONE);
            if (this.showDialog && this.dialog.isShowing())
            {
                this.dialog.dismiss();
            }
            // Rows are cleared before parsing, so a failed fetch leaves the list empty rather than
            // stale; a null result throws at the next line and is caught below.
            items.clear();

            try {
                JSONArray traffic = result.getJSONArray("traffic");

                // Flattens groups into rows: a feed with two groups of 3 and 1 reports gives 6
                // rows, section, three reports, section, one report. Click positions and the map's
                // selected index count in this flattened list. A parse error partway keeps the
                // rows added before it.
                for ( int i = 0; i < traffic.length(); i++ )
                {
                    JSONObject obj = traffic.getJSONObject(i);

                    JSONObject item = new JSONObject();
                    item.put("headline", obj.getString("title"));
                    item.put("type", "section");
                    items.add(item);

                    JSONArray reports = obj.getJSONArray("reports");

                    for ( int k = 0; k < reports.length(); k++ ) {
                        items.add(reports.getJSONObject(k));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getContext can be null once the fragment is detached
            if(Check.notEmpty(items) && getContext() != null){
                // Each fetch that yields rows builds a new adapter over items; when no rows came
                // back, an existing adapter, built over this same list, is told to redraw so the
                // cleared list shows.
                TrafficAdapter itemsAdapter =new TrafficAdapter(getContext(), items);
                listview.setAdapter(itemsAdapter);
            } else if (listview.getAdapter() instanceof TrafficAdapter) {
                ((TrafficAdapter) listview.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches again each time the fragment starts. Every fetch clears and refills the list's own
     * rows.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // onStart follows onCreateView, so the first show starts two fetches; each one clears and
        // refills the same items list when it finishes.
        new LoadData(false).execute();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onTabClicked() {
        super.onTabClicked();
        // A tab click refetches, as onStart does.
        new LoadData(false).execute();
    }

    /**
     * Only report rows whose lat and lon are both other than "0" open the map; section rows and
     * rows at 0 do nothing. The values are compared as strings, so "0.0" still counts as a
     * position. A row without lat or lon throws JSONException, which is caught, and the click is
     * ignored.
     */
    @OnItemClick(R.id.listView2) void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final JSONObject item = (JSONObject) parent.getItemAtPosition(position);

        try{
            boolean isSection = (item.has("type") && item.getString("type").equals("section") );
            if(!isSection && items.size() > 0){

                if(!item.getString("lat").equals("0") && !item.getString("lon").equals("0")){
                    Intent mapIntent = new Intent(getActivity(), MapsActivity.class);
                    // selected is the flattened row index, section rows included, so it lines up
                    // with TrafficList.items.
                    mapIntent.putExtra("selected", position);
                    mapIntent.putExtra("SNIPPET_NAME", "message");  // property in json object for snippet
                    mapIntent.putExtra("ICON_NAME", "image");       // property for marker icon
                    // The list itself is handed over, not a copy, so TrafficList.items sees the
                    // clear and refill of any later fetch from this fragment.
                    TrafficList.items = items;
                    startActivity(mapIntent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Draws the flattened rows, picking the layout by each row's type field.
     */
    private class TrafficAdapter extends ArrayAdapter<JSONObject>
    {
        private Context context;

        public TrafficAdapter(Context _context, List<JSONObject> _data)
        {
            super(_context, 0, _data);
            this.context = _context;
        }

        @Override
        public View getView(int _position, View _convertView, ViewGroup _parent)
        {

            try {
                final JSONObject data = getItem(_position);

                // Section rows are those built in onPostExecute with type "section"; any other
                // row, including feed reports without a type, is drawn as a report with its
                // message as subtitle and an icon that IconHelper picks from its image field.
                boolean isSection = (data.has("type") && data.getString("type").equals("section") );

                // a fresh row is inflated every time, since section and item rows use different layouts
                int layout  = isSection ? R.layout.include_traffic_row_section : R.layout.include_traffic_row_item;
                _convertView = LayoutInflater.from(context).inflate(layout, _parent, false);

                TextView textTitle = ButterKnife.findById(_convertView, R.id.textview_title);
                textTitle.setText(data.getString("headline"));


                if(isSection){

                    View cellWrapper = ButterKnife.findById(_convertView, R.id.mainCellWrapper);
                    cellWrapper.setBackgroundColor(ColorMapper.get(ColorConstants.mapTrafficCellHeadlineBgColor));
                    TextView title = ButterKnife.findById(_convertView, R.id.textview_title);
                    title.setTextColor(ColorMapper.get(ColorConstants.mapTrafficCellHeadlineFontColor));
                }else{
                    TextView subtitle = ButterKnife.findById(_convertView, R.id.textview_subtitle);
                    subtitle.setText(data.getString("message").trim());
                    int imageId = IconHelper.getTrafficIcon(data.getString("image"));

                    ImageView icon = ButterKnife.findById(_convertView, R.id.icon);
                    icon.setImageResource(imageId);
                }

                // Only the first row gets top padding, 10 dp scaled by density, and its bottom
                // padding is set to 0.
                if(_position == 0){
                    _convertView.setPadding(_convertView.getPaddingLeft(), (int)(10*scale), _convertView.getPaddingRight(), 0);
                }
                // show arrow only for entries with a location
                if(!data.getString("lat").equals("0") && !data.getString("lon").equals("0")){
                    ImageView imageArrow = ButterKnife.findById(_convertView, R.id.imageview_arrow);
                    imageArrow.setVisibility(View.VISIBLE);
                    imageArrow.setColorFilter(ColorMapper.get(ColorConstants.mapCellBgColor), PorterDuff.Mode.SRC_IN);
                }

            }
            catch( Exception e )
            {
                // Section rows carry no lat, so for them the arrow check throws and lands here; by
                // then the row is complete and is returned without an arrow. An exception before
                // the inflate returns the convert view passed in, which may be null.
                Log.d("station_traffic", "" + e.getMessage());
            }

            return _convertView;
        }
    }
}

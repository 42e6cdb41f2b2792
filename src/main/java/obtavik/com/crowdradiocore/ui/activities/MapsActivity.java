/*
 * Shows each non-section entry of TrafficList.items as a marker on a Google map, with the camera
 * centred on the entry whose index arrives in the "selected" intent extra. onCreate sets the
 * layout, checks Play services, then asks the map fragment for the map asynchronously. onMapReady
 * stores the map and only then builds the camera and markers, so setupMap runs only after map is
 * set. The caller picks the JSON fields used for snippet and icon through the SNIPPET_NAME and
 * ICON_NAME extras.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import obtavik.com.crowdradiocore.Helper.IconHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.fragment.customerspecific.TrafficList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback
{
	/**
	 * Intent extra key whose value names the JSON field read for each marker's icon, which
	 * IconHelper.getTrafficIcon turns into a drawable resource.
	 */
	public static final String	ICON_NAME	= "ICON_NAME";
	/**
	 * Intent extra key whose value names the JSON field read for each marker's snippet.
	 */
	public static final String	SNIPPET_NAME	= "SNIPPET_NAME";
	/**
	 * Null until onMapReady assigns the map delivered by the fragment.
	 */
	private GoogleMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setup();
	}

	@Override
	public void onMapReady(GoogleMap _googleMap)
	{
		map = _googleMap;
		setupMap();
	}

	private void setup()
	{
		setupView();
		setupGoogleService();
		setupGoogleMap();
	}

	private void setupView()
	{
		setContentView(R.layout.activity_google_map);
	}

	private void setupGoogleService()
	{
		// When services are missing or out of date, the platform's error dialog is shown with
		// request code 1122, and map setup still goes on.
		int check = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		if (check != ConnectionResult.SUCCESS)
		{
			Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, check, 1122);
			// getErrorDialog can return null when the error has no user resolution, so the dialog
			// is shown only if one exists.
			if (dialog != null)
			{
				dialog.show();
			}
		}
	}

	private void setupGoogleMap()
	{
		// The layout's R.id.map fragment must be a SupportMapFragment; if the id is missing,
		// mapFragment is null and getMapAsync throws.
		SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	private void setupMap()
	{
		// Index defaults to 0 without the extra; an index outside the list throws here, before the
		// try block.
		JSONObject defaultJSONObject = TrafficList.items.get(getIntent().getIntExtra("selected", 0));

		try
		{
			if (map == null)
			{
				MapsInitializer.initialize(this);
			}

			// Zoom level 11 around the selected entry's lat/lon; a missing field throws
			// JSONException and no markers are added.
			LatLng default_location = new LatLng(defaultJSONObject.getDouble("lat"), defaultJSONObject.getDouble("lon"));
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_location, 11));

			for (int i = 0; i < TrafficList.items.size(); i++)
			{
				JSONObject _JSONObject = TrafficList.items.get(i);

				// Entries typed "section" are headers without coordinates and get no marker, so a
				// list like [section, item, item] yields two markers.
				boolean isSection = _JSONObject.has("type") && _JSONObject.getString("type").equals("section");

				if (!isSection)
				{
					// The snippet's field may be an array of paragraphs (Bayern3Traffic's "absatz"),
					// whose first one is the text, as that list shows it.
					Object snippet = _JSONObject.get(getIntent().getStringExtra(SNIPPET_NAME));
					// Anchor 0.5, 0.5 centres the icon on the position. A missing field throws
					// JSONException, which ends the loop; markers already added stay on the map.
					map.addMarker(new MarkerOptions()
							.anchor(0.5f, 0.5f)
							.position(new LatLng(_JSONObject.getDouble("lat"), _JSONObject.getDouble("lon")))
							.title(_JSONObject.getString("headline"))
							.snippet((snippet instanceof JSONArray ? ((JSONArray) snippet).getString(0) : snippet.toString()).trim())
							.icon(BitmapDescriptorFactory.fromResource(IconHelper.getTrafficIcon(_JSONObject.getString(getIntent().getStringExtra(ICON_NAME))))));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}

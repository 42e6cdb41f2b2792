/*
 * Reads the beacon list from the stored dispatcher JSON and starts the SDK adapter for each entry
 * it supports. initBeacons acts only for an Application context on API 18 or later. It sets the
 * needs-init flag, rebuilds listBeacons through prepareBeacons, and then walks the sorted list in
 * initAllBeacons. That loop hands each "b4s" entry to MAdvertiseB4sAdapter when the B4S settings
 * class can be found. Both fields are static, so each accepted call replaces the list for the
 * whole process.
 */
package com.soltebex;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.soltebex.util.MAdvertiseBeacon;
import com.soltebex.util.MAdvertiseBeaconsComparator;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MAdvertiseBeaconAdapter {

    private static final String TAG = MAdvertiseBeaconAdapter.class.getSimpleName();

    /**
     * Null until initBeacons first passes its checks, so initAllBeacons depends on prepareBeacons
     * having run first. After that it holds beacons sorted by MAdvertiseBeaconsComparator.
     */
    private static ArrayList<MAdvertiseBeacon> listBeacons;

    /**
     * Becomes true once initBeacons passes its context and API checks, even when no beacon is
     * parsed. No code in this class sets it back to false.
     */
    private static boolean mNeedToInitBeacon = false;


    public static void initBeacons(Context pContext){

        if ((pContext instanceof Application) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)){

            mNeedToInitBeacon = true;
            prepareBeacons(pContext);
            initAllBeacons((Application) pContext);
        }
    }


    private static void initAllBeacons(Application pApplication){

        for (int i = 0; i < MAdvertiseBeaconAdapter.listBeacons.size(); i++) {

            MAdvertiseBeacon currentBeacon = MAdvertiseBeaconAdapter.listBeacons.get(i);

            // Entries with any other adapter name are skipped. The isClass check means the B4S
            // code is called only when that class can be found at runtime.
            if (currentBeacon.getAdapterName().equals("b4s")) {

                if (MNGUtils.isClass("com.ezeeworld.b4s.android.sdk.B4SSettings")) {
                    MAdvertiseB4sAdapter.initB4sAdapter(currentBeacon, pApplication);
                }
            }
        }
    }


    private static void prepareBeacons(Context pContext){

        MAdvertiseBeaconAdapter.listBeacons = new ArrayList<MAdvertiseBeacon>();
        MNGSharedPreferences mngPrefs = new MNGSharedPreferences(pContext);
        String jsonString = mngPrefs.getDispatcher();
        if (jsonString != null)
        {
            try {

                JSONObject dispatcher = new JSONObject(jsonString);
                // The "beacons" value is read as a string and parsed again as an array of objects.
                // Each object maps a beacon name to priority, adapter and params. For example,
                // [{"x":{"priority":1,"adapter":"b4s","params":{"appId":"a"}}}] yields one beacon
                // named x with params {appId=a}.
                JSONArray jsonArray = new JSONArray(dispatcher.getString("beacons"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        for (int j=0; j < jsonObject.length(); j++) {
                            String beaconName = (String) jsonObject.names().get(j);
                            JSONObject jsonBeacon = jsonObject.getJSONObject(beaconName);

                            MAdvertiseBeacon mBeacon;
                            int beaconPriority = jsonBeacon.getInt("priority");
                            String mAdSdkAdapter = jsonBeacon.getString("adapter");
                            JSONObject jsonParams = jsonBeacon.getJSONObject("params");
                            HashMap<String, String> beaconParams = new HashMap<String, String>();
                            for (int k=0; k < jsonParams.length(); k++){
                                // Each param value is read with getString, so numbers and booleans
                                // are stored as their text.
                                beaconParams.put(jsonParams.names().getString(k), jsonParams.getString(jsonParams.names().getString(k)));
                            }

                            mBeacon = new MAdvertiseBeacon(beaconPriority, mAdSdkAdapter, beaconName, beaconParams);
                            MAdvertiseBeaconAdapter.listBeacons.add(mBeacon);
                        }

                    }

                    Collections.sort(MAdvertiseBeaconAdapter.listBeacons, new MAdvertiseBeaconsComparator());
                }

            } catch (JSONException e) {
                // A missing key or malformed value aborts the rest of the parse. Beacons added
                // before the error stay in the list but are not sorted.
                MNGDebugLog.e(TAG, "JSONException :" + e.toString());
            }
        }
        else
        {
            // With no stored dispatcher, listBeacons stays empty and initAllBeacons starts
            // nothing.
            MNGDebugLog.e(TAG, "You have to Call SolteBexFactory.initialize(YOUR_APP_ID)");
        }
    }

    public static boolean isNeedToInitBeacon() {
        return mNeedToInitBeacon;
    }

}

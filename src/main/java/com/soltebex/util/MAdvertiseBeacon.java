/*
 * Holds one beacon description: a name, an adapter name, a priority and a map of string
 * parameters, each with a getter and a setter. Sorting goes by the priority, through
 * MAdvertiseBeaconsComparator.
 */
package com.soltebex.util;

import java.util.HashMap;

public class MAdvertiseBeacon {
    private String mBeaconName;
    private String mAdapterName;
    private int mPriority;
    private HashMap<String, String> mParams;

    public MAdvertiseBeacon(
            int priority,
            String adapterName,
            String beaconName,
            HashMap<String, String> parameters) {

        mPriority = priority;
        mAdapterName = adapterName;
        mBeaconName = beaconName;
        // The map is kept by reference, so changes the caller makes to it later show up here and
        // through getParams.
        mParams = parameters;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public void setParams(HashMap<String, String> mParam) {
        mParams = mParam;
    }

    public String getBeaconName() {
        return mBeaconName;
    }

    public void setBeaconName(String beaconName) {
        mBeaconName = beaconName;
    }

    public String getAdapterName() {
        return mAdapterName;
    }

    public void setAdapterName(String adapterName) {
        mAdapterName = adapterName;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    @Override
    public String toString() {
        // Meant for logging; the parameters are printed by HashMap's own toString.
        return "MAdvertiseBeacon{" +
                "mParams=" + mParams +
                ", mBeaconName='" + mBeaconName + '\'' +
                ", mAdapterName='" + mAdapterName + '\'' +
                ", mPriority=" + mPriority +
                '}';
    }
}

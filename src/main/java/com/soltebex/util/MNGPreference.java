package com.soltebex.util;

import android.location.Location;

import com.soltebex.global.MNGConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Targeting options of one request: age (-1 when unset), gender, location, keywords
 * ("k1=v1;k2=v2" or plain words, ";"-separated) and a content URL.
 */
public class MNGPreference {

    public enum MNGGender {
        MNGGenderUnknown, MNGGenderMale, MNGGenderFemale
    }

    /**
     * VARIABLE_NOT_SET marks an unset age; getJson leaves the age out while it holds.
     */
    private int mAge = MNGConstants.VARIABLE_NOT_SET;
    private MNGGender mGender = MNGGender.MNGGenderUnknown;
    private Location mLocation;
    private String mKeyword;
    private String mContentUrl;

    public int getAge() {
        return mAge;
    }

    public void setAge(int age) {
        mAge = age;
    }

    public MNGGender getGender() {
        return mGender;
    }

    public void setGender(MNGGender gender) {
        // Null becomes unknown, so the gender is never null and the switch in getJson cannot
        // throw.
        mGender = gender == null ? MNGGender.MNGGenderUnknown : gender;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        mContentUrl = contentUrl;
    }

    /**
     * The options as sent with analytics events and shown in the debug popup; unset ones are left
     * out, the gender is always there.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            if (mAge != MNGConstants.VARIABLE_NOT_SET) {
                json.put(MNGConstants.Tracking.AGE, mAge);
            }
            // The keyword goes out as given, an empty string included.
            if (mKeyword != null) {
                json.put(MNGConstants.Tracking.KEYWORD, mKeyword);
            }
            // Gender is always written, unknown included.
            switch (mGender) {
                case MNGGenderMale:
                    json.put(MNGConstants.Tracking.GENDER, MNGConstants.Tracking.GENDER_MALE);
                    break;
                case MNGGenderFemale:
                    json.put(MNGConstants.Tracking.GENDER, MNGConstants.Tracking.GENDER_FEMALE);
                    break;
                default:
                    json.put(MNGConstants.Tracking.GENDER, MNGConstants.Tracking.GENDER_UNKONOWN);
                    break;
            }
            // Only latitude and longitude go out; accuracy, time and provider do not.
            if (mLocation != null) {
                JSONObject location = new JSONObject();
                location.put(MNGConstants.Tracking.LAT, mLocation.getLatitude());
                location.put(MNGConstants.Tracking.LON, mLocation.getLongitude());
                json.put(MNGConstants.Tracking.LOCATION, location);
            }
        } catch (JSONException e) {
            MNGDebugLog.e(MNGPreference.class.getSimpleName(), e.toString());
        }
        return json;
    }
}

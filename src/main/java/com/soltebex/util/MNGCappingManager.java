/*
 * Keeps capping state per placement: a maximum and a current index, held in an in-memory map, with
 * the index also written to shared preferences. An entry comes into being only through
 * setMaxCapping, which loads the stored index or seeds it. Until then reads return defaults and
 * the index setters do nothing. The singleton is built with the Context of the first getInstance
 * call, and after a restart the map stays empty until setMaxCapping reloads each placement.
 */
package com.soltebex.util;

import android.content.Context;

import com.soltebex.global.MNGConstants;

import java.util.HashMap;

public class MNGCappingManager {

    private static MNGCappingManager mInstance;
    private HashMap<String, Capping> mMNGCappingMap;
    private MNGSharedPreferences mSharedPreferences;

    public static MNGCappingManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MNGCappingManager(context);
        }
        return mInstance;
    }

    private MNGCappingManager() {

    }

    private MNGCappingManager(Context context) {
        mMNGCappingMap = new HashMap<>();
        mSharedPreferences = new MNGSharedPreferences(context);
    }

    private HashMap<String, Capping> getCappingMap() {
        return mMNGCappingMap;
    }

    /**
     * Returns CAPPING_NOT_SET when the placement has no entry.
     */
    public int getMaxCapping(String placmentId) {
        int maxCapping = MNGConstants.CAPPING_NOT_SET;
        Capping capping = getCappingMap().get(placmentId);
        if (capping != null) {
            maxCapping = capping.getMaxCapping();
        }
        return maxCapping;
    }

    /**
     * Defaults to 1 when the placement has no entry.
     */
    public int getCurrentCappingIndex(String placmentId) {
        int currentCapping = 1;
        Capping capping = getCappingMap().get(placmentId);
        if (capping != null) {
            currentCapping = capping.getCurrentCappingIndex();
        }
        return currentCapping;
    }

    /**
     * Does nothing without an entry. Otherwise it lowers the index by one, with no lower bound,
     * and writes the result through. Example: index 2 becomes 1, then 0, then -1 on further calls.
     */
    public void decreaseCurrentCappingIndex(String placmentId) {
        Capping capping = getCappingMap().get(placmentId);
        if (capping != null) {
            capping.setCurrentCappingIndex(capping.getCurrentCappingIndex() - 1);
            //store value in shared preference
            mSharedPreferences.setCurrentCapping(placmentId, capping.getCurrentCappingIndex());
        }
    }

    /**
     * Only updates a placement that setMaxCapping has already registered, and it keeps memory and
     * preferences in step.
     */
    public void setCurrentCappingIndex(String placmentId, int currentCapping) {
        Capping capping = getCappingMap().get(placmentId);
        if (capping != null) {
            capping.setCurrentCappingIndex(currentCapping);
            //store value in shared preference
            mSharedPreferences.setCurrentCapping(placmentId, currentCapping);
        }
    }

    /**
     * For an existing entry only the maximum changes, and cappingShift is ignored. Otherwise the
     * index comes from preferences, or from cappingShift when none is stored, and that value is
     * saved at once. Example: with nothing stored, setMaxCapping("A", 5, 2) saves index 2 and
     * creates an entry with max 5 and index 2.
     */
    public void setMaxCapping(String placmentId, int maxCapping, int cappingShift) {
        Capping capping = getCappingMap().get(placmentId);
        if (capping != null) {
            capping.setMaxCapping(maxCapping);
        } else {
            int currentCappingIndex;
            // CAPPING_UNKNOWN means no index has been stored yet for this placement
            if(mSharedPreferences.getCurrentCapping(placmentId) == MNGConstants.CAPPING_UNKNOWN) {
                currentCappingIndex = cappingShift;
                mSharedPreferences.setCurrentCapping(placmentId, currentCappingIndex);
            }else{
                currentCappingIndex = mSharedPreferences.getCurrentCapping(placmentId);
            }
            Capping _capping = new Capping(maxCapping,currentCappingIndex);
            mMNGCappingMap.put(placmentId, _capping);
        }
    }

    /**
     * Mutable pair of maximum and current index for one placement; the constructor replaces the
     * field's default maximum.
     */
    private class Capping {
        private int mMaxCapping = MNGConstants.CAPPING_NOT_SET;
        private int mCurrentCappingIndex;

        public Capping(int capping, int currentCappingIndex) {
            this.mMaxCapping = capping;
            this.mCurrentCappingIndex = currentCappingIndex;
        }

        public int getMaxCapping() {
            return mMaxCapping;
        }

        public void setMaxCapping(int maxCapping) {
            this.mMaxCapping = maxCapping;
        }

        public int getCurrentCappingIndex() {
            return mCurrentCappingIndex;
        }

        public void setCurrentCappingIndex(int currentCappingIndex) {
            this.mCurrentCappingIndex = currentCappingIndex;
        }
    }


}

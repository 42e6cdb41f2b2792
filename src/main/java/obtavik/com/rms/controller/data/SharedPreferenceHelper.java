package obtavik.com.rms.controller.data;

import android.content.Context;

import obtavik.com.helper.helper.RandomHelper;

public class SharedPreferenceHelper {

    /**
     * Check if the listener id is stored within the shared preferences or not. If not generate a new and store this one.
     */
    public static String checkListenerID(Context _context) {
        // A new ID is made with RandomHelper.getRandomHexHash(32) and stored. Once stored, later
        // calls return that same ID.
        SharedPreferenceManager spm = new SharedPreferenceManager(_context);
        String listenerID;
        if (spm.isListenerIDSet()) {
            listenerID = spm.getListenerID();
        } else {
            listenerID = RandomHelper.getRandomHexHash(32);
            spm.setListenerID(listenerID);
        }
        return listenerID;
    }
}

/*
 * Bundles one ad request's placement, preferences, request details and optional frame, and renders
 * them as a readable text block for debug output.
 */
package com.soltebex.util;

public class MAdvertiseDebug {

    private String mPlacement;
    private MNGPreference mPreference;
    private String mRequestDetails;
    private MNGFrame mRequestFrame;

    public MAdvertiseDebug(
            String placement,
            MNGPreference preference,
            String requestDetails,
            MNGFrame requestFrame) {

        mPlacement = placement;
        mPreference = preference;
        mRequestDetails = requestDetails;
        mRequestFrame = requestFrame;
    }


    public String getPlacement() {
        return mPlacement;
    }

    public void setPlacement(String placement) {
        this.mPlacement = placement;
    }

    public MNGPreference getPreference() {
        return mPreference;
    }

    public void setPreference(MNGPreference preference) {
        this.mPreference = preference;
    }

    @Override
    public String toString() {
        // Stays the text "null" when no preference is set, so the block still has a preferences
        // line.
        String mJsonPrefs= "null";
        String details = "";

        if (getPreference() != null){
            mJsonPrefs = getPreference().getJson().toString();
        }

        // The size line, in dp from the frame's width and height, appears only when a frame was
        // given. Both branches end with a line of asterisks that separates blocks.
        if (mRequestFrame != null) {
            details += "\n placement: " + mPlacement +
                    "\n\npreferences : " + mJsonPrefs +
                    "\n\n" + mRequestDetails +
                    "\nSize = " + "width : " + mRequestFrame.getWidth() + " dp, height : " +
                    mRequestFrame.getHeight() + " dp" +
                    "\n**********\n" ;
        }else {
            details += "\n placement : " + mPlacement +
                    "\n\npreferences : " + mJsonPrefs +
                    "\n\n" + mRequestDetails +
                    "\n**********\n" ;
        }

        return details;
    }
}

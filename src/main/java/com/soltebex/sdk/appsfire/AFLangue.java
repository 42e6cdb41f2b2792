/*
 * Holds three mutable label strings for yes, no and download-now, set together in the constructor
 * and changed one at a time through setters; toString prints all three.
 */
package com.soltebex.sdk.appsfire;

public class AFLangue {

    private String mYesString;
    private String mNoString;
    private String mDownloadNow;

    public AFLangue(String yesString, String noString, String downloadNow) {
        this.mYesString = yesString;
        this.mNoString = noString;
        this.mDownloadNow = downloadNow;
    }

    public String getYesString() {
        return mYesString;
    }

    public void setYesString(String yesString) {
        this.mYesString = yesString;
    }

    public String getNoString() {
        return mNoString;
    }

    public void setNoString(String noString) {
        this.mNoString = noString;
    }

    public String getDownloadNow() {
        return mDownloadNow;
    }

    public void setDownloadNow(String downloadNow) {
        this.mDownloadNow = downloadNow;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes rather than failing.
        return "AFLangue{" +
                "mYesString='" + mYesString + '\'' +
                ", mNoString='" + mNoString + '\'' +
                ", mDownloadNow='" + mDownloadNow + '\'' +
                '}';
    }
}

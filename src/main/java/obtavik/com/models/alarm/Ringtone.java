/*
 * Holds a ringtone's title together with two integer identifiers, one for a cover and one for the
 * ringtone itself. The constructor sets all three, and plain getters and setters change them later
 * without any checks.
 */
package obtavik.com.models.alarm;

public class Ringtone {

    private String ringtoneTitle;
    private int coverID;
    private int ringtoneID;

    public Ringtone(String _title, int _coverID, int _ringtoneID){
        this.ringtoneTitle = _title;
        this.coverID = _coverID;
        this.ringtoneID = _ringtoneID;
    }

    public String getRingtoneTitle() {
        return ringtoneTitle;
    }

    public void setRingtoneTitle(String ringtoneTitle) {
        this.ringtoneTitle = ringtoneTitle;
    }

    public int getCoverID() {
        return coverID;
    }

    public void setCoverID(int coverID) {
        this.coverID = coverID;
    }

    public int getRingtoneID() {
        return ringtoneID;
    }

    public void setRingtoneID(int ringtoneID) {
        this.ringtoneID = ringtoneID;
    }
}

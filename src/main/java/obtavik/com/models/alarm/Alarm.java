package obtavik.com.models.alarm;

/**
 * The lock-screen alarm, stored as JSON. A weekly alarm rings again at hour:minute after it has
 * rung; any other alarm rings once.
 */
public class Alarm {

    /**
     * No range is checked here: hour and minute keep whatever the setters receive, so callers must
     * pass a valid time of day.
     */
    private int hour;
    private int minute;
    private boolean enabled;
    private boolean weekly;
    private Ringtone ringtone;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isWeekly() {
        return weekly;
    }

    public void setWeekly(boolean weekly) {
        this.weekly = weekly;
    }

    public Ringtone getRingtone() {
        return ringtone;
    }

    public void setRingtone(Ringtone ringtone) {
        this.ringtone = ringtone;
    }
}

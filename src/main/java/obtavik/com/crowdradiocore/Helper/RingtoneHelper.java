/*
 * Holds a fixed list of two alarm ringtones, each built from a title, a cover drawable and a raw
 * sound resource. It also maps a ringtone back to its index in that list.
 */
package obtavik.com.crowdradiocore.Helper;

import obtavik.com.crowdradiocore.R;
import obtavik.com.models.alarm.Ringtone;

import java.util.ArrayList;
import java.util.List;

public class RingtoneHelper {

    //region Constructor -------------------------------------------
    public RingtoneHelper()
    {
        ringtones.add(new Ringtone("Aufstehen 1", R.drawable.cover1, R.raw.aufstehen1));
        ringtones.add(new Ringtone("Aufstehen 2", R.drawable.cover2, R.raw.aufstehen2));
    }
    //endregion

    //region methods -----------------------------------------------
    public int getPositionFromRingtone(Ringtone _ringtone)
    {
        for(int i = 0;i < ringtones.size();i++)
        {
            // The first entry whose getRingtoneID equals that of the given ringtone decides the
            // index.
            if(_ringtone.getRingtoneID() == ringtones.get(i).getRingtoneID())
            {
                return i;
            }
        }

        // When nothing matches, index 0 is returned, which selects the first ringtone.
        return 0;
    }
    //endregion

    //region getter
    public List<Ringtone> getRingtoneList() {
        // The internal list itself is returned, so any change a caller makes alters this helper's
        // list.
        return ringtones;
    }
    //endregion

    //region fields ----------------------------------
    private List<Ringtone> ringtones = new ArrayList<>();
    //endregion
}

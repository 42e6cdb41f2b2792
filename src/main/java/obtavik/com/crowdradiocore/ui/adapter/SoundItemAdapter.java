package obtavik.com.crowdradiocore.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import obtavik.com.crowdradiocore.Helper.RingtoneHelper;
import obtavik.com.crowdradiocore.ui.fragment.SoundItemFragment;
import obtavik.com.models.alarm.Ringtone;

/**
 * To initialize the Fragment content with sound content.
 */
public class SoundItemAdapter extends FragmentPagerAdapter {

    /**
     * getItem and getCount read the same instance, so page positions always index one list.
     */
    RingtoneHelper ringtoneList = new RingtoneHelper();

    public SoundItemAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new SoundItemFragment();
        Bundle bundle = new Bundle();
        // Each page receives only the cover id, under "COVER_ID"; the cast requires every list
        // element to be a Ringtone.
        bundle.putInt("COVER_ID", ((Ringtone) ringtoneList.getRingtoneList().get(position)).getCoverID());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return ringtoneList.getRingtoneList().size();
    }
}

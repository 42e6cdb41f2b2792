/*
 * Supplies one SoundItemFragment page per entry of the ringtone list held by a RingtoneHelper,
 * handing each page its data through a Bundle argument.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import obtavik.com.crowdradiocore.Helper.RingtoneHelper;
import obtavik.com.crowdradiocore.ui.fragment.SoundItemFragment;

/**
 * To initialize the Fragment content with sound content.
 */
public class SoundItemAdapter extends FragmentPagerAdapter {

    /**
     * getCount and getItem both read this helper's list, so page positions index that one list.
     */
    RingtoneHelper ringtoneHelper = new RingtoneHelper();

    public SoundItemAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // the position, so a page's fragment is built only when it isn't already held.
        Fragment fragment = new SoundItemFragment();
        Bundle bundle = new Bundle();
        // Each page receives only the cover id, under "COVER_ID".
        bundle.putInt("COVER_ID", ringtoneHelper.getRingtoneList().get(position).getCoverID());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return ringtoneHelper.getRingtoneList().size();
    }
}

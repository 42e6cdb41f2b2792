package obtavik.com.crowdradiocore.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import obtavik.com.crowdradiocore.ui.fragment.StreamFragment;
import obtavik.com.models.response.appstart.StreamConfig;

public class StreamAdapter extends FragmentPagerAdapter {

    private StreamConfig streamConfig;

    /**
     * Adapter for the streamslider
     * @param _fragmentManager Manager for the StreamsliderFragements
     * @param _streamConfig Describes the content of the StreamsliderFragements
     */
    public StreamAdapter(FragmentManager _fragmentManager, StreamConfig _streamConfig) {
        super(_fragmentManager);
        streamConfig = _streamConfig;
    }

    /**
     * Get the fragment for the streamslider item
     * @param _position Position in the streamslider
     * @return Fragment showing the stream at that position
     */
    @Override
    public Fragment getItem(int _position) {
        // This is reached only for positions below getCount, which is zero when the config or its
        // stream list is null.
        return StreamFragment.newInstance(streamConfig.getStreams().get(_position));
    }

    /**
     * Returns the number of streams in the current streamconfig
     * @return Size of streamconfig content
     */
    @Override
    public int getCount() {
        // A missing config or stream list yields zero pages instead of a NullPointerException.
        return streamConfig != null && streamConfig.getStreams() != null ? streamConfig.getStreams().size() : 0;
    }
}

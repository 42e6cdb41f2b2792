package obtavik.com.crowdradiocore.audio.streamsettings;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of settings groups; getBlock returns the group at a given list position.
 */
public class StreamSettingsConfig {

    private List<IStreamSettings> streamSettings;

    /**
     * Keeps the given list itself, so addStreamSettings also adds to the caller's list.
     */
    public StreamSettingsConfig(List<IStreamSettings> streamSettings)
    {
        this.streamSettings = streamSettings;
    }

    public StreamSettingsConfig()
    {
        this.streamSettings = new ArrayList<>();
    }

    public void addStreamSettings(IStreamSettings streamSetting)
    {
        this.streamSettings.add(streamSetting);
    }

    /**
     * gets the active block at a given position
     * @param position current position
     * @return the active block
     */
    public IStreamSettings getBlock(int position)
    {
        // Throws IndexOutOfBoundsException for a position outside 0 to count minus 1.
        return this.streamSettings.get(position);
    }

    /**
     * gets the amount of active blocks of the config
     * @return count of active blocks
     */
    public int getActiveBlocksCount()
    {
        return this.streamSettings.size();
    }

    /**
     * returns the group view for an active block
     * @param context the dialog context
     * @param streamSetting the given block
     * @return the block view of a given block
     */
    public View getGroupViewForActiveBlock(Context context, IStreamSettings streamSetting)
    {
        return streamSetting.getGroupView(context);
    }

    /**
     * Passes groupPosition and the list view through, so the group can collapse and expand itself.
     */
    public View getChildViewForActiveBlock(Context context, IStreamSettings streamSetting, int groupPosition, int childPosition, ExpandableListView view)
    {
        return streamSetting.getChildView(context, groupPosition, childPosition, view);
    }
}

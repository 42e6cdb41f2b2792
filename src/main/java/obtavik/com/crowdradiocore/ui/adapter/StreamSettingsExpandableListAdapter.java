package obtavik.com.crowdradiocore.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import obtavik.com.crowdradiocore.audio.streamsettings.IStreamSettings;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamSettingsConfig;

/**
 * Expandable list of the settings groups of a {@link StreamSettingsConfig} (player settings, alarm
 * clock). Every group builds its own header and child views.
 */
public class StreamSettingsExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private StreamSettingsConfig streamSettingsConfig;

    public StreamSettingsExpandableListAdapter(Context _context, StreamSettingsConfig _streamSettingsConfig) {
        context = _context;
        streamSettingsConfig = _streamSettingsConfig;
    }

    @Override
    public int getGroupCount() {
        // Only active blocks count, and group positions index the active blocks.
        return streamSettingsConfig.getActiveBlocksCount();
    }

    @Override
    public int getChildrenCount(int _groupPosition) {
        // The child count may depend on the context, so it is asked for each time.
        return streamSettingsConfig.getBlock(_groupPosition).getChildCount(context);
    }

    @Override
    public IStreamSettings getGroup(int _groupPosition) {
        return streamSettingsConfig.getBlock(_groupPosition);
    }

    @Override
    public Object getChild(int _groupPosition, int _childPosition) {
        // There is no child data object; the child views come from the group itself.
        return null;
    }

    @Override
    public long getGroupId(int _groupPosition) {
        // Ids are plain positions, hence hasStableIds() returns false.
        return _groupPosition;
    }

    @Override
    public long getChildId(int _groupPosition, int _childPosition) {
        return _childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The view is built anew each time, so a group shows its current state (e.g. the sleep timer).
     */
    @Override
    public View getGroupView(int _groupPosition, boolean _isExpanded, View _convertView, ViewGroup _parent) {
        return streamSettingsConfig.getGroupViewForActiveBlock(context, getGroup(_groupPosition));
    }

    /**
     * The parent is the ExpandableListView itself; groups use it to collapse and refresh after a
     * change.
     */
    @Override
    public View getChildView(int _groupPosition, int _childPosition, boolean _isLastChild, View _convertView, ViewGroup _parent) {
        // The cast needs this adapter to be set on an ExpandableListView.
        return streamSettingsConfig.getChildViewForActiveBlock(context, getGroup(_groupPosition), _groupPosition, _childPosition, (ExpandableListView) _parent);
    }

    @Override
    public boolean isChildSelectable(int _groupPosition, int _childPosition) {
        return true;
    }
}

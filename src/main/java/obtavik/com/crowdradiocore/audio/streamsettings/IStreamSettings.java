package obtavik.com.crowdradiocore.audio.streamsettings;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * One group in the stream settings expandable list: a header view plus a fixed number of child
 * rows. Groups without children return 0 from getChildCount.
 */
public interface IStreamSettings {

    /**
     * creates the view for the group header of a Stream Settings Group
     * @return the group view
     */
    View getGroupView(Context context);

    /**
     * gets the amount child views for a group
     * @param context the dialog context
     * @return child count
     */
    int getChildCount(Context context);

    /**
     * gets the view for a given group, child position tuple
     * @param context the dialog context
     * @param groupPosition index of the group
     * @param childPosition index of the child
     * @param view the expandable listview
     * @return view
     */
    View getChildView(Context context, int groupPosition, int childPosition, ExpandableListView view);

}

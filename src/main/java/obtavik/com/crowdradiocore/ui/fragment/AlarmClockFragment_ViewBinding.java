/*
 * Connects AlarmClockFragment's two view fields to views in an inflated layout, and clears them
 * again. The constructor looks up each id in the source view and assigns it, failing if a view is
 * missing or has the wrong type. unbind nulls both fields and may be called only once.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class AlarmClockFragment_ViewBinding implements Unbinder
{
    private AlarmClockFragment target;

    @UiThread
    public AlarmClockFragment_ViewBinding(AlarmClockFragment target, View source)
    {
        this.target = target;

        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.stream_settings_expandable_listview, "field 'expandableListView'", ExpandableListView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.activity_stream_settings, "field 'mainLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AlarmClockFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableListView = null;
        target.mainLayout = null;
    }
}

/*
 * Binds UserDeleteActivity's toolbar, selection view, notification view and delete button under a
 * source view, by default the window's decor view. All lookups are required, so a layout lacking
 * any of these ids fails at bind time rather than leaving a null field. The delete button calls
 * onClickUserDelete through a debouncing listener, and unbind clears the fields and that listener,
 * once.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.custom.CASelectionView;

public class UserDeleteActivity_ViewBinding implements Unbinder {
    private UserDeleteActivity target;

    /**
     * Holds the delete button so unbind can remove its listener.
     */
    private View view2131820894;

    @UiThread
    public UserDeleteActivity_ViewBinding(UserDeleteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDeleteActivity_ViewBinding(final UserDeleteActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
        target.caSelectionView = Utils.findRequiredViewAsType(source, R.id.ca_selection_view, "field 'caSelectionView'", CASelectionView.class);
        target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
        view = Utils.findRequiredView(source, R.id.button_delete, "method 'onClickUserDelete'");
        view2131820894 = view;
        // Debouncing ignores rapid repeat taps, so one press sends one delete request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserDelete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDeleteActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.caSelectionView = null;
        target.notification = null;

        // No null check is needed because the required lookup in the constructor set this view or
        // threw.
        view2131820894.setOnClickListener(null);
        view2131820894 = null;
    }
}

/*
 * Binds the recording screen's optional countdown text, overlay and two click targets onto a
 * UgcCreateMaeRecordingActivity, adding them to what UgcRecordActivity_ViewBinding binds from the
 * same source view. Each lookup tolerates a missing view, so a layout without these ids still
 * binds, and unbind undoes this class's work before handing off to the parent.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class UgcCreateMaeRecordingActivity_ViewBinding extends UgcRecordActivity_ViewBinding {
    private UgcCreateMaeRecordingActivity target;

    private View view2131820876;
    private View view2131820874;

    @UiThread
    public UgcCreateMaeRecordingActivity_ViewBinding(UgcCreateMaeRecordingActivity target) {
        // The one-argument form searches for ids under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UgcCreateMaeRecordingActivity_ViewBinding(final UgcCreateMaeRecordingActivity target, View source) {
        // The parent binds first, so its views are in place before this class adds its own.
        super(target, source);

        this.target = target;

        View view;
        target.countdown = Utils.findOptionalViewAsType(source, R.id.activity_ugc_mae_record_countdown, "field 'countdown'", TextView.class);
        target.overlay = source.findViewById(R.id.activity_ugc_mae_record_overlay);
        view = source.findViewById(R.id.activity_ugc_mae_prepare_record_start_recording_button);
        // This is a null check rather than a required lookup: when the layout lacks the button, no
        // listener is set and the field stays null, and unbind checks for that.
        if (view != null) {
            view2131820876 = view;
            // The debouncing listener drops rapid repeat taps, so startRecordingButton is not
            // triggered twice by one burst of clicks.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.startRecordingButton();
                }
            });
        }
        view = source.findViewById(R.id.activity_ugc_mae_prepare_record_close);
        if (view != null) {
            view2131820874 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.closeActivity();
                }
            });
        }
    }

    @Override
    public void unbind() {
        UgcCreateMaeRecordingActivity target = this.target;
        // The first call clears target, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countdown = null;
        target.overlay = null;

        if (view2131820876 != null) {
            view2131820876.setOnClickListener(null);
            view2131820876 = null;
        }
        if (view2131820874 != null) {
            view2131820874.setOnClickListener(null);
            view2131820874 = null;
        }

        // The parent's unbind runs last, after this class has released its own references.
        super.unbind();
    }
}

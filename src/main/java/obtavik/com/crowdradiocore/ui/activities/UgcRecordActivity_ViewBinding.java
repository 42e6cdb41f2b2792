/*
 * Connects UgcRecordActivity's fields and click handlers to views under a source view, by default
 * the window's decor view. Every field uses an optional lookup, so a layout may omit any of them,
 * and a click listener is attached only when its view exists. The record button calls
 * startRecordingButton and the close view calls closeActivity, each through a debouncing listener;
 * unbind undoes all of this, once.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class UgcRecordActivity_ViewBinding implements Unbinder {
    private UgcRecordActivity target;

    /**
     * Kept only so unbind can remove the listener set on this view; stays null when the view was
     * absent.
     */
    private View view2131821060;

    private View view2131821058;

    @UiThread
    public UgcRecordActivity_ViewBinding(UgcRecordActivity target) {
        // Binds against the whole window, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UgcRecordActivity_ViewBinding(final UgcRecordActivity target, View source) {
        this.target = target;

        View view;
        target.startRecordingTextview = Utils.findOptionalViewAsType(source, R.id.activity_ugc_create_audio_record_start_recording_textview, "field 'startRecordingTextview'", TextView.class);
        target.elapsedTimeTextview = Utils.findOptionalViewAsType(source, R.id.activity_ugc_create_audio_record_progress_elapsed_time, "field 'elapsedTimeTextview'", TextView.class);
        target.elapsedTimeProgressContainer = source.findViewById(R.id.activity_ugc_create_audio_record_progress_container);
        target.elapsedTimeProgressBar = source.findViewById(R.id.activity_ugc_create_audio_record_progress_view);
        target.maxRecordingTimeTextView = Utils.findOptionalViewAsType(source, R.id.activity_ugc_create_audio_record_progress_max_time, "field 'maxRecordingTimeTextView'", TextView.class);
        view = source.findViewById(R.id.activity_ugc_create_audio_record_start_recording_button);
        target.recordButton = Utils.castView(view, R.id.activity_ugc_create_audio_record_start_recording_button, "field 'recordButton'", ImageView.class);
        // Listeners are attached only to views that exist, matching the optional field lookups.
        if (view != null) {
            view2131821060 = view;
            // Debouncing ignores clicks arriving in quick succession, so one tap cannot toggle
            // recording twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.startRecordingButton();
                }
            });
        }
        view = source.findViewById(R.id.activity_ugc_create_audio_record_close);
        if (view != null) {
            view2131821058 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.closeActivity();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        UgcRecordActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners drops the references between the views and the
        // activity.
        target.startRecordingTextview = null;
        target.elapsedTimeTextview = null;
        target.elapsedTimeProgressContainer = null;
        target.elapsedTimeProgressBar = null;
        target.maxRecordingTimeTextView = null;
        target.recordButton = null;

        if (view2131821060 != null) {
            view2131821060.setOnClickListener(null);
            view2131821060 = null;
        }
        if (view2131821058 != null) {
            view2131821058.setOnClickListener(null);
            view2131821058 = null;
        }
    }
}

/*
 * Wires the three buttons of UgcCreateMaeReviewActivity's layout to repeatRecordProcess,
 * useRecording and closeActivity, and removes those listeners again on unbind. Unlike the
 * recording screen's binding, every lookup here is required, so a layout missing any of the three
 * ids fails while the binding is being built.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class UgcCreateMaeReviewActivity_ViewBinding implements Unbinder {
    private UgcCreateMaeReviewActivity target;

    private View view2131820890;
    private View view2131820889;
    private View view2131820886;

    @UiThread
    public UgcCreateMaeReviewActivity_ViewBinding(UgcCreateMaeReviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UgcCreateMaeReviewActivity_ViewBinding(final UgcCreateMaeReviewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent, and the error
        // message includes this description string naming the method.
        view = Utils.findRequiredView(source, R.id.activity_ugc_mae_review_repeat_button, "method 'repeatRecordProcess'");
        view2131820890 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repeatRecordProcess();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_ugc_mae_review_use_button, "method 'useRecording'");
        view2131820889 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.useRecording();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_ugc_mae_review_close, "method 'closeActivity'");
        view2131820886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // These fields are used without null checks because the constructor either set all three
        // or threw.
        view2131820890.setOnClickListener(null);
        view2131820890 = null;
        view2131820889.setOnClickListener(null);
        view2131820889 = null;
        view2131820886.setOnClickListener(null);
        view2131820886 = null;
    }
}

/*
 * Binds UgcCreatePhotoActivity's image view and connects its close, repeat and use buttons to
 * closeActivity, repeatPhotoSelection and nextStepAskForTitle. All four lookups are required, so a
 * layout missing any of the ids throws while binding. unbind clears the image view field and
 * detaches the three listeners.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class UgcCreatePhotoActivity_ViewBinding implements Unbinder {
    private UgcCreatePhotoActivity target;

    private View view2131820860;
    private View view2131820863;
    private View view2131820864;

    @UiThread
    public UgcCreatePhotoActivity_ViewBinding(UgcCreatePhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UgcCreatePhotoActivity_ViewBinding(final UgcCreatePhotoActivity target, View source) {
        this.target = target;

        View view;
        // Besides requiring the view, this casts it to ImageView and fails if the view with that
        // id is of another type.
        target.ugcImageView = Utils.findRequiredViewAsType(source, R.id.activity_ugc_create_photo_imageview, "field 'ugcImageView'", ImageView.class);
        // The close button is looked up under activity_ugc_create_text_close, so the photo layout
        // must contain a view with that id.
        view = Utils.findRequiredView(source, R.id.activity_ugc_create_text_close, "method 'closeActivity'");
        view2131820860 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_ugc_create_photo_repeat, "method 'repeatPhotoSelection'");
        view2131820863 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repeatPhotoSelection();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_ugc_create_photo_use, "method 'nextStepAskForTitle'");
        view2131820864 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextStepAskForTitle();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be cleared at once, so a repeated call throws, while this
        // call still holds the activity whose field it must null.
        UgcCreatePhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ugcImageView = null;

        // No null checks are needed because the constructor either set all three views or threw.
        view2131820860.setOnClickListener(null);
        view2131820860 = null;
        view2131820863.setOnClickListener(null);
        view2131820863 = null;
        view2131820864.setOnClickListener(null);
        view2131820864 = null;
    }
}

/*
 * Connects UserRegistrationAdditionalActivity's annotated view fields and click methods to the
 * views of a layout, and removes those links again in unbind. The constructors look up each
 * required view by id, cast it to the field's type and assign it. Clickable views get a
 * DebouncingOnClickListener that forwards to the matching activity method. The four clickable
 * views are also kept in fields so unbind can detach their listeners. unbind nulls every reference
 * and may be called only once.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CALoaderOverlay;
import obtavik.com.crowdradiocore.ui.custom.CANotification;

public class UserRegistrationAdditionalActivity_ViewBinding implements Unbinder
{
    /**
     * Held until unbind runs; a null value afterwards marks the binding as cleared.
     */
    private UserRegistrationAdditionalActivity target;

    /**
     * The views that received click listeners, kept so unbind can remove those listeners later.
     */
    private View view2131820926;
    private View view2131820927;
    private View view2131820909;
    private View view2131820821;

    @UiThread
    public UserRegistrationAdditionalActivity_ViewBinding(UserRegistrationAdditionalActivity target)
    {
        // Uses the window's decor view as the search root, so the activity must already have
        // called setContentView, as setupView does before bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserRegistrationAdditionalActivity_ViewBinding(final UserRegistrationAdditionalActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.scrollViewOuter = Utils.findRequiredViewAsType(source, R.id.scrollview_outer, "field 'scrollViewOuter'", ScrollView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
        target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.imageview_avatar, "field 'imageViewAvatar'", ImageView.class);
        target.imageViewAvatarPlus = Utils.findRequiredViewAsType(source, R.id.imageview_avatar_plus, "field 'imageViewAvatarPlus'", ImageView.class);
        target.editTextForename = Utils.findRequiredViewAsType(source, R.id.edittext_forename, "field 'editTextForename'", CAEditText.class);
        target.editTextSurename = Utils.findRequiredViewAsType(source, R.id.edittext_surename, "field 'editTextSurename'", CAEditText.class);
        target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'editTextPhone'", CAEditText.class);
        target.editTextBirthday = Utils.findRequiredViewAsType(source, R.id.edittext_birthday, "field 'editTextBirthday'", CAEditText.class);
        // Both gender buttons call onClickButtonGender with the clicked view, whose tag carries
        // the gender value.
        view = Utils.findRequiredView(source, R.id.button_male, "field 'buttonMale' and method 'onClickButtonGender'");
        target.buttonMale = Utils.castView(view, R.id.button_male, "field 'buttonMale'", Button.class);
        view2131820926 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap triggers the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickButtonGender(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_female, "field 'buttonFemale' and method 'onClickButtonGender'");
        target.buttonFemale = Utils.castView(view, R.id.button_female, "field 'buttonFemale'", Button.class);
        view2131820927 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickButtonGender(p0);
            }
        });
        target.loader = Utils.findRequiredViewAsType(source, R.id.framelayout_loader_outer, "field 'loader'", CALoaderOverlay.class);
        target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
        // The avatar frame has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.framelayout_avatar, "method 'onClickAvatar'");
        view2131820909 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickAvatar();
            }
        });
        // The register button also has no field and only forwards its clicks to
        // onClickButtonRegister.
        view = Utils.findRequiredView(source, R.id.button_register, "method 'onClickButtonRegister'");
        view2131820821 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickButtonRegister();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UserRegistrationAdditionalActivity target = this.target;
        // A second unbind throws instead of touching fields that are already cleared.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the views, so any later use of
        // them in the activity fails.
        target.scrollViewOuter = null;
        target.toolbar = null;
        target.imageViewAvatar = null;
        target.imageViewAvatarPlus = null;
        target.editTextForename = null;
        target.editTextSurename = null;
        target.editTextPhone = null;
        target.editTextBirthday = null;
        target.buttonMale = null;
        target.buttonFemale = null;
        target.loader = null;
        target.notification = null;

        // Removing the listeners stops the views from holding the activity through their anonymous
        // click listeners.
        view2131820926.setOnClickListener(null);
        view2131820926 = null;
        view2131820927.setOnClickListener(null);
        view2131820927 = null;
        view2131820909.setOnClickListener(null);
        view2131820909 = null;
        view2131820821.setOnClickListener(null);
        view2131820821 = null;
    }
}

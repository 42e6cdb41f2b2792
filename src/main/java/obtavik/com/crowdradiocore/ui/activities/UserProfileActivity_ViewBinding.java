/*
 * Connects a UserProfileActivity to the views of its layout. The two-argument constructor finds
 * each required view under the source view, casts it and stores it in the activity's fields. It
 * also attaches debounced click listeners that forward to the activity's handler methods. Every
 * view that gets a listener is also kept in a field here so that unbind can detach the listener
 * later. The constructor needs the layout to be in place already, and unbind clears both the
 * fields and the listeners, once only.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAButton;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CALoaderOverlay;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.custom.CATextView;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings were already cleared, and a second
   * unbind then fails.
   */
  private UserProfileActivity target;

  /**
   * Each of these six fields holds a view whose click listener is set in the constructor, so
   * unbind can remove that listener; nothing else reads them.
   */
  private View view2131820919;

  private View view2131820819;

  private View view2131820913;

  private View view2131820920;

  private View view2131820921;

  private View view2131820922;

  /**
   * The one-argument form searches the whole window decor view, so the activity's content view
   * must already be set when it runs.
   */
  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Butter Knife's required-view helpers throw if source lacks an id or the view has another type,
   * so a layout missing any of these views fails here rather than leaving a null field.
   */
  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
    // The save button is both a field and a click target, so the view is found once, cast for the
    // field, then kept for unbinding.
    view = Utils.findRequiredView(source, R.id.button_save_user, "field 'buttonSaveUser' and method 'onClickSaveUser'");
    target.buttonSaveUser = Utils.castView(view, R.id.button_save_user, "field 'buttonSaveUser'", CAButton.class);
    view2131820919 = view;
    // DebouncingOnClickListener drops a click that follows another before the UI thread returns to
    // its queue, so a quick double tap calls onClickSaveUser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_avatar, "field 'imageViewAvatar' and method 'onClickAvatar'");
    target.imageViewAvatar = Utils.castView(view, R.id.imageview_avatar, "field 'imageViewAvatar'", ImageView.class);
    view2131820819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    target.imageViewAvatarPlus = Utils.findRequiredViewAsType(source, R.id.imageview_avatar_plus, "field 'imageViewAvatarPlus'", ImageView.class);
    target.textViewHeaderEmail = Utils.findRequiredViewAsType(source, R.id.textview_header_email, "field 'textViewHeaderEmail'", TextView.class);
    target.editTextUsername = Utils.findRequiredViewAsType(source, R.id.edittext_username, "field 'editTextUsername'", CAEditText.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'editTextEmail'", CAEditText.class);
    target.editTextForename = Utils.findRequiredViewAsType(source, R.id.edittext_forename, "field 'editTextForename'", CAEditText.class);
    target.editTextSurename = Utils.findRequiredViewAsType(source, R.id.edittext_surename, "field 'editTextSurename'", CAEditText.class);
    target.textviewPhoneBirthday = Utils.findRequiredViewAsType(source, R.id.textview_phone_birthday, "field 'textviewPhoneBirthday'", CATextView.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'editTextPhone'", CAEditText.class);
    target.editTextBirthday = Utils.findRequiredViewAsType(source, R.id.edittext_birthday, "field 'editTextBirthday'", CAEditText.class);
    target.linearLayoutEmailVerification = Utils.findRequiredViewAsType(source, R.id.linearlayout_email_verification, "field 'linearLayoutEmailVerification'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.framelayout_loader_outer, "field 'loader'", CALoaderOverlay.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
    // These four views are bound only for their click handlers; the activity has no field for
    // them, and only the handles kept here refer to them.
    view = Utils.findRequiredView(source, R.id.textview_resend_email_verification, "method 'onClickResendEmailVerification'");
    view2131820913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResendEmailVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_change_password, "method 'onClickChangePassword'");
    view2131820920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_logout, "method 'onClickLogout'");
    view2131820921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_delete_profile, "method 'onClickDeleteProfile'");
    view2131820922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteProfile();
      }
    });
  }

  /**
   * Any call after the first throws IllegalStateException, because target is cleared before
   * anything else is released.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any handler code that still runs must not
    // dereference them.
    target.toolbar = null;
    target.buttonSaveUser = null;
    target.imageViewAvatar = null;
    target.imageViewAvatarPlus = null;
    target.textViewHeaderEmail = null;
    target.editTextUsername = null;
    target.editTextEmail = null;
    target.editTextForename = null;
    target.editTextSurename = null;
    target.textviewPhoneBirthday = null;
    target.editTextPhone = null;
    target.editTextBirthday = null;
    target.linearLayoutEmailVerification = null;
    target.loader = null;
    target.notification = null;

    // Each listener is removed before its handle is dropped, so the listeners, which capture
    // target, no longer link the views to the activity.
    view2131820919.setOnClickListener(null);
    view2131820919 = null;
    view2131820819.setOnClickListener(null);
    view2131820819 = null;
    view2131820913.setOnClickListener(null);
    view2131820913 = null;
    view2131820920.setOnClickListener(null);
    view2131820920 = null;
    view2131820921.setOnClickListener(null);
    view2131820921 = null;
    view2131820922.setOnClickListener(null);
    view2131820922 = null;
  }
}

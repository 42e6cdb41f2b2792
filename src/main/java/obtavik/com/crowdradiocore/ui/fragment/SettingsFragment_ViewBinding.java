/*
 * Connects a SettingsFragment to its inflated layout. The constructor finds eight views by id and
 * stores them in the fragment's fields. It then finds six text views and gives each a debounced
 * click listener that calls the matching onClick method on the fragment. The clicked views are
 * also kept in this object, so unbind can detach their listeners and clear every reference. After
 * the first call, unbind throws.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CANotification;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled in; set to null by unbind, which also marks the binding as already
   * cleared.
   */
  private SettingsFragment target;

  /**
   * Holds the view wired to onClickMyProfile so unbind can remove its listener; the next five view
   * fields do the same for the other handlers.
   */
  private View view2131821017;

  private View view2131821019;

  private View view2131821021;

  private View view2131820828;

  private View view2131821024;

  private View view2131821026;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the quoted field if the id is absent from source or the view
    // is not of the requested class.
    target.linearLayoutMyProfile = Utils.findRequiredViewAsType(source, R.id.linearLayout_my_profile, "field 'linearLayoutMyProfile'", LinearLayout.class);
    target.linearLayoutNotifications = Utils.findRequiredViewAsType(source, R.id.linearLayout_notifications, "field 'linearLayoutNotifications'", LinearLayout.class);
    target.linearLayoutPrivacy = Utils.findRequiredViewAsType(source, R.id.linearLayout_privacy, "field 'linearLayoutPrivacy'", LinearLayout.class);
    target.linearLayoutImprint = Utils.findRequiredViewAsType(source, R.id.linearLayout_imprint, "field 'linearLayoutImprint'", LinearLayout.class);
    target.linearLayoutDisclaimer = Utils.findRequiredViewAsType(source, R.id.linearLayout_disclaimer, "field 'linearLayoutDisclaimer'", LinearLayout.class);
    target.linearLayoutLicenses = Utils.findRequiredViewAsType(source, R.id.linearLayout_licenses, "field 'linearLayoutLicenses'", LinearLayout.class);
    target.textviewVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'textviewVersion'", TextView.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.linearlayout_notification_outer, "field 'notification'", CANotification.class);
    // The local view is reused for each lookup, so it is copied to its field before the listener
    // is attached.
    view = Utils.findRequiredView(source, R.id.textview_my_profile, "method 'onClickMyProfile'");
    view2131821017 = view;
    // The debouncing listener ignores clicks that follow one another too closely, so a quick
    // double tap should not open the profile screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_notifications, "method 'onClickNotifications'");
    view2131821019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_privacy, "method 'onClickPrivacy'");
    view2131821021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_imprint, "method 'onClickImprint'");
    view2131820828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_disclaimer, "method 'onClickDisclaimer'");
    view2131821024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisclaimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_licenses, "method 'onClickLicenses'");
    view2131821026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLicenses();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Guards against a second unbind, which would otherwise run on a fragment whose fields are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so any later call hits the guard above.
    this.target = null;

    target.linearLayoutMyProfile = null;
    target.linearLayoutNotifications = null;
    target.linearLayoutPrivacy = null;
    target.linearLayoutImprint = null;
    target.linearLayoutDisclaimer = null;
    target.linearLayoutLicenses = null;
    target.textviewVersion = null;
    target.notification = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // fragment reachable.
    view2131821017.setOnClickListener(null);
    view2131821017 = null;
    view2131821019.setOnClickListener(null);
    view2131821019 = null;
    view2131821021.setOnClickListener(null);
    view2131821021 = null;
    view2131820828.setOnClickListener(null);
    view2131820828 = null;
    view2131821024.setOnClickListener(null);
    view2131821024 = null;
    view2131821026.setOnClickListener(null);
    view2131821026 = null;
  }
}

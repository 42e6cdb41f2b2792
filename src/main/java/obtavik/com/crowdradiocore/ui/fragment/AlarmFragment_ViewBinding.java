/*
 * Copies view references out of an inflated alarm layout into the fields of an AlarmFragment, and
 * clears them again on unbind. The constructor looks up each view by resource id in the source
 * view and casts it to the expected widget class. unbind nulls every field and drops its own link
 * to the fragment. Create it on the UI thread with the fragment's root view, and call unbind once
 * when that view goes away.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class AlarmFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses it to detect a second call.
   */
  private AlarmFragment target;

  @UiThread
  public AlarmFragment_ViewBinding(AlarmFragment target, View source) {
    this.target = target;

    // This is the only optional lookup. If the layout has no alarm_settings_image, the field stays
    // null instead of the lookup failing, so AlarmFragment has to check it for null.
    target.alarmSettingsOpener = Utils.findOptionalViewAsType(source, R.id.alarm_settings_image, "field 'alarmSettingsOpener'", ImageView.class);
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // given class. The quoted text names the field in that error.
    target.alarmSoundName = Utils.findRequiredViewAsType(source, R.id.alarm_sound_name, "field 'alarmSoundName'", TextView.class);
    target.hourText = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourText'", TextView.class);
    target.minuteText = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minuteText'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
    target.clockView = Utils.findRequiredViewAsType(source, R.id.clock_view, "field 'clockView'", ImageView.class);
    target.clockFace = Utils.findRequiredViewAsType(source, R.id.clock_face, "field 'clockFace'", ImageView.class);
    target.alarmTone = Utils.findRequiredViewAsType(source, R.id.alarm_tone, "field 'alarmTone'", ImageView.class);
    target.floatingButton = Utils.findRequiredViewAsType(source, R.id.floating_button, "field 'floatingButton'", FloatingActionButton.class);
    target.buttonInfo = Utils.findRequiredViewAsType(source, R.id.button_info, "field 'buttonInfo'", TextView.class);
    target.alarmInfo = Utils.findRequiredViewAsType(source, R.id.alarm_info, "field 'alarmInfo'", RelativeLayout.class);
    // The field and id names differ here: alarmCountdownText is bound to alarm_turns_on_text_2.
    target.alarmCountdownText = Utils.findRequiredViewAsType(source, R.id.alarm_turns_on_text_2, "field 'alarmCountdownText'", TextView.class);
    target.clockNumbers = Utils.findRequiredViewAsType(source, R.id.clock_numbers, "field 'clockNumbers'", LinearLayout.class);
    target.overlayView = Utils.findRequiredViewAsType(source, R.id.overlay_view, "field 'overlayView'", ImageView.class);
    target.alarmOnOffImage = Utils.findRequiredViewAsType(source, R.id.alarm_on_off, "field 'alarmOnOffImage'", ImageView.class);
    target.menuDrawerImage = Utils.findRequiredViewAsType(source, R.id.menu_drawer_image, "field 'menuDrawerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmSettingsOpener = null;
    target.alarmSoundName = null;
    target.hourText = null;
    target.minuteText = null;
    target.coverView = null;
    target.clockView = null;
    target.clockFace = null;
    target.alarmTone = null;
    target.floatingButton = null;
    target.buttonInfo = null;
    target.alarmInfo = null;
    target.alarmCountdownText = null;
    target.clockNumbers = null;
    target.overlayView = null;
    target.alarmOnOffImage = null;
    target.menuDrawerImage = null;
  }
}

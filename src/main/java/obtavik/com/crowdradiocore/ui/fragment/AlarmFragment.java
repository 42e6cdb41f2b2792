/*
 * Drives the alarm screen, which shows either the stored alarm time with a countdown and an on/off
 * toggle, or the live current time when no alarm is stored. Setup binds views, reads the branding
 * colors, wires the clicks and picks one of two views based on AlarmSharedPreferenceManager. Both
 * views share countdownHandler: the alarm view reposts countdownUpdater every five seconds, the
 * first-start view reposts clockUpdater every AlarmHandler.SECOND, and onPause removes both and
 * nulls the handler. A changed ringtone starts ImageBlurTask, whose result returns through
 * setBackground; that method fades the cover in and then rotates the clock view.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.Services.AlarmHandler;
import obtavik.com.crowdradiocore.ui.activities.AlarmSettingsActivity;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.models.alarm.Alarm;
import obtavik.com.models.response.appstart.AppBranding;
import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.util.Calendar;

/**
 * Fragment to start or stop the alarm
 */
public class AlarmFragment extends CAFragment implements ISetBackgroundAndAnimateClock
{
    @Nullable
    @BindView(R.id.alarm_settings_image)
    ImageView alarmSettingsOpener;

    @BindView(R.id.hour)
    TextView hourText;
    @BindView(R.id.minute)
    TextView minuteText;
    @BindView(R.id.alarm_sound_name)
    TextView alarmSoundName;
    @BindView(R.id.clock_view)
    ImageView clockView;
    @BindView(R.id.clock_face)
    ImageView clockFace;
    @BindView(R.id.alarm_on_off)
    ImageView alarmOnOffImage;
    @BindView(R.id.floating_button)
    FloatingActionButton floatingButton;
    @BindView(R.id.alarm_tone)
    ImageView alarmTone;
    @BindView(R.id.cover_view)
    ImageView coverView;
    @BindView(R.id.alarm_turns_on_text_2)
    TextView alarmCountdownText;
    @BindView(R.id.overlay_view)
    ImageView overlayView;
    @BindView(R.id.alarm_info)
    RelativeLayout alarmInfo;
    @BindView(R.id.clock_numbers)
    LinearLayout clockNumbers;
    @BindView(R.id.button_info)
    TextView buttonInfo;
    @BindView(R.id.menu_drawer_image)
    ImageView menuDrawerImage;

    /**
     * Posts both update runnables. onPause nulls it after removing them, and both
     * updateCountdownText and onResume test it for null to tell whether the loops may run or must
     * be restarted.
     */
    private Handler countdownHandler;

    private AppBranding appBranding;
    private View view;
    /**
     * Set from the host activity in initVariables, and used by the menu icon to open the drawer.
     */
    private IMenuDrawerCallback iMenuDrawerCallback;
    /**
     * Created in initAlarmView; each run does one countdown update and one alarm check, and
     * updateCountdownText reschedules it.
     */
    private Runnable countdownUpdater;
    /**
     * Created in initFirstStartView; shows the current time and reposts itself every
     * AlarmHandler.SECOND.
     */
    private Runnable clockUpdater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_alarm, container, false);
        // Views must be bound before setup, since every setup step touches the bound fields.
        ButterKnife.bind(this, view);
        setup();

        return view;
    }

    @Override
    public void onResume()
    {
        // onPause removed the countdown, so it is started again here whenever an alarm is stored;
        // without one, the clock that onPause stopped starts again.
        if (AlarmSharedPreferenceManager.getAlarm(getActivity()) != null)
        {
            initAlarmView(AlarmSharedPreferenceManager.getAlarm(getActivity()));
        } else if (countdownHandler == null)
        {
            // Reached only after onPause has cleared the handler. On first creation, initView has
            // already started the clock, so skipping here avoids running two clock loops.
            initFirstStartView();
        }

        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The handler is null when no view set one up. Nulling it makes updateCountdownText skip
        // its work and makes onResume restart the loops.
        if (countdownHandler != null)
        {
            countdownHandler.removeCallbacks(countdownUpdater);
            countdownHandler.removeCallbacks(clockUpdater);
            countdownHandler = null;
        }
    }

    /**
     * The action bar is hidden while this screen is visible and shown again when it is hidden.
     * Each callback casts the host to MainActivity, so the fragment must live in that activity.
     */
    @Override
    protected void onVisible()
    {
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        super.onVisible();
    }

    @Override
    protected void onVisibleInit()
    {
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        super.onVisibleInit();
    }

    @Override
    protected void onVisibleInitDelayed()
    {
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        super.onVisibleInitDelayed();
    }

    @Override
    protected void onHidden()
    {
        ((MainActivity) getActivity()).getSupportActionBar().show();
        super.onHidden();
    }

    /**
     * Order matters: initVariables loads appBranding before brandItems parses it, and initView
     * relies on the listeners and colors set up before it.
     */
    private void setup()
    {
        setupBasic();
        initVariables();
        setupItems();
        brandItems();
        initView();
        setupVisibilityOnStart();
    }

    /**
     * Set some variables needed in this fragment
     */
    private void initVariables()
    {
        logTag = "fragment_alarm";
        appBranding = ConfigSharedPreferenceManager.getBranding(getActivity());
        // Assigning MainActivity to this interface field compiles only because MainActivity
        // implements IMenuDrawerCallback; any other host activity throws ClassCastException here.
        iMenuDrawerCallback = (MainActivity) getActivity();
    }

    /**
     * Setup item behaviour
     */
    private void setupItems()
    {
        // Both the settings icon and the clock digits open the settings screen.
        alarmSettingsOpener.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openSettings();
            }
        });

        clockNumbers.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openSettings();
            }
        });

        menuDrawerImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                iMenuDrawerCallback.openDawerMenu();
            }
        });

        viewHelper.setButtonFeedback(getActivity(), alarmSettingsOpener);
        viewHelper.setButtonFeedback(getActivity(), clockNumbers);
        viewHelper.setButtonFeedback(getActivity(), menuDrawerImage);
    }

    /**
     * Brand items
     */
    private void brandItems()
    {
        // Both branding colors are parsed once here; parseColor throws IllegalArgumentException
        // for an unrecognised string.
        int backgroundColor = Color.parseColor(appBranding.getBackgroundColor());
        int mainTextColor = Color.parseColor(appBranding.getMainTextColor());

        alarmSettingsOpener.setColorFilter(mainTextColor);
        clockFace.setColorFilter(mainTextColor);
        alarmTone.setColorFilter(mainTextColor);
        alarmOnOffImage.setColorFilter(mainTextColor);
        // The button is filled with the text color, while its icon and ripple use the background
        // color, the reverse of the other icons.
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(mainTextColor));
        floatingButton.setRippleColor(backgroundColor);
        floatingButton.setColorFilter(backgroundColor);
        clockView.setColorFilter(backgroundColor);
        menuDrawerImage.setColorFilter(mainTextColor);

        // The overlay is tinted with the text color when an alarm exists and with the background
        // color otherwise, with 0.5f passed in both cases. Only this method sets the tint, so it
        // follows the alarm state at setup time.
        if (AlarmSharedPreferenceManager.getAlarm(getActivity()) != null)
        {
            ImageHelper.colorImageViewBasedOnColor(overlayView, mainTextColor, 0.5f);
        } else
        {
            ImageHelper.colorImageViewBasedOnColor(overlayView, backgroundColor, 0.5f);
        }
    }

    /**
     * Init UI behaviour
     */
    private void initView()
    {
        // A stored alarm selects the alarm view; null selects the first-start view with the live
        // clock.
        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(getContext());
        if (alarm != null)
        {
            initAlarmView(alarm);
        } else
        {
            initFirstStartView();
        }
    }

    /**
     * Init UI when there is already an alarm
     *
     * @param alarm the Alarm
     */
    private void initAlarmView(Alarm alarm)
    {
        // Each run refreshes the countdown, which reposts this runnable after five seconds, and
        // then disables the alarm once its time is AlarmHandler.MINUTE past.
        countdownUpdater = new Runnable()
        {
            @Override
            public void run()
            {
                AlarmFragment.this.updateCountdownText();
                checkAlarmState();
            }
        };

        alarmSettingsOpener.setVisibility(View.VISIBLE);
        alarmTone.setVisibility(View.VISIBLE);
        alarmSoundName.setVisibility(View.VISIBLE);

        // Once an alarm exists, the button toggles it instead of opening settings as it does on
        // first start.
        floatingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlarmFragment.this.switchAlarmState();
            }
        });

        // A fresh handler replaces any earlier one each time this runs, for example when called
        // from onResume.
        countdownHandler = new Handler();
        // The icon shows the action the button will take. An enabled alarm gets the turn-off icon
        // and text, and only in that case is the countdown shown and started.
        if (alarm.isEnabled())
        {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_alarm_toggle_off);
            floatingButton.setImageDrawable(drawable);
            buttonInfo.setText(R.string.alarm_turn_off);
            alarmInfo.setVisibility(View.VISIBLE);
            countdownHandler.post(countdownUpdater);
        } else
        {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_alarm_toggle_on);
            floatingButton.setImageDrawable(drawable);
            buttonInfo.setText(R.string.alarm_turn_on);
            alarmInfo.setVisibility(View.INVISIBLE);
        }

        loadAlarmToUI(alarm);
    }

    /**
     * Init UI on first start, there is no alarm
     */
    private void initFirstStartView()
    {

        Calendar c = Calendar.getInstance();

        alarmSoundName.setVisibility(View.INVISIBLE);
        alarmInfo.setVisibility(View.INVISIBLE);
        alarmTone.setVisibility(View.INVISIBLE);

        floatingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlarmFragment.this.openSettings();
            }
        });

        // The clock view turns to the current time once, after which the loop only refreshes the
        // digits every second.
        animateClock(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

        countdownHandler = new Handler();
        clockUpdater = new Runnable()
        {
            @Override
            public void run()
            {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                setClockNumbers(hour, minute);

                // Reposting through the field keeps the loop running until onPause removes
                // clockUpdater.
                countdownHandler.postDelayed(clockUpdater, AlarmHandler.SECOND);
            }
        };
        countdownHandler.post(clockUpdater);
    }

    /**
     * Switch alarm state from on to off and the other way round
     */
    private void switchAlarmState()
    {
        // Reads the alarm fresh from preferences. The button is wired to this only in
        // initAlarmView, so an alarm is expected to exist.
        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(getContext());
        if (alarm.isEnabled())
        {
            disableAlarm(alarm);
        } else
        {
            enableAlarm(alarm);
        }
    }

    /**
     * Disable the alarm
     *
     * @param alarm the Alarm
     */
    private void disableAlarm(Alarm alarm)
    {
        // The change is persisted before the UI and the schedule are updated, so a later getAlarm
        // sees the new state.
        alarm.setEnabled(false);
        AlarmSharedPreferenceManager.saveAlarm(getContext(), alarm);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_alarm_toggle_on);
        floatingButton.setImageDrawable(drawable);
        buttonInfo.setText(R.string.alarm_turn_on);
        alarmInfo.setVisibility(View.INVISIBLE);
        // Cancels the scheduled alarm and stops the countdown loop; the clock view and digits stay
        // on the alarm time.
        AlarmHandler.deactivateAlarm(getActivity());
        countdownHandler.removeCallbacks(countdownUpdater);
    }

    /**
     * Enable the alarm
     *
     * @param alarm the Alarm
     */
    private void enableAlarm(Alarm alarm)
    {
        alarm.setEnabled(true);
        AlarmSharedPreferenceManager.saveAlarm(getContext(), alarm);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_alarm_toggle_off);
        floatingButton.setImageDrawable(drawable);
        buttonInfo.setText(R.string.alarm_turn_off);
        alarmInfo.setVisibility(View.VISIBLE);
        // Schedules the alarm at the millisecond time that AlarmHandler.getCalendar builds from
        // the stored hour and minute, then starts the countdown at once.
        AlarmHandler.activateAlarm(getActivity(), AlarmHandler.getCalendar(alarm.getHour(), alarm.getMinute()).getTimeInMillis());
        countdownHandler.post(countdownUpdater);
    }

    /**
     * Opens the alarm settings
     */
    private void openSettings()
    {
        startActivity(new Intent().setClass(getActivity(), AlarmSettingsActivity.class));
    }

    /**
     * Load the content of the alarm to the UI
     *
     * @param _alarm the alarm to load
     */
    private void loadAlarmToUI(Alarm _alarm)
    {
        // The digits are set at once; the clock view rotates either after the new cover fades in
        // or straight away.
        setClockNumbers(_alarm.getHour(), _alarm.getMinute());

        // A new cover is blurred only when the ringtone title differs from the name on screen. In
        // that case setBackground rotates the clock afterwards, so rotating here as well would run
        // the animation twice.
        if (!_alarm.getRingtone().getRingtoneTitle().equals(alarmSoundName.getText()))
        {
            ImageBlurTask imageBlurTask = new ImageBlurTask(getActivity(), this);
            imageBlurTask.execute(_alarm.getRingtone().getCoverID());
            alarmSoundName.setText(_alarm.getRingtone().getRingtoneTitle());
        } else
        {
            Alarm alarm = AlarmSharedPreferenceManager.getAlarm(getActivity());
            animateClock(alarm.getHour(), alarm.getMinute());
        }
    }

    /**
     * Animate the clock
     *
     * @param hour   the hour to set
     * @param minute the minute to set
     */
    private void animateClock(int hour, int minute)
    {
        // Hours 13 to 23 become 1 to 11, while 0 and 12 stay as they are, giving -90 and 270
        // degrees at minute 0.
        if (hour > 12)
        {
            hour = hour - 12;
        }

        // The saved degree is the previous end angle, start plus a forward difference, so it can
        // exceed 360. One turn of 360 is taken off so the next rotation starts from the same
        // visible angle.
        int startDegree = AlarmSharedPreferenceManager.getLastClockDegree(getActivity());
        if (startDegree > 360)
        {
            startDegree = startDegree - 360;
        }
        // Each hour is 30 degrees and each minute half a degree, less 90. Example: 15:30 becomes
        // hour 3, and 3*30 - 90 + 15 = 15 degrees.
        int endDegree = (hour * 30) - 90 + (int) (minute * 0.5);
        int diffDegree = endDegree - startDegree;
        // A negative difference gets 360 added, so the rotation always goes forward. Example: from
        // a saved 200 to 15, the difference -185 becomes 175, turning from 200 to 375.
        if (diffDegree < 0)
        {
            diffDegree = 360 + diffDegree;
        }

        RotateAnimation rotate = new RotateAnimation(startDegree, startDegree + diffDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The duration is 8 ms per degree, so 175 degrees takes 1400 ms; a zero difference keeps
        // the default duration.
        if (diffDegree > 0)
        {
            rotate.setDuration(8 * diffDegree);
        }
        // fillAfter keeps the view at the end angle after the animation, since the view's own
        // rotation property is not changed.
        rotate.setFillAfter(true);
        clockView.setScaleX(6f);
        clockView.setScaleY(6f);

        clockView.startAnimation(rotate);
        // The end angle is saved as the next start: 375 in the example, which the next call
        // reduces to 15.
        AlarmSharedPreferenceManager.saveLastClockDegree(getActivity(), startDegree + diffDegree);
    }

    /**
     * Set the timer numbers to their respective clock values
     *
     * @param hours   the hour to set
     * @param minutes the minute to set
     */
    private void setClockNumbers(int hours, int minutes)
    {
        // Hours are not padded, while minutes below 10 get a leading zero, so 7 and 5 show as 7
        // and 05.
        hourText.setText("" + hours);

        if (minutes < 10)
        {
            minuteText.setText("0" + minutes);
        } else
        {
            minuteText.setText("" + minutes);
        }
    }

    /**
     * Checks the current state of the Alarm, e.g. deactivate it when it has been finished
     */
    private void checkAlarmState()
    {
        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(getActivity());

        // The alarm is disabled once the current time reaches the stored timestamp plus
        // AlarmHandler.MINUTE, which this five-second check picks up.
        if (alarm != null && AlarmSharedPreferenceManager.getTimestamp(getActivity()) + AlarmHandler.MINUTE <= System.currentTimeMillis())
        {
            disableAlarm(alarm);
        }
    }

    /**
     * Updates the countdown text based on the current set alarm
     */
    private void updateCountdownText()
    {
        // This check ends the loop after onPause nulls the handler.
        if (countdownHandler != null)
        {
            long alarmInMillis = AlarmSharedPreferenceManager.getTimestamp(getContext());
            long currentTimeInMillis = System.currentTimeMillis();

            // Whole hours left come from integer division, and minutes are the remainder plus one.
            // Example: 5,400,000 ms left gives 1 hour and 30 + 1 = 31 minutes.
            int hours = (int) (alarmInMillis - currentTimeInMillis) / 1000 / 60 / 60;
            int minutes = (int) ((alarmInMillis - currentTimeInMillis - hours * 60 * 60 * 1000) / 1000 / 60) + 1; // always round up

            // With hours present, this switch writes the hour part and every minute branch below
            // appends to it. At zero hours it writes nothing, and the minute branch replaces the
            // whole text.
            switch (hours)
            {
                case 0:
                    break;
                case 1:
                    alarmCountdownText.setText(hours + " " + getResources().getString(R.string.alarm_hour));
                    break;
                default:
                    alarmCountdownText.setText(hours + " " + getResources().getString(R.string.alarm_hours));
                    break;
            }

            switch (minutes)
            {
                // Because of the added one, minutes is 0 only when the remainder is a full minute
                // or more below zero, which is after the alarm time has passed.
                case 0:
                    if (hours > 0)
                    {
                        alarmCountdownText.setText(alarmCountdownText.getText() + " "
                                + getResources().getString(R.string.alarm_and) + " "
                                + minutes + " "
                                + getResources().getString(R.string.alarm_minutes));
                    } else
                    {
                        alarmCountdownText.setText(getResources().getString(R.string.alarm_less_then_a_minute));
                    }
                    break;
                case 1:
                    if (hours > 0)
                    {
                        alarmCountdownText.setText(alarmCountdownText.getText() + " "
                                + getResources().getString(R.string.alarm_and) + " "
                                + minutes + " "
                                + getResources().getString(R.string.alarm_minute));
                    } else
                    {
                        alarmCountdownText.setText(minutes + " " + getResources().getString(R.string.alarm_minute));
                    }
                    break;
                default:
                    if (hours > 0)
                    {
                        alarmCountdownText.setText(alarmCountdownText.getText() + " "
                                + getResources().getString(R.string.alarm_and) + " "
                                + minutes + " "
                                + getResources().getString(R.string.alarm_minutes));
                    } else
                    {
                        alarmCountdownText.setText(minutes + " " + getResources().getString(R.string.alarm_minutes));
                    }
                    break;
            }
            // Rescheduling countdownUpdater also repeats checkAlarmState every five seconds.
            countdownHandler.postDelayed(countdownUpdater, AlarmHandler.SECOND * 5); // check again after 5 seconds
        }
    }

    @Override
    public void setBackground(final Bitmap _backroundBitmap)
    {
        // The cover fades out over 200 ms, takes the new bitmap once hidden, fades back in over
        // 500 ms, and only then rotates the clock to the stored alarm.
        coverView.animate().alpha(0).setDuration(200).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                coverView.setImageBitmap(_backroundBitmap);
                coverView.animate().alpha(1f).setDuration(500).setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // The screen may have been left while the cover faded.
                        if (getActivity() == null)
                        {
                            return;
                        }
                        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(getActivity());
                        animateClock(alarm.getHour(), alarm.getMinute());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
    }

    /**
     * Implemented by the host activity, so the menu icon can open its drawer.
     */
    public interface IMenuDrawerCallback
    {
        void openDawerMenu();
    }

    /**
     * Decodes a cover drawable by resource id and blurs it off the main thread, then hands the
     * bitmap back on the main thread through ISetBackgroundAndAnimateClock.
     */
    class ImageBlurTask extends AsyncTask<Integer, Void, Bitmap>
    {
        private Context context;
        private ISetBackgroundAndAnimateClock iSetBackground;

        /**
         * Both constructors cast their second argument to ISetBackgroundAndAnimateClock and throw
         * ClassCastException if it does not implement it; this fragment does.
         */
        public ImageBlurTask(Context _context, Fragment _fragment)
        {
            this.context = _context;
            this.iSetBackground = (ISetBackgroundAndAnimateClock) _fragment;
        }

        public ImageBlurTask(Context _context, Activity _activity)
        {
            this.context = _context;
            this.iSetBackground = (ISetBackgroundAndAnimateClock) _activity;
        }

        @Override
        protected Bitmap doInBackground(Integer... params)
        {
            // params[0] is the ringtone cover id passed in by loadAlarmToUI, and the decoded image
            // is passed to ImageHelper.blur with 25 and 100.
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), params[0]);
            Bitmap imageBluredAndDarkened = ImageHelper.blur(context, image, 25, 100);

            return imageBluredAndDarkened;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            iSetBackground.setBackground(bitmap);
            super.onPostExecute(bitmap);
        }
    }
}

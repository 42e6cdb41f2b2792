package obtavik.com.crowdradiocore.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.player.AacPlayer;
import obtavik.com.crowdradiocore.audio.player.AudioPlayerFactory;
import obtavik.com.crowdradiocore.audio.player.IAudioPlayer;
import obtavik.com.crowdradiocore.audio.player.IAudioPlayerCallbacks;
import obtavik.com.crowdradiocore.audio.quality.StreamQualitySingleton;
import obtavik.com.crowdradiocore.audio.streamhelper.AudioFocusHelper;
import obtavik.com.crowdradiocore.audio.streamhelper.IMusicFocusable;
import obtavik.com.crowdradiocore.audio.streamhelper.MediaButtonHelper;
import obtavik.com.crowdradiocore.audio.streamhelper.MusicIntentReceiver;
import obtavik.com.crowdradiocore.audio.streamhelper.PlayerActionReceiver;
import obtavik.com.crowdradiocore.audio.streamhelper.RemoteControlClientCompat;
import obtavik.com.crowdradiocore.audio.streamhelper.RemoteControlHelper;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.ContainerActivity;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.view.UgcObjectView;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.models.response.appstart.StreamSingleUrl;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.rms.controller.RMS;
import obtavik.com.rms.controller.callback.IAsyncCallbackHandler;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds at most one IAudioPlayer at a time, plus a separate MediaPlayer for the alarm ring tone.
 * Most state lives in plain boolean flags rather than in the playerStatus enum, so any change to
 * playback must update those flags before refreshOngoingNotification runs.
 */
@SuppressWarnings("CanBeFinal")
public class StreamPlayerService extends Service implements IMusicFocusable {

    /**
     * Set to true by togglePlayPause when the user toggles while a stream is still preparing. The
     * field is static, so its value is shared across service instances and outlives any single
     * player.
     */
    public static boolean ignoreErrors = false;


    public enum playerStatus {
        NULL, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR
    }

    // Volume levels: full playback and lowered ("ducked") playback while another app holds transient focus.
    public static final float FULL_VOLUME = 1;
    /**
     * One tenth of full volume, applied to both channels through changedVolume while another app
     * holds focus that allows ducking.
     */
    public static final float DUCK_VOLUME = 0.1f;

    // media player for the alarm clock backup ring tone
    MediaPlayer alarmMediaPlayer;
    /**
     * Posts audioProgressRunnable once a second while an audio container is playing; the runnable
     * reposts itself on this handler.
     */
    final Handler updateViewHandler = new Handler();
    final Handler alarmClockHandler = new Handler();

    // A client is a component of the application, like an Activity or a Service.
    // It can connect to, use, and disconnect from this service.
    private IStreamPlayerClient streamPlayerClient;
    /**
     * May be null; every use in this class checks it first, so container progress and stop reports
     * are simply skipped when no client is set.
     */
    private IAudioContainerClient audioContainerClient;

    // for binding a service to an activity
    private final Binder mBinder = new StreamPlayerBinder();
    /**
     * The same id is used by startForeground, notify and cancel, so all three act on one single
     * notification.
     */
    private static final int ONGOING_NOTIFICATION_ID = 4000;
    /**
     * Each notification button targets PlayerActionReceiver, and PendingIntent identity ignores
     * extras, so these distinct request codes keep the play, pause and stop intents from replacing
     * one another under FLAG_CANCEL_CURRENT.
     */
    private static final int ONGOING_NOTIFICATION_PENDING_INTENT_PLAY = 5100;
    private static final int ONGOING_NOTIFICATION_PENDING_INTENT_PAUSE = 5200;
    private static final int ONGOING_NOTIFICATION_PENDING_INTENT_STOP = 5300;
    private static final int ONGOING_NOTIFICATION_PENDING_INTENT_BUFFERING = 5400;
    private static final int ONGOING_NOTIFICATION_PENDING_INTENT_CONTENT = 6000;


    // our audio focus helper
    private AudioFocusHelper mAudioFocusHelper;
    // indicates the state our service:
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
    // if in Focused state, stores the last known volume.
    private float currentVolume = FULL_VOLUME;
    // seek position requested while not playing, applied on the next start (-1 if none)
    private int tempSeekPosition = -1;


    private ContainerAudio containerAudio;
    private StreamDescription streamDescription;
    // indicates whether the stream default ring tone has been played as backup
    private boolean backupRingtonePlayed = false;
    // indicates whether audio should explicitly be muted
    private boolean isMutedOnCreate = false;
    // media player callback, controlling the actual audio streaming/stopping/pausing
    private IAudioPlayerCallbacks audioPlayerCallbacks = new IAudioPlayerCallbacks() {

        @Override
        public void OnPrepared(IAudioPlayer mediaPlayer) {
            mediaPlayerIsPrepared = true;
            Log.i("ObtaVik App", "onPrepared");
            // a stream that was stopped by the user before an audio container played stays stopped
            if (containerAudio == null && streamWasStoppedByTheUser) {
                mediaPlayerIsStopped = true;
                streamWasStoppedByTheUser = false;
                Log.i("ObtaVik App", "preparing will be ignored");
            }
            // Preparation finishes asynchronously, so by now the user may have paused or stopped,
            // or a video may have taken over. In those cases the client only gets onPlayerStop,
            // and the prepared player waits; togglePlayPause will later start it, because
            // mediaPlayerIsPrepared is now true.
            if (mediaPlayerIsPaused || mediaPlayerIsStopped || videoInterruptedStream) {
                streamPlayerClient.onPlayerStop(streamDescription);
            } else {
                startPlayer(mediaPlayer);
            }
            refreshOngoingNotification();
        }

        @Override
        public void OnCompletion(IAudioPlayer mediaPlayer) {
            // The check prevents a second onPlayerStop and a second notification refresh when the
            // player was already stopped. stopPlayer itself may already revert to the stream.
            if (!isPlayerStopped()) {
                stopPlayer();
            }
            if (audioContainerClient != null) {
                audioContainerClient.onPlayerStopped(containerAudio);
                revertBackToStreamIfApplicable();
            }
        }

        @Override
        public boolean OnError(IAudioPlayer mediaPlayer, int what, int extra) {
            // The player is null when the error comes from the IllegalStateException handlers in
            // the createPlayer overloads, where no usable player may exist.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            // Marking the player as stopped makes the next notification refresh drop the
            // notification (or offer play again for AacPlayer), and it makes isPlayerStopped
            // report true.
            mediaPlayerIsStopped = true;
            streamPlayerClient.onPlayerError(streamDescription);
            return false;
        }

    };


    // the active audio player
    private IAudioPlayer mediaPlayer = null;
    private WifiManager.WifiLock wifiLock;
    private boolean mediaPlayerIsPrepared = false;
    private boolean mediaPlayerIsPaused = false;
    private boolean mediaPlayerIsStopped = false;
    private boolean videoInterruptedStream = false;
    // indicating the user has explicitly stopped the stream
    private boolean streamWasStoppedByTheUser = false;

    private boolean streamIsAlarmClock = false;
    private boolean alarmStreamHasPlayed = false;

    // Remote (Lock-Screen) Control
    private AudioManager mAudioManager;
    private ComponentName mMediaButtonReceiverComponent;
    private RemoteControlClientCompat mRemoteControlClientCompat;
    // bitmaps for notification. needed here for coming from background
    private Bitmap streamStationBitmap;
    private Bitmap streamMetaBitmap;

    private int runnableAttempts = 0;
    /**
     * runnableAttempts is reset to 0 by startPlayer and grows on every run. During the first three
     * runs, a player that is not yet playing is still polled for progress; after that, any run
     * without playback ends the loop. Example: at attempts 0 the player is still buffering, so
     * progress is reported and the task reposts itself; at attempts 3, if the player is paused,
     * onPlayerPaused is sent and nothing is reposted. Nothing reposts either when
     * audioContainerClient is null.
     */
    final Runnable audioProgressRunnable = new Runnable() {
        public void run() {
            if (audioContainerClient != null) {
                // stop rescheduling once the player is gone or has not been playing for three runs
                if ((!isPlayerPlaying()) && runnableAttempts >= 3 || mediaPlayer == null) {
                    if (isPlayerPaused()) {
                        audioContainerClient.onPlayerPaused(containerAudio);
                    } else if (isPlayerStopped()) {
                        audioContainerClient.onPlayerStopped(containerAudio);
                    }
                } else {
                    audioContainerClient.onPlayerProgress(containerAudio, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    updateViewHandler.postDelayed(this, 1000L);
                }
            }
            runnableAttempts++;
        }
    };

    private StreamMetaData streamMetaData;



    /**
     * The client receives prepare, start, pause, stop, error and new-song events for whatever this
     * service plays.
     */
    public void setStreamPlayerClient(IStreamPlayerClient streamPlayerClient) {
        this.streamPlayerClient = streamPlayerClient;
    }

    public void setAudioContainerClient(IAudioContainerClient audioContainerClient) {
        this.audioContainerClient = audioContainerClient;
    }


    public StreamPlayerService() {
    }

    /**
     * Returns the same binder to every caller, so all bound clients share one service instance and
     * call its methods in-process through getService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The audio mode is set to normal on creation, before focus and the remote control client
        // are set up.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);

        // Create the audio focus helper
        mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);

        // This single component is used both for the legacy media button registration and as the
        // target of the remote control client's PendingIntent.
        mMediaButtonReceiverComponent = new ComponentName(this, MusicIntentReceiver.class);

        MediaButtonHelper.registerMediaButtonEventReceiverCompat(mAudioManager, mMediaButtonReceiverComponent);

        // Use the remote control APIs (if available) to set the playback state
        if (mRemoteControlClientCompat == null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(mMediaButtonReceiverComponent);
            mRemoteControlClientCompat = new RemoteControlClientCompat(
                    PendingIntent.getBroadcast(this /*context*/,
                            0 /*requestCode, ignored*/, intent /*intent*/, 0 /*flags*/));
            RemoteControlHelper.registerRemoteControlClient(mAudioManager,
                    mRemoteControlClientCompat);
        }
        // The lock screen offers only play, pause and stop; no skip keys are enabled.
        mRemoteControlClientCompat.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                        RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_STOP);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // volume change requested
        if (intent != null && intent.getBooleanExtra("STREAM_PLAY_CHANGED_VOLUME", false)) {
            changedVolume(intent.getFloatExtra("STREAM_PLAY_VOLUME", FULL_VOLUME));
        } else if (intent != null && intent.getSerializableExtra("ALARM_CLOCK_STREAM") != null) {
            streamIsAlarmClock = true;
            alarmStreamHasPlayed = false;
            // set special streamplayer client
            streamPlayerClient = new IStreamPlayerClient() {
                @Override
                public void onPlayerPrepare(StreamDescription streamDescription) {
                }

                @Override
                public void onPlayerStart(StreamDescription streamDescription) {
                    alarmStreamHasPlayed = true;
                }

                @Override
                public void onPlayerNewCurrentSong(StreamDescription streamDescription, StreamMetaData streamMetaData) {
                    // do nothing
                }

                @Override
                public void onPlayerPause(StreamDescription streamDescription) {
                    // do nothing
                }

                @Override
                public void onPlayerStop(StreamDescription streamDescription) {
                    // do nothing
                }

                @Override
                public void onPlayerError(StreamDescription streamDescription) {
                    // fall back to the ring tone
                    Log.e("ObtaVik App", "playing ring tone instead");
                    if (streamIsAlarmClock && !backupRingtonePlayed) {
                        backupRingtonePlayed = true;
                        Log.e("ObtaVik App", "starting to play backup ring tone");
                        startAlarmClockBackupRingTone();
                    }
                }
            };

            // The alarm stream is created unmuted; unlike preparePlayer, this path shows no
            // advertising.
            createPlayer((StreamDescription) intent.getSerializableExtra("ALARM_CLOCK_STREAM"), false, true);

        } else {
            // leave alarm clock mode and stop the ring tone, if any
            streamIsAlarmClock = false;
            // If the ring tone already finished, its completion listener has released the player,
            // and stop() would then throw IllegalStateException; the empty catch absorbs that, and
            // the field is cleared either way.
            try {
                if (alarmMediaPlayer != null) {
                    alarmMediaPlayer.stop();
                    alarmMediaPlayer.reset();
                    alarmMediaPlayer = null;
                }
            } catch (Exception e) {
            }

            // Commands act only on an initialized player, and the extras are checked in a fixed
            // order, so one intent triggers at most one action. Example: an intent carrying both
            // STREAM_PLAY_TOGGLE and STREAM_PLAY_PAUSE only toggles.
            if (intent != null && isPlayerInitialized()) {
                // STOP_STREAM_PLAY and STREAM_PLAY_STOP both stop and release the player, which
                // also gives up audio focus and the wifi lock.
                if (intent.getBooleanExtra("STOP_STREAM_PLAY", false) == true) {
                    stopPlayer();
                    releasePlayer();
                } else {
                    // check which button was pressed
                    if (intent.getBooleanExtra("STREAM_PLAY_TOGGLE", false) == true) {
                        togglePlayPause();
                    } else if (intent.getBooleanExtra("STREAM_PLAY_PAUSE", false) == true) {
                        pausePlayer(true);
                    } else if (intent.getBooleanExtra("STREAM_PLAY_PLAY", false) == true) {
                        // same as toggle but different image on notification
                        startPlayer();
                    } else if (intent.getBooleanExtra("STREAM_PLAY_STOP", false) == true) {
                        stopPlayer();
                        releasePlayer();
                    } else if (intent.getBooleanExtra("STREAM_PLAY_CHANGED_QUALITY", false) == true) {
                        changedQuality();
                    }
                }
            }
        }

        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it, so playback is not resumed automatically.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent arg0) {

        // Removes the playback notification when the last client unbinds, even if audio is still
        // playing.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ONGOING_NOTIFICATION_ID);
        return super.onUnbind(arg0);
    }

    /**
     * Plays the bundled alarm_clock_ring resource once on the alarm stream, so it follows the
     * alarm volume rather than the music volume. prepare() runs synchronously, which is possible
     * because the source is a local resource. Afterwards the notification is refreshed; since
     * alarm mode is on, it shows the alarm title and a stop action.
     */
    public void startAlarmClockBackupRingTone() {
        AssetFileDescriptor afd = this.getResources().openRawResourceFd(R.raw.alarm_clock_ring);
        try {
            alarmMediaPlayer = new MediaPlayer();
            alarmMediaPlayer.reset();
            alarmMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            alarmMediaPlayer.setLooping(false);
            alarmMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            alarmMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // The completion listener stops and releases the player, but alarmMediaPlayer
                // still points at the released instance until onStartCommand clears it.
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.e("ObtaVik App", "ring tone finished");
                    alarmMediaPlayer.stop();
                    alarmMediaPlayer.release();
                }
            });
            alarmMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    Log.e("ObtaVik App", "error playing ring tone");
                    return false;
                }
            });
            alarmMediaPlayer.prepare();
            alarmMediaPlayer.start();
            refreshOngoingNotification();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            Log.e("ObtaVik App", "playing ring tone failed IO/IllegalState");
        }
    }


    @Override
    public void onDestroy() {
        // Service is being killed, so make sure we release our resources
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Creates the fundamental necessities for a Media Player
     * <p/>
     * - reset
     * - audio listeners (prepared, error, completion)
     * - wifilock
     * - audio focus
     * - setting datasource
     * - prepares async
     * - refreshes notification
     * - updates remote control playback status
     *
     * @param audioSourceUrl - url of the source for the stream/audio
     */
    private void createPlayerFundamentals(String audioSourceUrl) {
        // The previous player is reset, released and dropped before the factory creates the next
        // one. Only a single player is ever referenced by this service.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // A null URL gets no player and no wifi lock. The IllegalStateException is caught by the
        // createPlayer overloads and reported through OnError.
        if (audioSourceUrl == null) {
            throw new IllegalStateException("No audio source URL set");
        }

        // The factory chooses the implementation from the URL. The concrete type matters later:
        // for AacPlayer, pausing turns into stopping, and the notification buttons differ.
        mediaPlayer = AudioPlayerFactory.getPlayer(getApplicationContext(), audioSourceUrl);
        // stop all ugc media players (videos)
        if (UgcObjectView.mediaPlayer != null) {
            try {
                UgcObjectView.mediaPlayer.stop();
            } catch (Exception e) {
            }
        }
        // The player is set to the music stream and wired to the shared callbacks before
        // preparation starts, so OnPrepared, OnCompletion and OnError reach this service.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setCallbacks(audioPlayerCallbacks);

        // Any lock held for the previous player is released before a new one is created, so at
        // most one lock taken here is held at a time.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        // A full-mode wifi lock keeps the radio active for network streaming while the device
        // sleeps; releasePlayer lets it go.
        wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock");
        wifiLock.acquire();


        // Players that do not ask for focus are treated as focused right away.
        if (mediaPlayer.shouldRequestAudioFocus()) {
            // request audio focus
            if (!mAudioFocusHelper.requestFocus()) {
                Log.e("ObtaVik App", "denied audio focus");
                // When focus is denied, the method returns before setting the data source, so the
                // player stays unprepared, the flags below keep their old values, no
                // onPlayerPrepare is sent and the notification is not refreshed.
                return;
            } else {
                Log.e("ObtaVik App", "granted audio focus");
                mAudioFocus = AudioFocus.Focused;
            }
        } else {
            mAudioFocus = AudioFocus.Focused;
        }

        try {
            Log.d("ObtaVik App", "audiourl input   " + audioSourceUrl);
            // An IOException is reported to the client as an error, but preparation below still
            // runs.
            mediaPlayer.setDataSource(audioSourceUrl);
        } catch (IOException e) {
            streamPlayerClient.onPlayerError(streamDescription);
        }

        // reset song - remove cached cover/remove
        streamMetaData = null;
        // Clearing the station bitmap here, before the createPlayer overloads start loading
        // branding or teaser images, keeps an old image from showing while letting the new one
        // arrive afterwards.
        streamStationBitmap = null;
        mediaPlayerIsPrepared = false; // reset
        mediaPlayerIsPaused = false; // reset
        mediaPlayerIsStopped = false; // reset
        // The flags are reset before preparation starts, so the asynchronous OnPrepared sees fresh
        // state unless a pause or stop happens meanwhile.
        mediaPlayer.prepareAsync(getApplication());
        streamPlayerClient.onPlayerPrepare(streamDescription);

        // Muting is applied to the new player after preparation starts. Only the three-argument
        // createPlayer changes isMutedOnCreate, so quality changes and reverts to the stream reuse
        // the last mute choice.
        if (isMutedOnCreate) {
            mute();
        } else {
            unMute();
        }

        refreshOngoingNotification();

        // The lock screen shows buffering until startPlayer switches it to playing.
        mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);

    }

    /**
     * Prepares the media player for the provided stream
     *
     * @param context
     * @param streamDescription stream description containing urls (manifest file)
     */
    public void preparePlayer(Context context, final StreamDescription streamDescription) {
        // When RMS is active, an advertisement is requested first, and its callback decides how
        // the stream is created: unmuted when no ad is available or the request fails, and muted
        // while an ad plays, to be unmuted on onSoundCompletion. Starts are tracked with the same
        // livestream category and action in each unmuted path; for the muted path they are tracked
        // on sound completion.
        if (streamDescription.getConfig().getIsRMSActive()) {
            // The ad's progress colors come from the mapped theme colors, so they must be set on
            // RMS before showAdvertise.
            int mapDetailAudioProgressColor = ColorMapper.get(
                    ColorConstants.mapDetailAudioProgressColor);
            int mapDetailAudioProgressBackgroundColor = ColorMapper.get(
                    ColorConstants.mapDetailAudioProgressBgColor);
            RMS.setProgressColor(mapDetailAudioProgressColor);
            RMS.setProgressBackgroundColor(mapDetailAudioProgressBackgroundColor);
            IAsyncCallbackHandler callbackHandler = new IAsyncCallbackHandler() {

                @Override
                public void onAdvertiseNotAvailable(HashMap<String, Object> stringObjectHashMap) {
                    createPlayer(streamDescription, false, true);
                    HashMap<String, String> trackingValues = new HashMap<String, String>();
                    trackingValues.put("Category", "livestream");
                    trackingValues.put("Action", "start");
                    trackingValues.put("Label", streamDescription.getConfig().getTitle());
                    TrackingManager.getInstance().trackUserEventWithValues(trackingValues);
                }

                @Override
                public void onAdvertiseAvailable(HashMap<String, Object> stringObjectHashMap) {
                    // The stream prepares muted in the background while the ad is heard.
                    createPlayer(streamDescription, true, true);
                }

                @Override
                public void onSoundCompletion(HashMap<String, Object> stringObjectHashMap) {
                    unMute();
                    // The suffix is appended to both URLs only once per description, guarded by
                    // the advertising flag. Example: urlHigh "H" with suffix "S" becomes "HS", and
                    // a repeated callback leaves it as "HS". The running player already has its
                    // data source, so the new URLs take effect on the next createPlayer, such as a
                    // quality change or a revert from a container.
                    if (!streamDescription.isAdvertisingSuccessful()) {
                        streamDescription.getStream().setUrlHigh(streamDescription.getStream().getUrlHigh() + RMS.getStreamSuffix());
                        streamDescription.getStream().setUrlLow(streamDescription.getStream().getUrlLow() + RMS.getStreamSuffix());
                        streamDescription.setAdvertisingSuccessful(true);
                    }
                    HashMap<String, String> trackingValues = new HashMap<String, String>();
                    trackingValues.put("Category", "livestream");
                    trackingValues.put("Action", "start");
                    trackingValues.put("Label", streamDescription.getConfig().getTitle());
                    TrackingManager.getInstance().trackUserEventWithValues(trackingValues);
                }

                @Override
                public void onAdvertiseCompletion(HashMap<String, Object> stringObjectHashMap) {
                }

                @Override
                public void onStop(HashMap<String, Object> stringObjectHashMap) {
                    // Stopping the ad stops and fully releases the stream player as well.
                    stopPlayer();
                    releasePlayer();
                }

                @Override
                public void onFailure(HashMap<String, Object> stringObjectHashMap) {
                    createPlayer(streamDescription, false, true);
                    HashMap<String, String> trackingValues = new HashMap<String, String>();
                    trackingValues.put("Category", "livestream");
                    trackingValues.put("Action", "start");
                    trackingValues.put("Label", streamDescription.getConfig().getTitle());
                    TrackingManager.getInstance().trackUserEventWithValues(trackingValues);
                }
            };
            RMS.showAdvertise(context, streamDescription.getConfig().getZoneIdRMSAndroid(), callbackHandler);
        } else {
            createPlayer(streamDescription, false, true);
            HashMap<String, String> trackingValues = new HashMap<String, String>();
            trackingValues.put("Category", "livestream");
            trackingValues.put("Action", "start");
            trackingValues.put("Label", streamDescription.getConfig().getTitle());
            TrackingManager.getInstance().trackUserEventWithValues(trackingValues);
        }

    }

    /**
     * @param streamDescription stream description containing urls (manifest file)
     * @param mute              should player be initialized muted or not
     * @param play
     */
    public void createPlayer(StreamDescription streamDescription, boolean mute, boolean play) {
        // Stores the mute choice for createPlayerFundamentals to read, then delegates. The play
        // flag does not change the flow shown here.
        Log.d("ObtaVik App", "Player: createPlayer(streamaaceplay)");
        this.isMutedOnCreate = mute;
        createPlayer(streamDescription);
    }

    /**
     * Prepares the media player for the provided stream
     *
     * @param streamDescription stream description containing urls (manifest file)
     */
    public void createPlayer(StreamDescription streamDescription) {
        Log.d("ObtaVik App", "Player: createPlayer()");
        this.streamDescription = streamDescription;
        // reset song - remove cached cover/remove
        streamMetaData = null;
        // Creating a stream clears container mode. streamWasStoppedByTheUser is reset only when no
        // container was active, so when coming back from a container the flag is kept for
        // OnPrepared to honour.
        if (containerAudio != null) {
            containerAudio = null;
        } else {
            streamWasStoppedByTheUser = false;
        }
        // A description without stream URLs yields null, which makes createPlayerFundamentals
        // throw IllegalStateException; the catch below turns that into an error report.
        String selectedStreamUrl = getStreamQualityUrl(streamDescription);
        try {
            createPlayerFundamentals(selectedStreamUrl);

            // A resource flag chooses between the stream's branding image, loaded asynchronously,
            // and the app launcher icon.
            if (getResources().getBoolean(R.bool.stream_player_uses_branding_image_as_notification_icon)) {

                // The bitmap arrives after the player has been created and triggers its own
                // notification refresh; without a brand URL, no large icon is set.
                if (streamDescription.getBranding().getBrandImageUrl() != null && !streamDescription.getBranding().getBrandImageUrl().isEmpty()) {
                    Picasso.with(this).load(streamDescription.getBranding().getBrandImageUrl()).into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            streamStationBitmap = bitmap;
                            refreshOngoingNotification();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
                }
            } else {
                streamStationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
        } catch (IllegalStateException e) {
            // Goes through the shared error path with a null player: the state is marked stopped
            // and the client is told about the error.
            audioPlayerCallbacks.OnError(null, 0, 0);
        }


    }



    public void createPlayer(final ContainerAudio containerAudio) {
        Log.d("ObtaVik App", "create player - audio container");

        if (this.streamDescription != null && this.containerAudio == null) {
            // switching from stream: remember whether the stream was inactive, to stop after "container" streaming
            streamWasStoppedByTheUser = isPlayerPaused() || isPlayerStopped();
            // A stream that has not finished preparing counts as stopped, so it is not restarted
            // after the container ends. Example: a stream that is playing and prepared gives
            // false, so once the container finishes, revertBackToStreamIfApplicable recreates the
            // stream. With no player at all, isPlayerPaused returns true, which also gives true.
            if (!mediaPlayerIsPrepared) {
                streamWasStoppedByTheUser = true;
            }
        }

        this.containerAudio = containerAudio;
        // Both bitmaps are cleared so that stream artwork is not shown for the container item; the
        // teaser image may replace it later.
        streamMetaBitmap = null;
        streamStationBitmap = null;

        try {
            String audioUrl;
            // The external id takes precedence over the plain URL, as it does for streams in
            // getStreamQualityUrl.
            if (Check.notEmpty(containerAudio.getAudioObject().getExternalId())) {
                audioUrl = containerAudio.getAudioObject().getExternalId();
            } else {
                audioUrl = containerAudio.getAudioObject().getUrl();
            }

            createPlayerFundamentals(audioUrl);
            // The teaser is loaded only when its URL is non-empty; it becomes the large icon
            // through the same refresh path as a station image.
            if (containerAudio.getTeaserImage() != null && !containerAudio.getTeaserImage().getUrl().isEmpty()) {
                Picasso.with(this).load(containerAudio.getTeaserImage().getUrl()).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        streamStationBitmap = bitmap;
                        refreshOngoingNotification();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            }
        } catch (IllegalStateException e) {
            audioPlayerCallbacks.OnError(null, 0, 0);
        }
    }

    /**
     * Returns null when the description has no stream. Otherwise externalId wins. Failing that, a
     * single available URL is used. When both URLs are present, streamUrl is still null after the
     * two checks, so the automatic quality preference picks one. Example: with urlHigh and urlLow
     * both set and QUALITY_HIGH preferred, the result is urlHigh; with only urlLow set, the result
     * is urlLow whatever the preference.
     */
    private String getStreamQualityUrl(StreamDescription streamDescription) {
        StreamSingleUrl streamUrls = streamDescription.getStream();
        if (streamUrls == null) {
            return null;
        }

        String streamUrl = null;

        // use externalId as streamUrl, if available
        if (Check.notEmpty(streamUrls.getExternalId())) {
            streamUrl = streamUrls.getExternalId();
        } else {
            // set streamUrl to value of existing: urlHigh, then urlLow
            if (Check.isEmpty(streamUrls.getUrlHigh())) {
                streamUrl = streamUrls.getUrlLow();
            }
            if (Check.isEmpty(streamUrls.getUrlLow())) {
                streamUrl = streamUrls.getUrlHigh();
            }
            // if none of previously available streamUrl is set
            if (streamUrl == null) {
                // overwrite streamUrl with found streamPreference
                StreamQualitySingleton.StreamQualityOption option = StreamQualitySingleton.getInstance().getAutoStreamQuality(this);
                //  use low or high resolution
                if (option == StreamQualitySingleton.StreamQualityOption.QUALITY_HIGH) {
                    streamUrl = streamUrls.getUrlHigh();
                } else {
                    streamUrl = streamUrls.getUrlLow();
                }
            }
        }
        return streamUrl;
    }

    /**
     * Rebuilds the whole notification and the lock-screen metadata from the current fields on
     * every call, so callers just invoke it after changing state. It also decides whether the
     * service runs in the foreground: while playing, buffering or in alarm mode it is foreground;
     * when paused, or when an AacPlayer is stopped, it leaves the foreground but keeps the
     * notification visible; when any other player is stopped, it removes the notification.
     */
    private void refreshOngoingNotification() {
        Log.d("ObtaVik App", "updating notification");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        // setOnlyAlertOnce keeps the frequent rebuilds of this same notification from alerting the
        // user again.
        mBuilder.setOnlyAlertOnce(true).
                setPriority(NotificationCompat.PRIORITY_MAX).
                setSmallIcon(R.drawable.ic_launcher);

        // The station or teaser image is the default large icon; the song cover set further down
        // replaces it while playing.
        if (streamStationBitmap != null && !streamStationBitmap.isRecycled()) {
            mBuilder.setLargeIcon(streamStationBitmap);
        }

        // With no source at all, nothing is posted and the foreground state is left as it is.
        if (!streamIsAlarmClock && streamDescription == null && containerAudio == null) {
            Log.e("ObtaVik App", "no stream description or audio object available to display notification");
        } else {
            String contentTitle;
            String title = "";
            String artist = "";
            // In alarm mode the notification shows only the alarm title and opens MainActivity;
            // title and artist stay empty.
            if (streamIsAlarmClock) {
                contentTitle = getResources().getString(R.string.navigation_drawer_menu_alarm_clock);
                mBuilder.setContentIntent(getContentPendingIntent(null));
            } else {

                if (containerAudio != null) {
                    contentTitle = this.containerAudio.getTitle();
                    mBuilder.setContentIntent(getContentPendingIntent(containerAudio));
                    title = containerAudio.getDescription();
                    artist = "";
                } else {
                    contentTitle = streamDescription.getConfig().getTitle();
                    mBuilder.setContentIntent(getContentPendingIntent(null));

                    // Live song metadata is shown only while playing; paused or buffering streams
                    // show the configured default artist and title.
                    if (streamMetaData != null && isPlayerPlaying()) {
                        artist = streamMetaData.getArtist();
                        title = streamMetaData.getTitle();
                    } else {
                        artist = streamDescription.getConfig().getDefaultArtist();
                        title = streamDescription.getConfig().getDefaultTitle();
                    }
                }
            }

            mBuilder.setContentTitle(contentTitle);

            // the title's text without its markup, for the notification and the media controls
            CharSequence titleText = Html.fromHtml(title);
            if (TextUtils.isEmpty(artist)) {
                mBuilder.setContentText(titleText);
            } else {
                // Html.fromHtml decodes markup in the title, and string concatenation drops its
                // spans. For example, the artist "A" and the title "B &amp; C" become "A - B & C".
                mBuilder.setContentText(artist + " - " + titleText);
            }

            if (streamMetaBitmap != null && isPlayerPlaying()) {
                mBuilder.setLargeIcon(streamMetaBitmap);
            }

            // editMetadata(true) starts from empty metadata, so values from a previous item do not
            // remain on the lock screen.
            RemoteControlClientCompat.MetadataEditorCompat metadataEditorCompat = mRemoteControlClientCompat.editMetadata(true);
            metadataEditorCompat.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, artist);
            metadataEditorCompat.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, titleText.toString());
            try {
                // Artwork is sent only while playing, preferring the song cover over the station
                // image. The copy is a separate bitmap; if allocating it runs out of memory, the
                // error is swallowed and the metadata is applied without artwork.
                if (streamMetaBitmap != null && !streamMetaBitmap.isRecycled() && isPlayerPlaying()) {
                    metadataEditorCompat.putBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, streamMetaBitmap.copy(streamMetaBitmap.getConfig(), false));
                } else if (streamStationBitmap != null && !streamStationBitmap.isRecycled() && isPlayerPlaying()) {
                    metadataEditorCompat.putBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, streamStationBitmap.copy(streamStationBitmap.getConfig(), false));
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            metadataEditorCompat.apply();

            Log.d("ObtaVik App", "ongoing noti: mediaplayer prepared " + mediaPlayerIsPrepared);
            Log.d("ObtaVik App", "ongoing noti: mediaplayer stopped " + mediaPlayerIsStopped);

            boolean startPlayerInForeground = true;

            // An alarm notification offers only a stop action, which reaches onStartCommand as
            // STREAM_PLAY_STOP through PlayerActionReceiver.
            if (streamIsAlarmClock) {

                Intent i = new Intent(this, PlayerActionReceiver.class);
                i.putExtra("STREAM_PLAY_STOP", true);
                PendingIntent intentStop = PendingIntent.getBroadcast(this, ONGOING_NOTIFICATION_PENDING_INTENT_STOP, i, PendingIntent.FLAG_CANCEL_CURRENT);

                mBuilder.addAction(R.drawable.ic_action_stop, "Alarm aus", intentStop);
            } else {
                // A prepared, running player gets pause (except for AacPlayer) and stop buttons
                // while playing, or a play button when paused; the paused case also leaves the
                // foreground.
                if (mediaPlayerIsPrepared && !mediaPlayerIsStopped) {
                    if (isPlayerPlaying()) {
                        // playerobject is not aac and player is playing, show button
                        if (!(mediaPlayer instanceof AacPlayer)) {
                            Intent i = new Intent(this, PlayerActionReceiver.class);
                            i.putExtra("STREAM_PLAY_PAUSE", true);
                            PendingIntent intentPause = PendingIntent.getBroadcast(this, ONGOING_NOTIFICATION_PENDING_INTENT_PAUSE, i, PendingIntent.FLAG_CANCEL_CURRENT);
                            mBuilder.addAction(android.R.drawable.ic_media_pause, getString(R.string.player_pause), intentPause);
                        }

                        Intent i = new Intent(this, PlayerActionReceiver.class);
                        i.putExtra("STREAM_PLAY_STOP", true);
                        PendingIntent intentStop = PendingIntent.getBroadcast(this, ONGOING_NOTIFICATION_PENDING_INTENT_STOP, i, PendingIntent.FLAG_CANCEL_CURRENT);
                        mBuilder.addAction(R.drawable.ic_action_stop, getString(R.string.player_stop), intentStop);
                    } else {
                        Intent i = new Intent(this, PlayerActionReceiver.class);
                        i.putExtra("STREAM_PLAY_PLAY", true);
                        PendingIntent intentPlay = PendingIntent.getBroadcast(this, ONGOING_NOTIFICATION_PENDING_INTENT_PLAY, i, PendingIntent.FLAG_CANCEL_CURRENT);
                        mBuilder.addAction(android.R.drawable.ic_media_play, getString(R.string.player_play), intentPlay);
                        startPlayerInForeground = false;
                    }
                } else {
                    // media player is not stopped, but not yet prepared. show preparing/buffering and disable
                    if (!mediaPlayerIsStopped) {
                        // With icon 0 and a null intent, this action is only a label; tapping it
                        // does nothing.
                        mBuilder.addAction(0, getString(R.string.stream_notification_buffering), null);
                    } else {
                        Log.e("ObtaVik App", "notification: player is stopped");
                        // player stopped: remove the notification, except for the aac player which offers play again
                        if (!(mediaPlayer instanceof AacPlayer)) {
                            stopForeground(true);
                            return;
                        } else {
                            Intent i = new Intent(this, PlayerActionReceiver.class);
                            i.putExtra("STREAM_PLAY_PLAY", true);
                            PendingIntent intentPlay = PendingIntent.getBroadcast(this, ONGOING_NOTIFICATION_PENDING_INTENT_PLAY, i, PendingIntent.FLAG_CANCEL_CURRENT);
                            mBuilder.addAction(android.R.drawable.ic_media_play, getString(R.string.player_play), intentPlay);
                            startPlayerInForeground = false;
                        }
                    }
                }
            }
            Notification ongoingSongNotification = mBuilder.build();

            // stopForeground(true) removes the notification, so it is posted again with notify
            // right away; the result is a notification that stays visible while the service is no
            // longer foreground.
            if (startPlayerInForeground) {
                startForeground(ONGOING_NOTIFICATION_ID, ongoingSongNotification);
            } else {
                stopForeground(true);

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(ONGOING_NOTIFICATION_ID, ongoingSongNotification);
            }
        }
    }

    /**
     * For a container item, opens ContainerActivity with the container serialized to JSON by Gson;
     * otherwise it opens MainActivity. The fixed request code and FLAG_CANCEL_CURRENT mean each
     * refresh replaces the previous content intent.
     */
    private PendingIntent getContentPendingIntent(ContainerAudio containerAudio) {
        Intent resultIntent;

        if (containerAudio != null) {
            resultIntent = new Intent(this, ContainerActivity.class);
            resultIntent.putExtra("CONTENT_CONTAINER_ID_KEY", new Gson().toJson(containerAudio.getContainer()));
        } else {
            resultIntent = new Intent(this, MainActivity.class);
        }
        // bring an existing instance of the activity to the front
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // this PendingIntent launches the CONTENT activity
        return PendingIntent.getActivity(this, ONGOING_NOTIFICATION_PENDING_INTENT_CONTENT, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Resumes only if setVideoInterruptedStream recorded that playback was running when the video
     * started.
     */
    public void startPlayerAfterVideo() {
        if (videoInterruptedStream) {
            startPlayer();
        }
    }

    public void startPlayer() {
        startPlayer(mediaPlayer);
    }


    /**
     * Acts on the mediaPlayer field. Focus is requested only when the state is NoFocusNoDuck; when
     * focus is denied, nothing else happens and no callback is sent.
     */
    public void startPlayer(IAudioPlayer mp) {
        if (mediaPlayer == null) {
            return;
        }
        // without focus, request it first; only start playing once it is granted
        if (mAudioFocus == AudioFocus.NoFocusNoDuck && !mAudioFocusHelper.requestFocus()) {
            // could not gain focus
            Log.e("ObtaVik App", "startPlayer() couldn't gain focus");
        } else {
            Log.i("ObtaVik App", "startPlayer()");

            // start() is skipped when the player is already playing, but the rest still runs, so
            // calling this on a playing player still resets the flags, refreshes the notification
            // and notifies the client again.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                // stop all ugc media players (videos)
                if (UgcObjectView.mediaPlayer != null) {
                    try {
                        UgcObjectView.mediaPlayer.stop();
                    } catch (Exception e) {
                    }
                }
            }

            mediaPlayerIsPaused = false; // reset
            mediaPlayerIsStopped = false; // reset
            // After a ducking loss the player starts at DUCK_VOLUME; onGainedAudioFocus restores
            // the level later.
            if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
                // If we're permitted to duck, we simply lower the volume on mediaPlayer.
                changedVolume(DUCK_VOLUME);
            }

            refreshOngoingNotification();

            streamPlayerClient.onPlayerStart(streamDescription);

            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

            // Progress reporting runs only for container audio with a listening client, and each
            // start restarts the attempt counter that audioProgressRunnable uses to decide when to
            // stop.
            if (containerAudio != null && audioContainerClient != null) {
                // report progress of the audio container every second
                runnableAttempts = 0;
                updateViewHandler.postDelayed(audioProgressRunnable, 1000L);
            }
        }
    }

    // pause only
    public void pausePlayer(boolean updateBackground) {
        // Any running advertisement is stopped first, even when there is no player to pause.
        Log.i("ObtaVik App", "pausePlayer()");
        RMS.stopAdvertise();

        if (mediaPlayer == null) {
            Log.i("ObtaVik App", "pausePlayer() - mediaPlayer is null");
            return;
        }

        // the aac player cannot pause, so it is stopped instead
        if (mediaPlayer instanceof AacPlayer) {
            stopPlayer();
        } else {
            // The flag is set before pause() and before the refresh, so the notification shows the
            // play button and OnPrepared keeps a still-preparing player from starting.
            mediaPlayerIsPaused = true; // set pause


            mediaPlayer.pause();

            streamPlayerClient.onPlayerPause(streamDescription);
            refreshOngoingNotification();

            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);

            // With true, pausing a container item hands playback back to the earlier stream,
            // unless the user had that stream stopped.
            if (updateBackground) {
                revertBackToStreamIfApplicable();
            }
        }
    }

    /**
     * Method to stop/start the mediaplayer
     *
     * @return
     */
    public boolean togglePlayPause() {
        // Returns false only in the two non-AAC branches that call startPlayer, because
        // startPlayer has already refreshed the notification; all other paths return true.
        boolean startPlayerInForeground = true;
        Log.i("ObtaVik App", "toggle");
        if (isPlayerPlaying()) {
            // player is currently playing, pausing now
            RMS.stopAdvertise();
            pausePlayer(true);
        } else {
            // note: rms advertise can only be stopped (and not be paused), so to unpause it needs to be recreated.
            // player is currently not playing, starting now.
            // check for aacplayer
            if (mediaPlayer instanceof AacPlayer) {
                mediaPlayer.start();
                mediaPlayerIsPaused = false;
                mediaPlayerIsStopped = false;

                streamPlayerClient.onPlayerStart(streamDescription);
                refreshOngoingNotification();

                mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            } else {
                // other mediaplayer
                if (mediaPlayerIsPrepared) {
                    // A seek requested while not playing is applied just before starting. Example:
                    // seekAudioTrackTo(30000) while paused stores 30000; the next toggle seeks to
                    // 30000 and resets the value to -1.
                    if (tempSeekPosition != -1) {
                        mediaPlayer.seekTo(tempSeekPosition);
                        tempSeekPosition = -1;
                    }
                    startPlayer();
                    startPlayerInForeground = false;
                } else if (mediaPlayerIsStopped) {
                    startPlayerInForeground = false;
                    // A stopped but unprepared player reports preparing to the client, then goes
                    // through startPlayer.
                    streamPlayerClient.onPlayerPrepare(streamDescription);
                    startPlayer();
                } else {
                    // STREAM IS PREPARING
                    Log.d("ObtaVik App", "setting ignoreErrors to true");
                    // Toggling while the stream is still preparing cancels it: stopPlayer marks it
                    // stopped, so when OnPrepared arrives it sends onPlayerStop instead of
                    // starting.
                    ignoreErrors = true;
                    RMS.stopAdvertise();
                    stopPlayer();
                }
            }
        }
        return startPlayerInForeground;
    }

    // hard stop/finish
    public void stopPlayer() {
        Log.i("ObtaVik App", "stopPlayer()");
        RMS.stopAdvertise();
        // The AAC resource flag decides the stop path: with it set, the state is marked stopped
        // and the client is notified even when no player exists; without it, this happens only for
        // an initialized player.
        if (getResources().getBoolean(R.bool.stream_player_uses_aac)) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            mediaPlayerIsStopped = true;
            streamPlayerClient.onPlayerStop(streamDescription);
        } else {
            if (isPlayerInitialized()) {
                mediaPlayer.stop();
                mediaPlayerIsStopped = true;
                streamPlayerClient.onPlayerStop(streamDescription);
            } else {
                Log.i("ObtaVik App", "player is not initialized");
            }
        }

        refreshOngoingNotification();
        mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        // Stopping a container item falls back to the earlier stream, unless the user had it
        // stopped.
        revertBackToStreamIfApplicable();
    }

    /**
     * Internal helper method to seek through the audio file
     *
     * @param milis
     */
    public void seekAudioTrackTo(int milis) {
        // While playing, the seek is applied at once; otherwise the position is kept in
        // tempSeekPosition, which only togglePlayPause applies. Uninitialized players ignore the
        // request.
        if (isPlayerInitialized()) {
            if (isPlayerPlaying()) {
                Log.d(this.getClass().toString(), "Seeked while Playing");
                mediaPlayer.seekTo(milis);
            } else {
                Log.d(this.getClass().toString(), "Seeked while Paused");
                tempSeekPosition = milis;
            }
        }
    }

    /**
     * Changes only the player volume; neither currentVolume nor isMutedOnCreate is updated.
     */
    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    public void unMute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1, 1);
        }
    }

    /**
     * Recreates the player for the same stream only while it is initialized and playing, so
     * getStreamQualityUrl reads the current quality preference again; a paused or stopped stream
     * keeps its URL until the next createPlayer.
     */
    private void changedQuality() {
        if (isPlayerInitialized() && isPlayerPlaying() && streamDescription != null) {
            Log.d("ObtaVik App", "Player: changedQuality()");
            createPlayer(streamDescription);
        }
    }

    private void changedVolume(float newVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(newVolume, newVolume);
        }
    }



    /**
     * Releases the audio focus, the mediaplayer and the wifi lock
     */
    public void releasePlayer() {
        // Gives up focus first, then resets, releases and drops the player, and finally releases
        // the wifi lock if held. After this, isPlayerInitialized is false until a new
        // createPlayer.
        mAudioFocusHelper.abandonFocus();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
        }
    }

    /**
     * Returns true if the media player is not null and a stream or audio container is set.
     */
    public boolean isPlayerInitialized() {
        // Both conditions are needed: a player alone is not enough, because isPlayerInitialized is
        // also used to gate intent commands, seeks and stops.
        return mediaPlayer != null && (streamDescription != null || containerAudio != null);
    }

    /**
     * Returns the meta data of the current song
     *
     * @return meta data
     */
    public StreamMetaData getCurrentSong() {
        return streamMetaData;
    }

    public void setCurrentSong(StreamMetaData streamMetaData) {
        // The argument must not be null, since the log line dereferences it. Newness is decided by
        // reference, so passing the same instance again returns early, while a different object
        // with equal content counts as a new song and resets the cover.
        Log.d("ObtaVik App", "playlist: setCurrentSong to " + streamMetaData.getTitle());

        if (this.streamMetaData != streamMetaData) {
            this.streamMetaData = streamMetaData;
            streamMetaBitmap = null;
        } else {
            return;
        }

        // update cover picture
        if (!streamMetaData.getCover().isEmpty()) {
            Picasso.with(this).load(streamMetaData.getCover()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    streamMetaBitmap = bitmap;
                    refreshOngoingNotification();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }
        streamPlayerClient.onPlayerNewCurrentSong(streamDescription, streamMetaData);
        refreshOngoingNotification();
    }

    /**
     * Returns the current seek position of the current sound file
     *
     * @return int milliseconds
     */
    public int getElapsedTime() {
        int elapsedTime = 0;

        // Any failure, including a null player, yields 0 instead of propagating.
        try {
            elapsedTime = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
        }

        return elapsedTime;
    }

    /**
     * Returns the total seek duration of the current sound file
     *
     * @return int milliseconds
     */
    public int getTotalTrackDuration() {
        int duration = 0;

        try {
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
        }

        return duration;
    }

    /**
     * Returns the current volume
     *
     * @return float percentage value between 0-1, e.g. 0.2f
     */
    public float getCurrentVolume() {
        // This is the level that onGainedAudioFocus restores after ducking; changedVolume, mute
        // and unMute do not update it.
        return currentVolume;
    }

    /**
     * Returns the container audio (if any)
     * @return null if stream
     */
    public ContainerAudio getContainerAudio() {
        return this.containerAudio;
    }

    // Local Binder
    public class StreamPlayerBinder extends Binder {
        /**
         * Returns the outer service, so bound clients in the same process call its methods
         * directly.
         */
        public StreamPlayerService getService() {
            return StreamPlayerService.this;
        }
    }

    /**
     * Implementation when the user regains audio focus
     */
    @Override
    public void onGainedAudioFocus() {
        Log.i("ObtaVik App", "gained audio focus");
        // media player instantiated and playing
        if (isPlayerInitialized() && isPlayerPlaying()) {
            mAudioFocus = AudioFocus.Focused;
            changedVolume(currentVolume);
        }
    }

    /**
     * Called once the user loses audio focus
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        Log.i("ObtaVik App", "lost audio focus");
        // A transient loss that allows ducking lowers the volume. Any other loss pauses through
        // pausePlayer(true), which may also hand a container item back to the stream.
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

        // lower the volume or pause media player with new focus settings
        if (canDuck) {
            if (mediaPlayer != null) {
                changedVolume(DUCK_VOLUME);
            }
        } else
            pausePlayer(true);
    }


    /**
     * Tracks the service's own view of focus; startPlayer requests focus again only in
     * NoFocusNoDuck.
     */
    enum AudioFocus {
        NoFocusNoDuck, // we don't have audio focus, and can't duck
        NoFocusCanDuck, // we don't have focus, but can play at a low volume
        Focused // we have full audio focus
    }

    public boolean isVideoInterruptedStream() {
        return videoInterruptedStream;
    }

    public void setVideoInterruptedStream(boolean videoInterruptedStream) {
        // if state to be set is true (and not explicitly false) and if current state is true (playing)
        this.videoInterruptedStream = videoInterruptedStream && isPlayerPlaying();
    }

    /**
     * Checks if the music player has been initialized
     * with the current stream object
     *
     * @param streamDescription
     * @return
     */
    public boolean isPlayerInitialized(StreamDescription streamDescription) {
        // Matches only in stream mode with the same stream id; while a container item plays, this
        // returns false even for the stream that was active before.
        return isPlayerInitialized() && this.streamDescription != null
                && this.streamDescription.getId() == streamDescription.getId() && containerAudio == null;
    }

    public boolean isPlayerInitialized(ContainerAudio containerAudio) {
        return isPlayerInitialized() && this.containerAudio != null
                && this.containerAudio.getId() == containerAudio.getId();
    }

    public boolean isPlayerPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    public boolean isPlayerPaused() {
        // With no player, isPlayerPaused and isPlayerStopped both return true;
        // createPlayer(ContainerAudio) relies on this when it records whether the stream was
        // inactive.
        return mediaPlayer == null ? true : mediaPlayerIsPaused;
    }

    public boolean isPlayerStopped() {
        return mediaPlayer == null ? true : mediaPlayerIsStopped;
    }

    public boolean isStreamIsAlarmClock() {
        return streamIsAlarmClock;
    }

    public boolean isMediaPlayerIsPrepared() {
        return mediaPlayerIsPrepared;
    }

    private void revertBackToStreamIfApplicable() {
        // Applies only when a container item is active and a stream was set before it. The
        // container client is told that the item stopped, and the stream is recreated through
        // createPlayer, which also clears container mode, unless the user had stopped it.
        if (containerAudio != null && this.streamDescription != null) {
            if (audioContainerClient != null) {
                audioContainerClient.onPlayerStopped(containerAudio);
            }
            if (!streamWasStoppedByTheUser) {
                Log.d("ObtaVik App", "Player: revertBackToStreamIfApplicable()");
                createPlayer(this.streamDescription);
            }
        } else if (!streamWasStoppedByTheUser) {
        }
    }



}

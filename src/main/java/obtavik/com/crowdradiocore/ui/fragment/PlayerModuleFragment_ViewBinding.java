/*
 * Connects PlayerModuleFragment's view fields to views in an inflated layout, and later
 * disconnects them. The constructor looks up each view by id; the required lookups throw if a view
 * is missing or has the wrong type, while the buffering view may come back null. The settings view
 * gets a touch listener that forwards to the fragment's onStreamSettingsTouch. unbind nulls every
 * field, removes that listener and throws if called a second time.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.StreamBufferingLoadingView;

public class PlayerModuleFragment_ViewBinding implements Unbinder {
    private PlayerModuleFragment target;

    /**
     * Kept so unbind can remove the touch listener after the fragment's field has been nulled.
     */
    private View streamSettingsView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public PlayerModuleFragment_ViewBinding(final PlayerModuleFragment target, View source) {
        this.target = target;

        target.inactiveView = Utils.findRequiredView(source, R.id.fragment_player_module_info_inactive, "field 'inactiveView'");
        target.activeView = Utils.findRequiredView(source, R.id.fragment_player_module_info_active, "field 'activeView'");
        target.streamPlayPause = Utils.findRequiredViewAsType(source, R.id.fragment_player_module_info_play_pause, "field 'streamPlayPause'", ImageView.class);
        target.streamLike = Utils.findRequiredViewAsType(source, R.id.fragment_player_module_info_like, "field 'streamLike'", ImageView.class);

        View view;
        // The description text is used only in the exception message when the id is missing.
        view = Utils.findRequiredView(source, R.id.fragment_player_module_info_settings, "field 'streamSettings' and method 'onStreamSettingsTouch'");
        target.streamSettings = Utils.castView(view, R.id.fragment_player_module_info_settings, "field 'streamSettings'", ImageView.class);
        streamSettingsView = view;
        // Returns whatever onStreamSettingsTouch returns; that method returns false, so the
        // fragment's click listener on the same view still fires.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onStreamSettingsTouch(p0, p1);
            }
        });

        target.streamLogo = Utils.findRequiredViewAsType(source, R.id.fragment_player_module_inactive_stream_logo, "field 'streamLogo'", ImageView.class);
        target.albumCover = Utils.findRequiredViewAsType(source, R.id.fragment_player_module_active_album_logo, "field 'albumCover'", ImageView.class);
        target.streamNameInactive = Utils.findRequiredViewAsType(source, R.id.fragment_player_module_inactive_stream_name, "field 'streamNameInactive'", TextView.class);
        target.streamNameActive = Utils.findRequiredViewAsType(source, R.id.fragment_player_module_active_stream_name, "field 'streamNameActive'", TextView.class);
        target.artistName = Utils.findRequiredViewAsType(source, R.id.fragment_player_module_active_artist_name, "field 'artistName'", TextView.class);
        target.songName = Utils.findRequiredViewAsType(source, R.id.fragment_player_module_active_song_name, "field 'songName'", TextView.class);
        // Optional lookup: null when the template lacks this id, which the fragment checks before
        // each use.
        target.buffering = Utils.findOptionalViewAsType(source, R.id.fragment_player_module_active_buffering, "field 'buffering'", StreamBufferingLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerModuleFragment target = this.target;
        // A second unbind fails here because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inactiveView = null;
        target.activeView = null;
        target.streamPlayPause = null;
        target.streamLike = null;
        target.streamSettings = null;
        target.streamLogo = null;
        target.albumCover = null;
        target.streamNameInactive = null;
        target.streamNameActive = null;
        target.artistName = null;
        target.songName = null;
        target.buffering = null;

        // Clears the touch listener last, so the view no longer calls back into the unbound
        // fragment.
        streamSettingsView.setOnTouchListener(null);
        streamSettingsView = null;
    }
}

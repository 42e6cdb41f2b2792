/*
 * Binds the five views of a playlist row into a PlaylistListAdapter.PlaylistViewHolder and clears
 * them again. ButterKnife.bind in the holder's constructor finds this class by the holder's binary
 * name plus _ViewBinding and runs its constructor, which looks each view up by id in source.
 * unbind nulls the same fields and may run only once.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class PlaylistListAdapter$PlaylistViewHolder_ViewBinding implements Unbinder {
  private PlaylistListAdapter.PlaylistViewHolder target;

  @UiThread
  public PlaylistListAdapter$PlaylistViewHolder_ViewBinding(PlaylistListAdapter.PlaylistViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when source lacks the id or holds a view of another type, and the quoted
    // field text names the field in that error.
    target.artistName = Utils.findRequiredViewAsType(source, R.id.listview_stream_meta_item_artist_name, "field 'artistName'", TextView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.listview_stream_meta_item_song_name, "field 'songName'", TextView.class);
    target.shortMediaStory = Utils.findRequiredViewAsType(source, R.id.listview_stream_meta_item_short_media_story, "field 'shortMediaStory'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.listview_stream_meta_item_time, "field 'time'", TextView.class);
    target.albumCover = Utils.findRequiredViewAsType(source, R.id.listview_stream_meta_item_cover, "field 'albumCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistListAdapter.PlaylistViewHolder target = this.target;
    // The reference is read before being cleared, so a second unbind sees null here and throws
    // instead of touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.artistName = null;
    target.songName = null;
    target.shortMediaStory = null;
    target.time = null;
    target.albumCover = null;
  }
}

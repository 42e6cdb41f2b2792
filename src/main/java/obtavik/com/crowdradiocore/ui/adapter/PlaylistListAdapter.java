/*
 * Fills each row of a station's playlist from a list of StreamMetaData, labelling and coloring
 * rows by whether the entry is playing now. getView reuses a recycled row through the
 * PlaylistViewHolder stored in its tag, or inflates one and binds a new holder via ButterKnife. It
 * then writes the time, cover, artist, title, optional short story and branding colors. Every one
 * of these is set on each call, including blank and hidden states, so a recycled row keeps none of
 * a previous entry's text or colors. getCount reads the same streamMeta list, since the superclass
 * was built without one.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.models.response.appstart.StreamSingleBranding;
import obtavik.com.models.response.streams.StreamMetaData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * List Adapter for the playlist of a specific station.
 */
public class PlaylistListAdapter extends ArrayAdapter {

    /**
     * Rows come from this list, not from ArrayAdapter's own storage; branding supplies the
     * fallback cover and both color pairs.
     */
    private List<StreamMetaData> streamMeta;
    private Context context;
    private StreamSingleBranding branding;

    private LayoutInflater inflater;

    public PlaylistListAdapter(Context _context, List<StreamMetaData> _streamMeta, StreamSingleBranding _branding) {
        super(_context, R.layout.listview_stream_meta_item);
        streamMeta = _streamMeta;
        context = _context;
        branding = _branding;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Fills the content of the list item of the playlist
     *
     * @param _position    Position of the listitem
     * @param _convertView Listitem (reused via the ViewHolder pattern)
     * @param _parent      Parent viewgroup of the listitem
     * @return The filled listitem
     */

    @Override
    public View getView(final int _position, View _convertView, ViewGroup _parent) {

        PlaylistViewHolder viewHolder;

        //viewHolder pattern for performance optimizations while populating
        if (_convertView != null) {
            // The tag is set only on freshly inflated rows, so any view handed back here already
            // carries its holder.
            viewHolder = (PlaylistViewHolder) _convertView.getTag();
        } else {
            _convertView = LayoutInflater.from(context).inflate(R.layout.listview_stream_meta_item, _parent, false);
            viewHolder = new PlaylistViewHolder(_convertView);
            _convertView.setTag(viewHolder);
        }
        StreamMetaData streamMetaData = streamMeta.get(_position);
        Date date = FormatHelper.getDate(streamMetaData.getBegin());
        // Entries marked present show the playing-now text. Others show their begin time as HH:mm
        // in Berlin time, whatever the device zone: a Date for 18:30 UTC reads 20:30 in summer and
        // 19:30 in winter. With no date the text is blanked.
        if(streamMetaData.getSequence() == StreamMetaData.SequenceOptions.present) {
            viewHolder.time.setText(context.getString(R.string.stream_player_playing_now));
        } else if (date != null){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.GERMANY);
            TimeZone tz = TimeZone.getTimeZone("Europe/Berlin");
            sdf.setTimeZone(tz);
            viewHolder.time.setText(sdf.format(date));
        } else {
            viewHolder.time.setText("");
        }

        // A non-empty cover URL is loaded, otherwise the station's brand image fills the slot,
        // scaled to the view by fit().
        if (streamMetaData.getCover() != null && !streamMetaData.getCover().isEmpty())
            Picasso.with(context).load(streamMetaData.getCover()).fit().into(viewHolder.albumCover);
        else {
            Picasso.with(context).load(branding.getBrandImageUrl()).fit().into(viewHolder.albumCover);
        }
        viewHolder.artistName.setText(streamMetaData.getArtist());
        // Selecting the TextView lets it scroll as a marquee when its layout ellipsizes with
        // marquee.
        viewHolder.artistName.setSelected(true);
        viewHolder.songName.setText(streamMetaData.getTitle());
        viewHolder.songName.setSelected(true);
        // The story row shows only when the resource flag is on and the text holds more than
        // whitespace; the first isEmpty also catches null before trim is called. Otherwise the row
        // is hidden and its text cleared.
        if(context.getResources().getBoolean(R.bool.stream_player_design_playlist_use_third_row_for_shortmediastory)
                && !TextUtils.isEmpty(streamMetaData.getShortmediastory())
                && !TextUtils.isEmpty(streamMetaData.getShortmediastory().trim())) {
            viewHolder.shortMediaStory.setVisibility(View.VISIBLE);
            viewHolder.shortMediaStory.setText(streamMetaData.getShortmediastory());
            viewHolder.shortMediaStory.setSelected(true);
        } else {
            viewHolder.shortMediaStory.setVisibility(View.GONE);
            viewHolder.shortMediaStory.setText("");
        }

        int textColor, tintColor;
        // The playing entry uses the 02 text and tint colors, all others the 01 pair.
        // Color.parseColor throws IllegalArgumentException on a string that is neither a #-hex
        // color nor a known color name.
        if (streamMetaData.getSequence() == StreamMetaData.SequenceOptions.present) {
            textColor = Color.parseColor(branding.getTextColor02());
            tintColor = Color.parseColor(branding.getTintColor02());
        } else {
            textColor = Color.parseColor(branding.getTextColor01());
            tintColor = Color.parseColor(branding.getTintColor01());
        }
        viewHolder.time.setTextColor(textColor);
        viewHolder.songName.setTextColor(textColor);
        viewHolder.shortMediaStory.setTextColor(textColor);
        viewHolder.artistName.setTextColor(textColor);
        _convertView.setBackgroundColor(tintColor);

        return _convertView;
    }

    /**
     * The count follows streamMeta so it matches the positions getView indexes.
     */
    @Override
    public int getCount() {
        return streamMeta.size();
    }

    /**
     * Class for the ViewHolder pattern applied on the view of the playlist to avoid a slow scrolling behavior on view creation.
     */
    static class PlaylistViewHolder {

        /**
         * Fields are package-private so the binding class in this package can assign and clear
         * them.
         */
        @BindView(R.id.listview_stream_meta_item_artist_name)
        TextView artistName;
        @BindView(R.id.listview_stream_meta_item_song_name)
        TextView songName;
        @BindView(R.id.listview_stream_meta_item_short_media_story)
        TextView shortMediaStory;
        @BindView(R.id.listview_stream_meta_item_time)
        TextView time;
        @BindView(R.id.listview_stream_meta_item_cover)
        ImageView albumCover;

        /**
         * Constructor for the ViewHolder pattern.
         *
         * @param _view The target view.
         */
        public PlaylistViewHolder(View _view) {
            ButterKnife.bind(this, _view);
        }
    }
}

/*
 * Shows the locally liked songs as the children of a settings group. getChildCount reloads the
 * list from SongLikeSharedPreferenceManager into the songs field, and getChildView calls it again
 * before reading that field, so each row reflects the stored list when it is built. A long press
 * opens a confirm dialog whose delete button removes the song through SongLikeHelper, then
 * collapses and expands the group so the rows are rebuilt. getGroupView must run before the
 * children are built, because it sets the text color they use.
 */
package obtavik.com.crowdradiocore.audio.streamsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import obtavik.com.crowdradiocore.Helper.SongLikeHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CATextView;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.SongLikeSharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class StreamLikeLocalList implements IStreamSettings {

    /**
     * Set by getGroupView; until then it is 0, which as a color is fully transparent.
     */
    private int brandingTextColor;
    /**
     * Reloaded by every getChildCount call; getChildView reads it by position.
     */
    List<String> songs;

    @Override
    public View getGroupView(Context context) {
        brandingTextColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getMainTextColor());
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_stream_settings_header, null);

        TextView header = (TextView)view.findViewById(R.id.view_stream_settings_header_header);
        header.setText(context.getString(R.string.stream_like_liked_song));
        header.setTextColor(brandingTextColor);

        return view;
    }

    @Override
    public int getChildCount(Context context) {
        // loaded with the count, so a song liked since the header was built is counted
        songs = SongLikeSharedPreferenceManager.getSongs(context);

        // A null result from storage is treated as an empty list, giving zero children.
        if (songs == null)
            songs = new ArrayList<>();

        return songs.size();
    }

    @Override
    public View getChildView(final Context context,final int groupPosition,final int childPosition, final ExpandableListView listView) {
        TextView view = new CATextView(context);
        // A position past the fresh count, which can happen if a song was deleted after the list
        // asked for children, gets an empty zero-height row instead of an index error.
        if (childPosition >= getChildCount(context)) {
            view.setMaxHeight(0);
        } else {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            view.setGravity(Gravity.LEFT);
            view.setTextSize(14f);
            // Padding is in raw pixels, so its visual size varies with screen density.
            view.setPadding(15, 15, 15, 15);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // The text comes from songs as just reloaded by the getChildCount check above, so
            // childPosition is in range here.
            final SpannableStringBuilder str = new SpannableStringBuilder(songs.get(childPosition));
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, songs.get(childPosition).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(str);
            view.setTextColor(brandingTextColor);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    viewHelper.showDialog(context,
                            str.toString(),
                            context.getString(R.string.stream_like_local_delete_from_your_likes),
                            context.getString(R.string.stream_like_local_keep),
                            null,
                            context.getString(R.string.stream_like_local_delete),
                            new DialogInterface.OnClickListener() {
                                // Deletes by the string at childPosition in the list as loaded by
                                // the last getChildCount call.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //delete the song for the child view
                                    SongLikeHelper.deleteSong(context, songs.get(childPosition));
                                    //close the group view
                                    listView.collapseGroup(groupPosition);
                                    //reopen the group view information
                                    listView.expandGroup(groupPosition);
                                }
                            }, null, true);
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        }
        return view;
    }
}

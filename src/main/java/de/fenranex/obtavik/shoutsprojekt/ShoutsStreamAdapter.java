/*
 * Drives a RecyclerView that shows a stream of shouts, with advertising rows mixed in.
 * onCreateViewHolder inflates a shout or advertising layout and wires the click listeners once per
 * holder. onBindViewHolder stores the row's shout in a shared field and then runs
 * setupHolderDesign and setupHolderData in that order. Data changes go through set, insert,
 * replace and remove, which edit the backing LinkedList, and all but replace send the matching
 * notify call. User actions go to the Listener given to setListener, and each handler looks up the
 * shout by the holder's current adapter position when it fires.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ColorHelper;
import obtavik.com.helper.helper.DeviceHelper;

import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.api.models.Vote;
import de.fenranex.obtavik.shoutsprojekt.api.models.VotesController;
import de.fenranex.obtavik.shoutsprojekt.ui.fonts.TypefaceUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.views.ShoutsImageButton;

import hirondelle.date4j.DateTime;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Uses the base RecyclerView.ViewHolder type because two unrelated holder classes share this
 * adapter, and each use casts by view type.
 */
public class ShoutsStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set at the start of each onBindViewHolder and read by setupHolderData for the same row.
     * Click callbacks must not use it, because by then it holds whichever row was bound last.
     */
    private Shout shout;
    /**
     * Set by setupHolderDesign: white for image shouts, font key color 1 otherwise. Later in the
     * same bind, loadUserToHolder reads it to tint the role icon, so design must run before data.
     */
    int keyColor;
    /**
     * getItemViewType in this class returns only TYPE_SHOUT or TYPE_ADVERTISING.
     * onCreateViewHolder gives TYPE_ANSWER the shout layout as well.
     */
    static final protected int TYPE_SHOUT = 0;
    static final protected int TYPE_ANSWER = 1;

    static final protected int TYPE_ADVERTISING = 2;

    // variables
    private final LinkedList<Shout> shoutList;
    private final Context mContext;
    /**
     * In detail view the more button is shown and the description of an image shout appears below
     * the image. Outside it, both are hidden.
     */
    private final boolean mIsDetailView;

    /**
     * May be null. Every click handler checks it before forwarding.
     */
    private Listener mListener;


    /**
     * The list starts empty, and rows appear only through set or insert.
     */
    protected ShoutsStreamAdapter(final Context context, final boolean isDetailView) {
        mContext = context;
        mIsDetailView = isDetailView;
        shoutList = new LinkedList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder toReturn;

        // Any view type other than shout or answer falls through to the advertising layout.
        if (viewType == TYPE_SHOUT || viewType == TYPE_ANSWER) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.vh_shout, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            toReturn = viewHolder;

            // Set click listeners for votes, report and the whole element
            setupHolderOnClick(viewHolder);

        } else {

            View view = LayoutInflater.from(mContext).inflate(R.layout.vh_advertising, parent, false);
            ViewHolderAdvertising viewHolder = new ViewHolderAdvertising(view);
            toReturn = viewHolder;
        }

        return toReturn;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {

        final int position = pos;

        shout = getShout(position);

        // The advertising path runs only for a non-null ad item. Every other case casts the holder
        // to ViewHolder.
        if (shout != null && getItemViewType(position) == TYPE_ADVERTISING) {

            ViewHolderAdvertising viewHolderAdvertising = (ViewHolderAdvertising) holder;
            // The ad content is filled by an outside callback, which gets the holder and populates
            // its public views.
            ShoutsIntegration.sAdvertisingCallback.getView(viewHolderAdvertising);

        } else {

            final ViewHolder viewHolder = (ViewHolder) holder;
            // Order matters: setupHolderDesign sets keyColor, which setupHolderData reads through
            // loadUserToHolder.
            setupHolderDesign(viewHolder);
            setupHolderData(viewHolder);
        }
    }

    private void setupHolderData(final ViewHolder holder) {

        // date & time
        holder.setTime(shout.created);

        // votes and topvotes, scores, ...

        holder.setVotes(shout, false);
        // Both counters are set without animation on bind. The animate flag is for live updates
        // after a vote.
        holder.setTopVotes(shout.top, false);
        holder.setAnswers(shout.answers);

        // set user name
        holder.usernameTextView.setText(shout.userName);

        // more-button only in detail view and not for user "667"
        holder.more.setVisibility(("667".equals(shout.user) || !mIsDetailView) ? View.GONE : View.VISIBLE);

        // Long click opens the image fullscreen
        if (shout.image != null) {

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    // Resolved at click time because the holder may since have been rebound to
                    // another row. If the row was removed, getAdapterPosition returns -1, getShout
                    // returns null and nothing opens.
                    final Shout shoutLong = getShout(holder.getAdapterPosition());

                    if (shoutLong != null) {

                        Intent intent = new Intent(mContext, ImageActivity.class);
                        intent.putExtra("KEY_IMAGE_URL", String.format("%s_%s", shoutLong.image.getUrl(), DeviceHelper.getSuitableResolution(shoutLong.image.getResolutions(), ShoutsIntegration.screenWidth)));
                        mContext.startActivity(intent);

                        // The first long click stores a flag and refreshes every row, so each
                        // image row re-runs the check below and hides the fullscreen hint.
                        if (!ShoutsSharedPreferenceManager.userLongClickedOnImage(mContext)) {

                            ShoutsSharedPreferenceManager.saveUserLongClickedOnImage(mContext, true);
                            notifyDataSetChanged();
                        }
                    }

                    // Consumed, so the item's click listener does not fire as well.
                    return true;
                }
            });
        } else {

            // Holders are recycled, so a text-only row must drop a long-click listener left from
            // an earlier image row.
            holder.itemView.setOnLongClickListener(null);
        }

        // image
        if (shout.image != null) {

            holder.shoutImage.setVisibility(View.VISIBLE);
            holder.shoutImageOverlay.setVisibility(View.VISIBLE);


            // Picasso keeps Target objects only weakly. Storing this one as the ImageView's tag
            // keeps it alive until the bitmap arrives.
            Target target = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    holder.shoutImage.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            holder.shoutImage.setTag(target);

            Picasso.with(mContext).
                    load(String.format(
                            "%s_%s",
                            shout.image.getUrl(),
                            DeviceHelper.getSuitableResolution(shout.image.getResolutions(), ShoutsIntegration.screenWidth))).
                    resize(ShoutsIntegration.screenWidth, ShoutsIntegration.screenWidth / 2).
                    centerCrop().
                    into((Target) holder.shoutImage.getTag());

            // The hint is shown on every image row until the user has long-clicked an image once.
            if (!ShoutsSharedPreferenceManager.userLongClickedOnImage(mContext)) {

                holder.relativeLayoutMessage.setVisibility(View.VISIBLE);
                holder.textViewMessage.setText(R.string.shouts_message_image_fullscreen);

            } else {
                holder.relativeLayoutMessage.setVisibility(View.INVISIBLE);
            }

            // set description to null
            holder.setDescription(null);

            // description visibility
            if (Check.notEmpty(shout.description) && mIsDetailView) {

                holder.textViewDescriptionBottom.setVisibility(View.VISIBLE);
                holder.textViewDescriptionBottom.setText(shout.description);


            } else {
                holder.textViewDescriptionBottom.setVisibility(View.GONE);
            }

        } else {

            holder.shoutImage.setVisibility(View.GONE);
            holder.shoutImageOverlay.setVisibility(View.GONE);
            holder.relativeLayoutMessage.setVisibility(View.INVISIBLE);

            holder.setDescription(shout.description);
        }

        // For default shouts, time, role row, avatar and role icon are hidden. loadUserToHolder
        // runs afterwards and sets the role icon's visibility again from the role.
        if (shout.isDefaultShout) {

            holder.time.setVisibility(View.INVISIBLE);
            holder.linearLayoutUserRole.setVisibility(View.GONE);
            holder.profilePicImageView.setVisibility(View.GONE);
            holder.userRoleImagView.setVisibility(View.GONE);


        } else {

            holder.time.setVisibility(View.VISIBLE);
            holder.linearLayoutUserRole.setVisibility(View.VISIBLE);
            holder.profilePicImageView.setVisibility(View.VISIBLE);
            holder.userRoleImagView.setVisibility(View.VISIBLE);
        }


        // Role 50 gets the avatar placeholder and moderator icon. Role 100 gets the app icon as
        // placeholder and the creator icon. Any other role passes 0, so no role icon is shown.
        switch (shout.userRole) {

            case 50: {

                loadUserToHolder(holder, shout.userImage != null ? shout.userImage.getImageUrl() : null, R.drawable.profile_avatar, R.drawable.ic_profile_moderator);

                break;

            }
            case 100: {

                loadUserToHolder(holder, shout.userImage != null ? shout.userImage.getImageUrl() : null, ShoutsIntegration.getAppIconResource(), R.drawable.ic_profile_creator);

                break;

            }
            default: {

                loadUserToHolder(holder, shout.userImage != null ? shout.userImage.getImageUrl() : null, R.drawable.profile_avatar, 0);

                break;

            }
        }


        // Rows by roles 50 and 100 get a shifted background: darker when the base background is
        // bright (above 127), lighter otherwise. All other rows use the base color.
        if (shout.userRole == 50 || shout.userRole == 100) {

            if (ColorHelper.getBrightness(ShoutsIntegration.getBackgroundColor()) > 127) {

                holder.outer.setBackgroundColor(ColorHelper.darken(ShoutsIntegration.getBackgroundColor(), 0.9f));

            } else {

                holder.outer.setBackgroundColor(ColorHelper.lighter(ShoutsIntegration.getBackgroundColor(), 0.1f));
            }

        } else {
            holder.outer.setBackgroundColor(ShoutsIntegration.getBackgroundColor());
        }

        // state
        holder.setState(shout.state, shout.image != null);
    }

    private void setupHolderDesign(final ViewHolder holder) {

        // The overlay is as wide as the screen and a quarter of its height tall, with a
        // quarter-width top margin. At width 1080 it spans 270 to 540, the lower half of the
        // 540-high thumbnail.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ShoutsIntegration.screenWidth, ShoutsIntegration.screenWidth / 4);
        layoutParams.setMargins(0, ShoutsIntegration.screenWidth / 4, 0, 0);
        holder.shoutImageOverlay.setLayoutParams(layoutParams);


        TypefaceUtils.apply(holder.textViewDescriptionBottom, "SourceSansPro-Regular.ttf");
        TypefaceUtils.apply(holder.textViewMessage, "SourceSansPro-Regular.ttf");

        // The image check uses the shout found through the holder's adapter position, not the
        // shared field set in onBindViewHolder.
        Shout shout = getShout(holder.getAdapterPosition());

        // font key color 1 for description, white elements on images
        keyColor = shout.image != null ? Color.WHITE : ShoutsIntegration.getFontKeyColor1();
        // Both description views always use font key color 1. Only the counters, time, more button
        // and user name switch to white on image rows.
        holder.description.setTextColor(ShoutsIntegration.getFontKeyColor1());
        holder.textViewDescriptionBottom.setTextColor(ShoutsIntegration.getFontKeyColor1());

        // key color for elements
        holder.votes.setTextColor(keyColor);
        holder.replies.setTextColor(keyColor);
        holder.topvotes.setTextColor(keyColor);
        holder.time.setTextColor(keyColor);
        holder.more.setColorFilter(keyColor, PorterDuff.Mode.MULTIPLY);

        // The spacer color does not depend on the image.
        holder.spacer.setBackgroundColor(ShoutsIntegration.getKeyColor1());

        holder.usernameTextView.setTextColor(keyColor);
    }

    private void setupHolderOnClick(final ViewHolder holder) {

        // tap animation for up/down vote
        ViewUtils.tapAnimation(holder.btn_downvote, R.anim.shout_scale_up, R.anim.shout_scale_down);
        ViewUtils.tapAnimation(holder.btn_upvote, R.anim.shout_scale_up, R.anim.shout_scale_down);

        // Arrow down
        holder.btn_downvote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shout and listener are both checked, so a tap on a row already removed, or with
                // no listener set, does nothing.
                final Shout shout = getShout(holder.getAdapterPosition());
                if (shout != null && mListener != null) {
                    mListener.onVote(holder, shout, Vote.Down);
                }
            }
        });

        // Arrow up
        holder.btn_upvote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Shout shout = getShout(holder.getAdapterPosition());
                if (shout != null && mListener != null) {
                    // Any state other than STATE_NOT_VOTED turns a further upvote into a top vote.
                    mListener.onVote(holder, shout, shout.state == Shout.STATE_NOT_VOTED ? Vote.Up : Vote.Top);
                }
            }
        });

        // The report callback is wired on every holder, but the button is hidden outside detail
        // view and for user "667".
        holder.more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Shout shout = getShout(holder.getAdapterPosition());
                if (shout != null && mListener != null) {
                    mListener.onReport(holder, shout);
                }
            }
        });

        // Whole element clickable
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Shout shout = getShout(holder.getAdapterPosition());

                if (shout != null && mListener != null) {
                    mListener.onItemClick(holder, shout);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts ad rows as well, since they live in the same list.
        return shoutList.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Nullable
    protected Shout getShout(final int position) {
        // Returns null for -1 (RecyclerView.NO_POSITION) and for any index past the end, so stale
        // holder positions are safe to pass.
        return position >= 0 && position < shoutList.size() ? shoutList.get(position) : null;
    }

    @Override
    public int getItemViewType(final int position) {

        // Unlike getShout there is no range check, so position must be a valid index into the
        // list.
        if (shoutList.get(position).isAdvertising) {

            return TYPE_ADVERTISING;

        } else {

            return TYPE_SHOUT; // answers use the shout layout as well
        }
    }

    /**
     * Linear scan using equals. Returns the first match or -1. The cost grows with list length,
     * and LinkedList.get inside loops adds to it.
     */
    private int getPosition(Shout $shout) {
        int i = 0;
        for (final Shout shout : shoutList) {
            if (shout.equals($shout))
                return i;
            ++i;
        }
        return -1;
    }

    // Add elements to datalist
    void set(final List<Shout> newItems) {

        // Count previous and new count;
        int countOld = getItemCount();
        // Keeps the longest common prefix and replaces everything after it. For old [A,B,C] and
        // new [A,B,D,E], i stops at 2, C is removed, and D and E are appended. This sends
        // remove(2,1) and insert(2,2).
        int countNew = newItems.size();

        int minValue;
        int i = 0;
        for (minValue = Math.min(countOld, countNew); i < minValue; ++i) {
            final Shout item = shoutList.get(i);
            final Shout newItem = newItems.get(i);
            if (!item.equals(newItem))
                break;
        }

        // The last countOld - i elements are exactly indices i to countOld-1, so trimming from the
        // end removes the differing suffix.
        for (int j = i; j < countOld; ++j) {
            shoutList.removeLast();
        }

        // Removal is reported before the insert so RecyclerView sees the positions in the order
        // they changed. Equal lists send two ranges of count 0.
        notifyItemRangeRemoved(i, countOld - i);

        for (int j = i; j < countNew; ++j) {
            shoutList.add(newItems.get(j));
        }

        notifyItemRangeInserted(i, countNew - i);
    }

    // Methods for stream-interaction
    void replace(int pos, Shout shout) {
        // Indexes outside the list (-1 for a row no longer shown) are ignored. No notify is sent,
        // so the caller must refresh the row.
        if (pos >= 0 && pos < shoutList.size()) {
            // Remove then add at the same index swaps the element in place without shifting its
            // neighbours.
            shoutList.remove(pos);
            shoutList.add(pos, shout);
        }
    }

    int insert(final Shout shout) {
        shoutList.add(shout);
        // Appends at the end and returns the new last index, e.g. 3 when the list held 3 items.
        notifyItemInserted(shoutList.size() - 1);
        return shoutList.size() - 1;
    }

    int insert(final int newPosition, final Shout shout) {
        // newPosition must lie between 0 and size. LinkedList.add throws IndexOutOfBoundsException
        // otherwise, before any notify is sent.
        shoutList.add(newPosition, shout);
        notifyItemInserted(newPosition);
        return newPosition;
    }

    void remove(final Shout shout) {
        // Found by equals, not identity. A shout not in the list is ignored without a notify.
        final int oldPosition = getPosition(shout);
        if (oldPosition > -1) {
            shoutList.remove(oldPosition);

            notifyItemRemoved(oldPosition);
        }
    }

    /**
     * Checks if a spacer should be drawn below the shout (all but the last one)
     */
    boolean shouldDrawSpacer(int position) {
        // Every row except the last gets a spacer. With 5 items, positions 0 to 3 return true and
        // position 4 returns false.
        return position < getItemCount() - 1;
    }

    boolean shouldRandomizeAlpha(int position) {
        return true;
    }

    /**
     * Checks if the item at the position is enabled
     */
    boolean isEnabled(int position) {
        return true;
    }

    /**
     * Notify the adapter, that an advertising-element should be refreshed
     */
    void refreshAdvertising() {
        // Each ad row is marked changed, so onBindViewHolder runs again and asks the advertising
        // callback to redraw it.
        for (int i = 0; i < shoutList.size(); i++) {
            if (shoutList.get(i).isAdvertising) {
                notifyItemChanged(i);
            }
        }
    }

    void setListener(final Listener listener) {
        // Passing null stops all click forwarding, because every handler checks for a listener.
        mListener = listener;
    }

    /**
     * The same Target handles both the remote image and the placeholder resource, so either one is
     * shown cropped to a circle. The role icon is tinted with keyColor, which setupHolderDesign
     * must have set earlier in the same bind.
     */
    private void loadUserToHolder(final ViewHolder holder, final String imageUrl, final int placeHolderImage, final int userRoleIcon) {

        Target targetUser = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                RoundedBitmapDrawable userRoundedBitmap = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                userRoundedBitmap.setCircular(true);
                holder.profilePicImageView.setImageDrawable(userRoundedBitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // The tag holds a strong reference so Picasso's weakly held target survives until the load
        // completes.
        holder.profilePicImageView.setTag(targetUser);

        if (imageUrl != null) {

            Picasso.with(mContext).load(imageUrl).into(targetUser);

        } else {

            try {

                Picasso.with(mContext).load(placeHolderImage).into(targetUser);

            } catch (Exception ex) {
            }
        }

        // 0 is the sign for "no role icon", passed for ordinary users.
        if (userRoleIcon == 0) {

            holder.userRoleImagView.setVisibility(View.GONE);

        } else {

            holder.userRoleImagView.setVisibility(View.VISIBLE);
            holder.userRoleImagView.setColorFilter(keyColor, PorterDuff.Mode.MULTIPLY);
            Picasso.with(mContext).load(userRoleIcon).into(holder.userRoleImagView);
        }
    }

    /**
     * Click callbacks get both the holder, for updating the row in place, and the shout resolved
     * at click time.
     */
    interface Listener {
        void onItemClick(ViewHolder holder, Shout shout);

        void onVote(ViewHolder holder, Shout shout, Vote vote);

        void onReport(ViewHolder holder, Shout shout);

        void onShoutRemoved(Shout shout);

    }

    /**
     * The views are filled by ButterKnife in the constructor and are null before it runs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.relativelayout_outer)
        LinearLayout outer;

        @BindView(R.id.shout_image)
        ImageView shoutImage;

        @BindView(R.id.shout_image_overlay)
        View shoutImageOverlay;

        @BindView(R.id.shouts_spacer)
        View spacer;

        /**
         * Taken from the item view and used for strings, animations and the daily vote limit.
         */
        private final Context context;

        @BindView(R.id.relativeLayout_message)
        RelativeLayout relativeLayoutMessage;

        @BindView(R.id.textView_message)
        TextView textViewMessage;

        @BindView(R.id.shouts_txt_description)
        TextView description;

        @BindView(R.id.shouts_btn_thumbs_down)
        ShoutsImageButton btn_downvote;

        @BindView(R.id.shouts_btn_thumbs_up)
        ShoutsImageButton btn_upvote;

        @BindView(R.id.profile_picture_imageview)
        ImageView profilePicImageView;

        @BindView(R.id.user_name_textview)
        TextView usernameTextView;

        @BindView(R.id.shouts_txt_time)
        RelativeTimeTextView time;

        @BindView(R.id.shouts_more)
        ImageView more;

        @BindView(R.id.shouts_txt_votes)
        TextView votes;

        @BindView(R.id.shouts_txt_replies)
        TextView replies;

        @BindView(R.id.shouts_txt_topvotes)
        TextView topvotes;

        @BindView(R.id.linearlayout_user_role)
        LinearLayout linearLayoutUserRole;

        @BindView(R.id.user_role_imageview)
        ImageView userRoleImagView;

        @BindView(R.id.textView_description_bottom)
        TextView textViewDescriptionBottom;

        ViewHolder(final View itemView) {

            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        void setView(View view) {

            // Appends a child to the outer layout.
            outer.addView(view);
        }

        void setDescription(String text) {

            description.setText(text);
            TypefaceUtils.apply(description, "SourceSansPro-Regular.ttf");
        }

        void setVotes(Shout shout, final boolean animate) {

            // Shown once there is any vote either way, with the net score as text. Up 5 and down 2
            // shows 3. Up 2 and down 2 stays visible with 0.
            votes.setVisibility(shout.upvotes > 0 || shout.downvotes > 0 ? View.VISIBLE : View.GONE);
            votes.setText(context.getString(R.string.shouts_post_upvotes, shout.upvotes - shout.downvotes));
            TypefaceUtils.apply(votes, "SourceSansPro-Bold.otf");

            if (animate) {

                votes.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shout_scale));
            }
        }

        /**
         * A count of 0 hides the view. With animate, the end listener hides it again once the
         * scale animation ends.
         */
        void setTopVotes(final int count, final boolean animate) {

            if (count == 0) {

                topvotes.setVisibility(View.GONE);

            } else {

                topvotes.setVisibility(View.VISIBLE);
                topvotes.setText(context.getString(R.string.shouts_post_topvotes, count));
                TypefaceUtils.apply(topvotes, "SourceSansPro-Bold.otf");
            }

            if (animate) {

                Animation anim = AnimationUtils.loadAnimation(context, R.anim.shout_scale);

                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (count == 0) {
                            topvotes.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                topvotes.startAnimation(anim);
            }
        }

        void setTime(final DateTime dt) {

            if (dt != null) {

                TypefaceUtils.apply(time, "SourceSansPro-Regular.ttf");
                // The DateTime is read as UTC. A time ahead of the device clock is set to now, so
                // the relative text never shows a future moment.
                long timeMillis = dt.getMilliseconds(TimeZone.getTimeZone("UTC"));

                if (timeMillis > System.currentTimeMillis()) {

                    timeMillis = System.currentTimeMillis();
                }

                time.setReferenceTime(timeMillis);

                // Compares against the text the description view holds at call time.
                // setupHolderData calls this before setting the new description, and later
                // overrides time visibility by isDefaultShout.
                if (description.getText().toString().equals(context.getString(R.string.shouts_empty_stream))) {

                    time.setVisibility(View.INVISIBLE);

                } else {

                    time.setVisibility(View.VISIBLE);
                }
            }
        }

        void setAnswers(final int count) {

            if (count == 0) {

                replies.setVisibility(View.GONE);

            } else {

                replies.setVisibility(View.VISIBLE);
                replies.setText(context.getString(R.string.shouts_post_replies, count));
                TypefaceUtils.apply(replies, "SourceSansPro-Bold.otf");
            }
        }

        /**
         * Beyond the two cases already described: voted up with a daily maximum above 0 keeps
         * upvote enabled and selected, so the next tap sends Vote.Top. Every other state disables
         * both arrows with upvote selected, and the hint is on only when the daily maximum is 0.
         */
        void setState(final int state, final boolean hasImage) {

            // STATE_NOT_VOTED leaves both arrows active. STATE_VOTED_DOWN locks both arrows.
            if (state == Shout.STATE_NOT_VOTED) {

                btn_downvote.setEnabled(true, hasImage);
                btn_downvote.setSelected(false, hasImage);

                btn_upvote.setEnabled(true, hasImage);
                btn_upvote.setSelected(false, hasImage);

            } else if (state == Shout.STATE_VOTED_DOWN) {

                btn_downvote.setEnabled(false, hasImage);
                btn_downvote.setSelected(true, hasImage);

                btn_upvote.setEnabled(false, hasImage);
                btn_upvote.setSelected(false, hasImage);

            } else if (state == Shout.STATE_VOTED_UP && VotesController.getMaxVotesPerDay(context) > 0) {

                btn_downvote.setEnabled(false, hasImage);
                btn_downvote.setSelected(false, hasImage);

                btn_upvote.setEnabled(true, hasImage);
                btn_upvote.setSelected(true, hasImage);

            } else {

                btn_downvote.setEnabled(false, hasImage);
                btn_downvote.setSelected(false, hasImage);

                btn_upvote.setEnabled(false, hasImage);
                btn_upvote.setSelected(true, hasImage);
                btn_upvote.setHintEnabled( VotesController.getMaxVotesPerDay(context) == 0 );
            }
        }
    }

    /**
     * The public fields are filled by the outside advertising callback in onBindViewHolder.
     */
    public static class ViewHolderAdvertising extends RecyclerView.ViewHolder {

        @BindView(R.id.relativelayout_wrapper)
        public RelativeLayout relativeLayoutWrapper;

        @BindView(R.id.textview_badge)
        public TextView textViewBadge;

        @BindView(R.id.imageView_background)
        public ImageView imageViewBackground;

        @BindView(R.id.imageView_icon)
        public ImageView imageViewIcon;

        @BindView(R.id.textview_title)
        public TextView textViewTitle;

        @BindView(R.id.textview_body)
        public TextView textViewBody;

        @BindView(R.id.textview_callToAction)
        public TextView textViewCallToAction;

        @BindView(R.id.shouts_spacer)
        public View spacer;

        @BindView(R.id.ad_choice_badge_relativelayout)
        public RelativeLayout badgeChoiceAdRelativeLayout;

        public ViewHolderAdvertising(final View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

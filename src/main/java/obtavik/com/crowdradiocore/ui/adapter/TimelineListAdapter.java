/*
 * Builds every row of a content timeline from a list of Container objects, choosing one of four
 * row layouts by the container's type string: a shared advertisement, a featured "vibe" shout, a
 * push teaser, or a standard content card. getView inflates a new row on each call and binds it
 * through a ButterKnife holder; the standard card is then filled by a fixed sequence of private
 * setters for image, duration, title, subtitle, date, feedback, share, like and voting. Images
 * load through Picasso into Target objects that are kept as view tags. Like clicks call the
 * network Api and update the local like store, the database and the icon, and report back through
 * the callback given to the constructor.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.database.ContainerDataSource;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ContainerHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.Services.sharingManager;
import obtavik.com.crowdradiocore.controller.advertising.Advertising;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.ContainerActivity;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.custom.CATextView;
import obtavik.com.crowdradiocore.ui.custom.ObtaVikTitleView;
import obtavik.com.crowdradiocore.ui.fragment.TimelineFragment;
import obtavik.com.crowdradiocore.ui.view.VotingView;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.FontUtils;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.helper.helper.NumberHelper;
import obtavik.com.models.request.BaseRequest;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.containerList.subtypes.VotingTask;
import obtavik.com.models.response.shouts.Shout;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.FeedSharedPreferenceManager;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsSharedPreferenceManager;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * ArrayAdapter that ignores its base layout resource and builds each row view itself; the backing
 * list is the List<Container> passed to the constructor.
 */
public class TimelineListAdapter extends ArrayAdapter<Container> {

    /**
     * Used to inflate rows, read resources and configuration, and start activities; the feedback
     * click casts it to Activity.
     */
    private Context context;
    /**
     * Notified with null when a push teaser bitmap has been blurred and shown, and with the
     * container after a like click.
     */
    private IResponseCallback iResponseCallback;
    /**
     * Height in pixels of a vibe row's content, recorded when a teaser bitmap loads; -1 means
     * nothing has been measured yet. It is shared by every vibe row this adapter builds.
     */
    private int tempVibeTeaserHeight = -1;
    /**
     * Shows the warning message when a like or unlike request fails.
     */
    private CANotification notification;

    /**
     * Views of the standard container row layout, also used for advertisement rows. Fields are
     * injected by id, so each one must exist in listview_container_item.
     */
    public static class ViewHolder {

        public ViewHolder(View _view) {
            ButterKnife.bind(this, _view);
        }

        @BindView(R.id.linearlayout_content)
        public LinearLayout linearLayoutContent;
        @BindView(R.id.linearlayout_teaser_image_outer)
        public LinearLayout linearLayoutTeaserImageOuter;
        @BindView(R.id.linearlayout_duration)
        public LinearLayout linearLayoutDuration;
        @BindView(R.id.linearlayout_title)
        public LinearLayout linearLayoutTitle;
        @BindView(R.id.linearlayout_subtitle)
        public LinearLayout linearLayoutSubtitle;
        @BindView(R.id.linearlayout_feedback_share)
        public LinearLayout linearLayoutFeedbackShare;
        @BindView(R.id.ad_choice_badge_relativelayout)
        public RelativeLayout badgeChoiceAdRelativeLayout;
        @BindView(R.id.relativelayout_outer)
        public RelativeLayout relativeLayoutOuter;
        @BindView(R.id.imageview_teaser_image)
        public ImageView teaserImageView;
        @BindView(R.id.imageview_duration)
        public ImageView imageViewDurationIcon;

        @BindView(R.id.include_container_feedback)
        public LinearLayout includeContainerFeedback;
        @BindView(R.id.textview_feedback_count)
        public TextView textViewFeedbackCount;
        @BindView(R.id.imageview_feedback_icon)
        public ImageView imageViewFeedbackIcon;

        @BindView(R.id.include_container_share)
        public LinearLayout includeContainerShare;
        @BindView(R.id.textview_share_count)
        public TextView textViewShareCount;
        @BindView(R.id.imageview_share_icon)
        public ImageView imageViewShareIcon;

        @BindView(R.id.include_container_like)
        public LinearLayout includeContainerLike;
        @BindView(R.id.textview_like_count)
        public TextView textViewLikeCount;
        @BindView(R.id.imageview_like_icon)
        public ImageView imageViewLikeIcon;

        @BindView(R.id.textview_date)
        public TextView textViewDate;

        @BindView(R.id.textview_duration)
        public TextView textViewDuration;
    }

    /**
     * Views of the featured shout row layout, filled from the shout stored in shared preferences.
     */
    public static class ViewHolderVibe {

        public ViewHolderVibe(View _view) {
            ButterKnife.bind(this, _view);
        }

        @BindView(R.id.linearlayout_content)
        public LinearLayout linearLayoutContent;
        @BindView(R.id.imageview_icon)
        public ImageView imageViewIcon;
        @BindView(R.id.imageview_teaser)
        public ImageView imageviewTeaser;
        @BindView(R.id.view_overlay)
        public View viewOverlay;
        @BindView(R.id.textview_quote)
        public CATextView textviewQuote;
        @BindView(R.id.textview_subtitle)
        public CATextView textViewSubtitle;
        @BindView(R.id.imageView_like_icon)
        public ImageView imageViewLike;
        @BindView(R.id.textView_like_count)
        public CATextView textViewLike;
        @BindView(R.id.imageView_comment_icon)
        public ImageView imageViewComment;
        @BindView(R.id.textView_comment_count)
        public CATextView textViewComment;
        @BindView(R.id.imageView_love_icon)
        public ImageView imageViewLove;
        @BindView(R.id.textView_love_count)
        public CATextView textViewLove;
        @BindView(R.id.imageview_profile)
        public ImageView imageViewProfile;
    }

    /**
     * Views of the push teaser row layout.
     */
    public static class ViewHolderPush {

        public ViewHolderPush(View _view) {
            ButterKnife.bind(this, _view);
        }

        @BindView(R.id.relativelayout_outer)
        public RelativeLayout relativeLayoutOuter;
        @BindView(R.id.imageview_teaser)
        public ImageView imageviewTeaser;
        @BindView(R.id.linearlayout_title)
        public LinearLayout linearLayoutTitle;
        @BindView(R.id.linearlayout_subtitle)
        public LinearLayout linearLayoutSubtitle;
        @BindView(R.id.imageview_button)
        public ImageView imageviewButton;
        public Target target;
    }

    /**
     * The list passed here is the adapter's live data, so getItem reads from it by position.
     */
    public TimelineListAdapter(Context _context, List<Container> _containers, IResponseCallback _iResponseCallback, CANotification _notification) {
        // A resource id of 0 is passed because getView never lets the base class inflate a row.
        super(_context, 0, _containers);
        this.context = _context;
        this.iResponseCallback = _iResponseCallback;
        this.notification = _notification;
    }

    /**
     * Dispatches on the container's type string; any type not matched below falls to the standard
     * card. Every call inflates a fresh row and fresh holder instead of reusing _convertView.
     */
    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        // getItem returns the list element at this position; container.getType() is used at once,
        // so each container must have a non-null type.
        final Container container = getItem(_position);
        View listViewItem = null;
        switch (container.getType()) {
            case "advertisement":
                // All advertisement rows show the single response held by the Advertising
                // singleton, so the same ad View instance moves from row to row. The shouts
                // stream shares it, so the timeline takes it only while it is on screen.
                final AdvertisingResponse response = Advertising.getInstance().getResponse();
                // The row is inflated even when no ad will show, because the else branch below
                // still touches its holder before swapping in an empty view.
                listViewItem = LayoutInflater.from(context).inflate(R.layout.listview_container_item, _parent, false);
                final ViewHolder holder = new ViewHolder(listViewItem);
                // Both a response and the fragment's static updateTimeline flag must be set;
                // otherwise the slot collapses.
                if (response != null && TimelineFragment.updateTimeline) {
                    if (response.getType() == EAdvertisingType.BANNER) {
                        // The response height is in dp and is scaled by screen density; for
                        // example 50 dp at density 3.0 becomes 150 px.
                        int pixel = (int) (response.getViewHeight() * viewHelper.getDisplayMetrics(context).density);
                        final View view = response.getView();
                        // A negative height is passed on unchanged, so it works as a LayoutParams
                        // constant such as MATCH_PARENT (-1) or WRAP_CONTENT (-2); only
                        // non-negative heights are converted to pixels.
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, response.getViewHeight() < 0 ? response.getViewHeight() : pixel));
                        // A View can have only one parent, so the ad view is detached from the row
                        // or container that held it before it is added here.
                        final ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeView(view);
                        }
                        // The outer layout is emptied first, so the banner replaces the row's own
                        // content.
                        holder.relativeLayoutOuter.removeAllViews();
                        holder.relativeLayoutOuter.addView(view);
                    } else if (response.getType() == EAdvertisingType.NATIVE_AD) {
                        // Native ads reuse the card's title and subtitle slots, passing
                        // "advertisement" as the type for styling.
                        setTitle(holder, response.getTitle(), container.getType());
                        setSubtitle(holder, response.getSubtitle(), container.getType());
                        // Likes, shares and feedback make no sense for an ad, so the whole action
                        // bar is hidden.
                        holder.linearLayoutFeedbackShare.setVisibility(View.GONE);
                        // The ad-choice badge is optional; when present it is moved into the badge
                        // slot after its previous parent is cleared of all views.
                        if (response.getAdChoiceBadgeView() != null) {
                            holder.badgeChoiceAdRelativeLayout.setVisibility(View.VISIBLE);
                            ViewGroup parent = (ViewGroup) response.getAdChoiceBadgeView().getParent();
                            if (parent != null) {
                                parent.removeAllViews();
                            }
                            holder.badgeChoiceAdRelativeLayout.addView(response.getAdChoiceBadgeView());
                        }
                        // The duration box is reused to show an ad reference label instead of a
                        // play time.
                        ContainerHelper.setAdReference(context, holder.linearLayoutDuration);
                        // For native ads the response view is cast to ImageView, so that is a
                        // precondition of this branch.
                        final ImageView imageView = (ImageView) response.getView();
                        imageView.setScaleType(ImageView.ScaleType.FIT_START);
                        imageView.setAdjustViewBounds(true);
                        // A 500 px minimum height holds space until the image arrives;
                        // onBitmapLoaded below then sets the minimum to the bitmap's real height.
                        imageView.setMinimumHeight(500);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ViewGroup parent = (ViewGroup) imageView.getParent();
                        if (parent != null) {
                            parent.removeView(imageView);
                        }
                        holder.relativeLayoutOuter.addView(imageView);
                        // Loads the ad image into the card's teaser view rather than into the ad
                        // view itself.
                        Target adTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                holder.teaserImageView.setImageBitmap(bitmap);
                                imageView.setMinimumHeight(bitmap.getHeight());
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        // Picasso holds a Target only weakly, so the target is stored as the
                        // view's tag to keep it alive until the load finishes; the load then reads
                        // it back from that tag.
                        holder.teaserImageView.setTag(adTarget);
                        Picasso.with(context).load(response.getImageUrl()).into((Target) holder.teaserImageView.getTag());
                    } else if (response.getType() == EAdvertisingType.INTERSCROLLER) {
                        final View view = response.getView();
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        final ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeView(view);
                        }
                        holder.relativeLayoutOuter.removeAllViews();
                        holder.relativeLayoutOuter.addView(view);
                    }
                } else {
                    // With no ad response, or while the timeline is hidden, the row is replaced by
                    // a zero-sized empty View, so the slot takes no space in the list.
                    holder.relativeLayoutOuter.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                    holder.relativeLayoutOuter.setPadding(0, 0, 0, 0);
                    listViewItem = new View(context);
                    listViewItem.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                }
                break;
            case "vibe":
                // Vibe rows show the one featured shout stored in shared preferences, not data
                // from this container, except for the subtitle.
                listViewItem = LayoutInflater.from(context).inflate(R.layout.listview_systemcontainer_vibe, _parent, false);
                final ViewHolderVibe holderVibe = new ViewHolderVibe(listViewItem);
                // The featured shout is stored as JSON and parsed again for every vibe row; the
                // code below assumes the parse yields a shout.
                Shout vibeShout = new Gson().fromJson(ShoutsSharedPreferenceManager.getFeaturedShout(context), Shout.class);
                if (vibeShout.getImage() != null) {
                    // When the teaser loads, the row's content height is recorded if it has been
                    // measured, then the blurred image and the dark overlay are sized to match
                    // that height.
                    final Target teaserTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap _bitmap, Picasso.LoadedFrom _from) {
                            // Before the first layout pass the measured height is 0, so only a
                            // positive value replaces the stored one.
                            if (holderVibe.linearLayoutContent.getMeasuredHeight() > 0) {
                                tempVibeTeaserHeight = holderVibe.linearLayoutContent.getMeasuredHeight();
                            }
                            holderVibe.imageviewTeaser.setImageBitmap(ImageHelper.blur(getContext(), _bitmap, 65.0f, 25f));
                            // The teaser and overlay sit behind the content, so giving them its
                            // height makes the image fill exactly the row's text area.
                            holderVibe.imageviewTeaser.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, holderVibe.linearLayoutContent.getMeasuredHeight()));
                            holderVibe.viewOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, holderVibe.linearLayoutContent.getMeasuredHeight()));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    // The view is made visible before loading so that a cached bitmap delivered at
                    // once is shown.
                    holderVibe.imageviewTeaser.setVisibility(View.VISIBLE);
                    holderVibe.imageviewTeaser.setTag(teaserTarget);
                    Picasso.with(context).load(vibeShout.getImage().getUrl()).into((Target) holderVibe.imageviewTeaser.getTag());
                    // On a photo background the icon, quote and counters are drawn in white; the
                    // branch without an image uses themed colours instead.
                    holderVibe.imageViewIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    if (Check.isEmpty(vibeShout.getDescription())) {
                        holderVibe.textviewQuote.setVisibility(View.GONE);
                    } else {
                        holderVibe.textviewQuote.setVisibility(View.VISIBLE);
                        holderVibe.textviewQuote.setTextColor(Color.WHITE);
                        holderVibe.textviewQuote.setText(String.format("\"%s\"", vibeShout.getDescription()));
                        // The quote font size is chosen from the description length, so longer
                        // quotes can get a different size from shorter ones.
                        holderVibe.textviewQuote.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontUtils.getSize(vibeShout.getDescription().length()));
                    }
                    holderVibe.textViewLike.setTextColor(Color.WHITE);
                    holderVibe.textViewComment.setTextColor(Color.WHITE);
                    holderVibe.textViewLove.setTextColor(Color.WHITE);
                    // reuse the height measured when a teaser was last loaded
                    if (tempVibeTeaserHeight > 0) {
                        holderVibe.imageviewTeaser.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tempVibeTeaserHeight));
                        holderVibe.viewOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tempVibeTeaserHeight));
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the teaser's space in the layout while the
                    // themed background colour shows.
                    holderVibe.imageviewTeaser.setVisibility(View.INVISIBLE);
                    holderVibe.linearLayoutContent.setBackgroundColor(ColorMapper.get(ColorConstants.mapSystemContainerVibeBGColor));
                    holderVibe.imageViewIcon.setColorFilter(ColorMapper.get(ColorConstants.mapSystemContainerVibeIconColor), PorterDuff.Mode.MULTIPLY);
                    // In this branch the quote's text colour is not changed.
                    if (Check.isEmpty(vibeShout.getDescription())) {
                        holderVibe.textviewQuote.setVisibility(View.GONE);
                    } else {
                        holderVibe.textviewQuote.setVisibility(View.VISIBLE);
                        holderVibe.textviewQuote.setText(String.format("\"%s\"", vibeShout.getDescription()));
                        holderVibe.textviewQuote.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontUtils.getSize(vibeShout.getDescription().length()));
                    }
                    holderVibe.imageViewLike.setColorFilter(ColorMapper.get(ColorConstants.mapSystemContainerVibeIconColor), PorterDuff.Mode.MULTIPLY);
                    holderVibe.imageViewComment.setColorFilter(ColorMapper.get(ColorConstants.mapSystemContainerVibeIconColor), PorterDuff.Mode.MULTIPLY);
                    holderVibe.imageViewLove.setColorFilter(ColorMapper.get(ColorConstants.mapSystemContainerVibeIconColor), PorterDuff.Mode.MULTIPLY);
                    holderVibe.textViewLike.setTextColor(ColorMapper.get(ColorConstants.mapSystemContainerVibeIconColor));
                    holderVibe.textViewComment.setTextColor(ColorMapper.get(ColorConstants.mapSystemContainerVibeIconColor));
                    holderVibe.textViewLove.setTextColor(ColorMapper.get(ColorConstants.mapSystemContainerVibeIconColor));
                }
                // Only the subtitle comes from the container; the counters below come from the
                // featured shout's upvotes, answers and top count.
                holderVibe.textViewSubtitle.setText(container.getTitle());
                holderVibe.textViewLike.setText(String.valueOf(vibeShout.getUpvotes()));
                holderVibe.textViewComment.setText(String.valueOf(vibeShout.getAnswers()));
                holderVibe.textViewLove.setText(String.valueOf(vibeShout.getTop()));
                // Crops the loaded profile bitmap into a circle.
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap _bitmap, Picasso.LoadedFrom _from) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), _bitmap);
                        drawable.setCircular(true);
                        holderVibe.imageViewProfile.setImageDrawable(drawable);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // Tagging keeps this Target strongly referenced, as for the teaser above.
                holderVibe.imageViewProfile.setTag(target);
                // With no user image the bundled placeholder avatar is loaded through the same
                // Target, so it is also shown round.
                if (vibeShout.getUserImage() != null) {
                    Picasso.with(context).load(vibeShout.getUserImage().getImageUrl()).into((Target) holderVibe.imageViewProfile.getTag());
                } else {
                    Picasso.with(context).load(R.drawable.avatar_placeholder).into((Target) holderVibe.imageViewProfile.getTag());
                }
                break;
            case "push":
                // Push rows use the container's link URL as the teaser image source and draw fixed
                // title and subtitle views.
                listViewItem = LayoutInflater.from(context).inflate(R.layout.listview_systemcontainer_push, _parent, false);
                final ViewHolderPush holderPush = new ViewHolderPush(listViewItem);
                holderPush.relativeLayoutOuter.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellBgColor));
                ObtaVikTitleView.getTitleView(context, false, holderPush.linearLayoutTitle, container.getTitle(), "push");
                ObtaVikTitleView.getSubtitleView(context, true, holderPush.linearLayoutSubtitle, container.getSubtitle(), "push");
                // SRC_IN recolours the button's background shape and its icon separately while
                // keeping their alpha outlines.
                holderPush.imageviewButton.getBackground().setColorFilter(ColorMapper.get(ColorConstants.mapSystemContainerPushIconBGColor), PorterDuff.Mode.SRC_IN);
                holderPush.imageviewButton.setColorFilter(ColorMapper.get(ColorConstants.mapSystemContainerPushIconColor), PorterDuff.Mode.SRC_IN);
                // Crops the loaded bitmap to a widescreen height, blurs it and then tells the
                // callback that the push row is ready.
                Target pushTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom _from) {
                        // The crop starts at the top edge (y = 0), so only the upper part of a
                        // tall image is kept.
                        int newHeight = ImageHelper.getWidescreenHeight(_bitmap.getWidth(), _bitmap.getHeight());
                        Bitmap croppedBitmap = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(), newHeight);
                        holderPush.imageviewTeaser.setImageBitmap(ImageHelper.blur(getContext(), croppedBitmap, 35.0f, 25f));
                        // Null is passed because this callback only signals that the push image
                        // has been shown.
                        iResponseCallback.onResponse(null);
                    }

                    @Override
                    public void onBitmapFailed(Drawable _errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable _placeHolderDrawable) {
                    }
                };
                // The target is kept as a tag so Picasso's weak reference does not let it be
                // collected mid-load.
                holderPush.imageviewTeaser.setTag(pushTarget);
                Picasso.with(context).load(container.getLinkUrl()).into((Target) holderPush.imageviewTeaser.getTag());
                break;
            // Standard content card; the setters run in this order and each one either fills its
            // part of the row or hides it.
            default:
                listViewItem = LayoutInflater.from(context).inflate(R.layout.listview_container_item, _parent, false);
                final ViewHolder default_holder = new ViewHolder(listViewItem);
                // The image is set first because its fallback height depends on the subtitle and
                // type, not on the other setters.
                setTeaserImage(container, default_holder);
                setDuration(container, default_holder);
                setTitle(default_holder, container.getTitle(), container.getType());
                setSubtitle(default_holder, container.getSubtitle(), container.getType());
                setDate(container, default_holder);
                setFeedback(container, default_holder);
                setShare(container, default_holder);
                setLike(container, default_holder);
                // Voting runs last because it inserts its block at index 1 of the content layout,
                // after the row's other children exist.
                setVoting(container, default_holder);
                break;
        }
        return listViewItem;
    }

    /**
     * Requests the teaser at the screen width and sizes the view to the image's aspect ratio
     * before loading, so the row does not jump when the image arrives.
     */
    private void setTeaserImage(Container _container, ViewHolder _holder) {
        // A zero or missing X resolution would make the ratio below undefined, so it sends the row
        // to the spacer branch.
        if (_container.getTeaserImage() != null && _container.getTeaserImage().getUrl() != null && _container.getTeaserImage().getResolutionX() > 0) {
            int width = viewHelper.getDisplayMetrics(context).widthPixels;
            // The URL gains the target width and a quality of 50, for example "…?x=1080&q=50" on a
            // 1080 px screen.
            String newUrl = String.format("%s?x=%s&q=50", _container.getTeaserImage().getUrl(), width);
            // Height keeps the source aspect ratio; for example a 1600×900 image on a 1080 px
            // screen gives 1080 × 900 / 1600 = 607.5, cast to 607 px.
            double height = (double) width * _container.getTeaserImage().getResolutionY() / _container.getTeaserImage().getResolutionX();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
            _holder.teaserImageView.setLayoutParams(params);
            Picasso.with(context).load(newUrl).into(_holder.teaserImageView);
        } else {
            // With no image a spacer of 20 dp is used, plus 20 dp when there is a subtitle and 20
            // dp more for audio or video; an audio card with a subtitle gets 60 dp.
            int pixel = 20;
            pixel = pixel + (Check.notEmpty(_container.getSubtitle()) ? 20 : 0);
            pixel = pixel + (_container.getType().equals("audio") || _container.getType().equals("video") ? 20 : 0);
            // Resource 0 clears any drawable so only the empty spacer height remains.
            _holder.teaserImageView.setImageResource(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHelper.convertDensityPixelToPixel(pixel, context));
            _holder.teaserImageView.setLayoutParams(params);
        }
    }

    /**
     * Shows the duration box with an audio or video icon for media types and a formatted play time
     * when the duration is positive; other types hide the box.
     */
    private void setDuration(Container _container, ViewHolder _holder) {
        String durationString = null;
        if (_container.getType().equals("audio")) {
            if (_container.getAudioObject() != null && _container.getAudioObject().getDuration() > 0) {
                durationString = FormatHelper.getDuration(_container.getAudioObject().getDuration());
                // A formatted duration with three colon-separated parts, such as 1:02:03, gets the
                // hour suffix; two parts, such as 3:45, get the minute suffix.
                durationString = String.format("%s %s", durationString, durationString.split(":").length > 2 ? context.getString(R.string.timeformat_suffix_hour) : context.getString(R.string.timeformat_suffix_min));
            } else {
                durationString = null;
            }
            _holder.linearLayoutDuration.setVisibility(View.VISIBLE);
            _holder.imageViewDurationIcon.setImageResource(R.drawable.ic_audio);
        } else if (_container.getType().equals("video") || _container.getType().equals("instagramVideo")) {
            if (_container.getVideoObject() != null && _container.getVideoObject().getDuration() > 0) {
                durationString = FormatHelper.getDuration(_container.getVideoObject().getDuration());
                durationString = String.format("%s %s", durationString, durationString.split(":").length > 2 ? context.getString(R.string.timeformat_suffix_hour) : context.getString(R.string.timeformat_suffix_min));
            } else {
                durationString = null;
            }
            _holder.linearLayoutDuration.setVisibility(View.VISIBLE);
            _holder.imageViewDurationIcon.setImageResource(R.drawable.ic_video);
        } else {
            // durationString stays null here, so the text is cleared below as well.
            _holder.linearLayoutDuration.setVisibility(View.GONE);
        }
        // With no duration the left padding is removed so an icon-only box has no gap after the
        // icon.
        if (durationString != null) {
            _holder.textViewDuration.setText(durationString);
            _holder.textViewDuration.setTextColor(ColorMapper.get(ColorConstants.mapCellMetaboxFontColor));
            _holder.textViewDuration.setPadding(viewHelper.convertDensityPixelToPixel(6, context), 0, 0, 0);
        } else {
            _holder.textViewDuration.setText("");
            _holder.textViewDuration.setPadding(0, 0, 0, 0);
        }
        // Duration and date labels share one branding font size from configuration.
        _holder.textViewDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConfigSharedPreferenceManager.getBranding(context).getCellDateAndTimeLabelFontSize());
        _holder.imageViewDurationIcon.setColorFilter(ColorMapper.get(ColorConstants.mapCellMetaboxIconColor), PorterDuff.Mode.MULTIPLY);
        _holder.linearLayoutDuration.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellMetaboxBgColor));
    }

    /**
     * Hides the title container when the title is empty, otherwise lets ObtaVikTitleView fill it
     * according to the type.
     */
    private void setTitle(ViewHolder _holder, String _title, String _type) {
        if (Check.notEmpty(_title)) {
            _holder.linearLayoutTitle.setVisibility(View.VISIBLE);
            ObtaVikTitleView.getTitleView(context, false, _holder.linearLayoutTitle, _title, _type);
        } else {
            _holder.linearLayoutTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a horizontal wrapper row for the subtitle so an Instagram icon can be placed in front
     * of it.
     */
    private void setSubtitle(ViewHolder _holder, String _subtitle, String _type) {
        // The wrapper is built on every call, even for an empty subtitle, and always replaces the
        // subtitle container's children below.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (Check.notEmpty(_subtitle)) {
            _holder.linearLayoutSubtitle.setVisibility(View.VISIBLE);
            ObtaVikTitleView.getSubtitleView(context, false, linearLayout, _subtitle, _type);
        } else {
            _holder.linearLayoutSubtitle.setVisibility(View.GONE);
        }

        // Index 0 puts the Instagram icon before any subtitle view already added to the wrapper.
        if (_type.equals("instagramPicture") || _type.equals("instagramVideo") || _type.equals("instagram")) {
            linearLayout.addView(ContainerHelper.getInstagramIcon(context), 0);
        }

        // Existing children are cleared first so the container holds exactly one wrapper.
        _holder.linearLayoutSubtitle.removeAllViews();
        _holder.linearLayoutSubtitle.addView(linearLayout);
    }

    /**
     * Shows the presentation start date only when dates are allowed for this container and both
     * date fields are usable.
     */
    private void setDate(Container _container, ViewHolder _holder) {
        // Dates are allowed when the app config shows them on propagated containers or when the
        // sort flag is 0 or below; in every case the start date must parse and the start label
        // must be non-empty.
        if ((ConfigSharedPreferenceManager.getAppConfig(context).isShowsDateOnPropagatedContainers() || _container.getSortflag() <= 0) && FormatHelper.getDate(_container.getPresentationStartDate()) != null && !Check.isEmpty(_container.getLabelStartDate())) {
            _holder.textViewDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConfigSharedPreferenceManager.getBranding(context).getCellDateAndTimeLabelFontSize());
            _holder.textViewDate.setTextColor(ColorMapper.get(ColorConstants.mapCellDateFontColor));
            _holder.textViewDate.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellDateBgColor));
            _holder.textViewDate.setVisibility(View.VISIBLE);
            _holder.textViewDate.setText(ContainerHelper.getDate(context, _container.getPresentationStartDate(), false));
        } else {
            // INVISIBLE keeps the date's space so the rest of the row does not shift.
            _holder.textViewDate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces any earlier voting block in the content layout with a new one built from the
     * container's VotingTask, or removes the block when there is no task.
     */
    private void setVoting(Container _container, ViewHolder _holder) {
        if (_container.getVotingTask() != null) {
            VotingTask votingTask = _container.getVotingTask();
            // Inflated with a null parent because it is added by hand at a fixed index below.
            FrameLayout newVotingView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.include_voting_block, null);
            // A block found by its framelayout_voting id is removed first so a row never holds two
            // voting blocks.
            if (_holder.linearLayoutContent.findViewById(R.id.framelayout_voting) != null) {
                View oldVotingView = _holder.linearLayoutContent.findViewById(R.id.framelayout_voting);
                _holder.linearLayoutContent.removeView(oldVotingView);
            }
            // Index 1 places the voting block right after the first child of the content layout.
            _holder.linearLayoutContent.addView(newVotingView, 1);
            VotingView votingView = new VotingView(context,
                    (LinearLayout) newVotingView.findViewById(R.id.listview_container_voting_action_wrapper),
                    (LinearLayout) newVotingView.findViewById(R.id.listview_container_voting_result_wrapper),
                    votingTask);
            // The view must be built before results can be shown on it.
            votingView.createVotingView();
            // When the label end date parses and lies in the past, the results are displayed in
            // place of the voting controls.
            if (_container.getLabelEndDate() != null) {
                Date labelEndDate = FormatHelper.getDate(_container.getLabelEndDate());
                Date currentDate = new Date();
                if (labelEndDate != null && currentDate.after(labelEndDate)) {
                    votingView.displayVotingResults(false);
                }
            }
        } else {
            if (_holder.linearLayoutContent.findViewById(R.id.framelayout_voting) != null) {
                View oldVotingView = _holder.linearLayoutContent.findViewById(R.id.framelayout_voting);
                _holder.linearLayoutContent.removeView(oldVotingView);
            }
        }
    }

    /**
     * Shows the feedback button with the user content count and opens the container's detail
     * screen when tapped.
     */
    private void setFeedback(final Container _container, final ViewHolder _holder) {
        // Hidden for advertisements, when the feedback button is switched off in resources, or
        // when the count is -1 and the UGC icon rule in isUgcIconVisible is not met.
        if ((_container.getUGCObjectsCount() == -1 && !isUgcIconVisible(_container)) || _container.getType().equals("advertisement") || !context.getResources().getBoolean(R.bool.feedback_button_visible)) {
            _holder.includeContainerFeedback.setVisibility(View.GONE);
        } else {
            _holder.includeContainerFeedback.setVisibility(View.VISIBLE);
            _holder.textViewFeedbackCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConfigSharedPreferenceManager.getBranding(context).getCellDateAndTimeLabelFontSize());
            // A count of -1 can still reach here when isUgcIconVisible is true, so negatives are
            // shown as 0.
            int userUgcCount = _container.getUGCObjectsCount();
            userUgcCount = (userUgcCount < 0) ? 0 : userUgcCount;
            // Only the count label is hidden by this flag; the icon stays.
            if (context.getResources().getBoolean(R.bool.feed_hide_feedback_count)) {
                _holder.textViewFeedbackCount.setVisibility(View.GONE);
            } else {
                _holder.textViewFeedbackCount.setText(NumberHelper.convertNumberToK(userUgcCount));
            }
            _holder.textViewFeedbackCount.setTextColor(ColorMapper.get(ColorConstants.mapCellIconFontColor));
            _holder.textViewFeedbackCount.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellIconBgColor));
            _holder.imageViewFeedbackIcon.setColorFilter(ColorMapper.get(ColorConstants.mapCellIconColor), PorterDuff.Mode.MULTIPLY);
            _holder.imageViewFeedbackIcon.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellIconBgColor));
            // tapAnimation must attach an animation to this view, because the click handler reads
            // its duration.
            ViewUtils.tapAnimation(_holder.includeContainerFeedback, R.anim.shout_scale_up, R.anim.shout_scale_down);
            // Tracks the click, then opens ContainerActivity after the tap animation has had time
            // to play.
            _holder.includeContainerFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> customParams = new HashMap<>();
                    customParams.put("Category", "interaction");
                    customParams.put("Action", "clickFeedback");
                    TrackingManager.getInstance().trackUserEventWithValues(customParams);
                    // The delay is twice the tap animation's duration, so a 150 ms animation
                    // delays the screen by 300 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, ContainerActivity.class);
                            // The whole container travels to the activity as JSON. The context
                            // must be an Activity for this cast and for startActivityForResult.
                            intent.putExtra("CONTENT_CONTAINER_ID_KEY", new Gson().toJson(_container));
                            ((Activity) context).startActivityForResult(intent, ContainerActivity.KEY_RETURN_FROM_DETAIL_VIEW);
                            ((Activity) context).overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
                        }
                    }, _holder.includeContainerFeedback.getAnimation().getDuration() * 2);
                }
            });
        }
    }

    /**
     * Shows the share button only for non-advertisement containers that have a microsite URL when
     * sharing is enabled in resources.
     */
    private void setShare(final Container _container, ViewHolder _holder) {
        // An empty microsite URL hides the button, because it is needed to build the share link.
        if (!Check.isEmpty(_container.getMicroSiteUrl()) && !_container.getType().equals("advertisement") && context.getResources().getBoolean(R.bool.share_button_visible)) {
            _holder.includeContainerShare.setVisibility(View.VISIBLE);
            _holder.textViewShareCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConfigSharedPreferenceManager.getBranding(context).getCellDateAndTimeLabelFontSize());
            // The share count is shown as delivered with the container; a share does not change it
            // here.
            int shareCount = _container.getUserShareCount();
            if (context.getResources().getBoolean(R.bool.feed_hide_share_count)) {
                _holder.textViewShareCount.setVisibility(View.GONE);
            } else {
                _holder.textViewShareCount.setText(NumberHelper.convertNumberToK(shareCount));
            }
            if (!context.getResources().getBoolean(R.bool.share_button_visible)) {
                _holder.textViewShareCount.setVisibility(View.GONE);
                _holder.imageViewShareIcon.setVisibility(View.GONE);
            }
            _holder.textViewShareCount.setTextColor(ColorMapper.get(ColorConstants.mapCellIconFontColor));
            _holder.textViewShareCount.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellIconBgColor));
            _holder.imageViewShareIcon.setColorFilter(ColorMapper.get(ColorConstants.mapCellIconColor), PorterDuff.Mode.MULTIPLY);
            _holder.imageViewShareIcon.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellIconBgColor));
            ViewUtils.tapAnimation(_holder.includeContainerShare, R.anim.shout_scale_up, R.anim.shout_scale_down);
            // Builds a share chooser for the container's link, then tracks the share and reports
            // it to the server.
            _holder.includeContainerShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url;
                    // The short link is used when present; otherwise the deployment base URL and
                    // the microsite path are joined.
                    if (Check.notEmpty(_container.getMicroSiteShortLink())) {
                        url = _container.getMicroSiteShortLink();
                    } else {
                        url = BrandHelper.getDeploymentUrl() + _container.getMicroSiteUrl();
                    }
                    // Gets one share Intent per target from the sharing manager; the list must not
                    // be empty, because its first element is taken below.
                    List<Intent> shareIntents = sharingManager.sharedInstance().presentShareDialogForString(
                            context, _container.getTitle(), url);
                    // The first intent becomes the chooser's main target; the remaining ones are
                    // offered as extra initial intents.
                    Intent sharingIntent = shareIntents.remove(0);
                    Intent intent = Intent.createChooser(sharingIntent, "Share " + _container.getTitle());
                    // EXTRA_INITIAL_INTENTS expects a Parcelable array, so the list is converted.
                    intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new
                            Parcelable[]{}));
                    context.startActivity(intent);
                    HashMap<String, String> customParams = new HashMap<>();
                    customParams.put("Category", "interaction");
                    customParams.put("Action", "share");
                    customParams.put("Label", _container.getTitle());
                    TrackingManager.getInstance().trackUserEventWithValues(customParams);
                    // The share is posted to the server with the API key and no callback, so the
                    // row does not wait for the result.
                    Api.postContainerUserShare(_container.getId(), new BaseRequest(ConfigSharedPreferenceManager.getApiKey(context)));
                }
            });
        } else {
            _holder.includeContainerShare.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like button with the container's like count and an icon colour taken from the
     * locally stored liked state.
     */
    private void setLike(final Container _container, final ViewHolder _holder) {
        // Advertisements never get a like button, whatever the resource flag says.
        if (!_container.getType().equals("advertisement") && context.getResources().getBoolean(R.bool.like_button_visible)) {
            _holder.includeContainerLike.setVisibility(View.VISIBLE);
            _holder.textViewLikeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConfigSharedPreferenceManager.getBranding(context).getCellDateAndTimeLabelFontSize());
            if (context.getResources().getBoolean(R.bool.feed_hide_like_count)) {
                _holder.textViewLikeCount.setVisibility(View.GONE);
            } else {
                _holder.textViewLikeCount.setText(NumberHelper.convertNumberToK(_container.getUserLikeCount()));
            }
            _holder.textViewLikeCount.setTextColor(ColorMapper.get(ColorConstants.mapCellIconFontColor));
            _holder.textViewLikeCount.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellIconBgColor));
            _holder.imageViewLikeIcon.setColorFilter(ColorMapper.get(ColorConstants.mapCellIconColor), PorterDuff.Mode.MULTIPLY);
            _holder.imageViewLikeIcon.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellIconBgColor));
            // The liked state comes from the local like store, not from the server, so it stays
            // consistent with onLikeClick.
            if (FeedSharedPreferenceManager.containsContainerLike(context, _container.getId())) {
                setLikeButtonIcon(true, _holder);
            } else {
                setLikeButtonIcon(false, _holder);
            }
            // As for feedback, the tap animation must be attached because onLikeClick reads its
            // duration.
            ViewUtils.tapAnimation(_holder.includeContainerLike, R.anim.shout_scale_up, R.anim.shout_scale_down);
            _holder.includeContainerLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLikeClick(_container, _holder);
                }
            });
        } else {
            _holder.includeContainerLike.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the container has a UGC task with at least one type and either the task shows
     * the UGC container or the count is not -1.
     */
    private boolean isUgcIconVisible(Container _container) {
        return _container.getUgcTask() != null && _container.getUgcTask().getTypes() != null && _container.getUgcTask().getTypes().size() != 0 && (_container.getUgcTask().isShowUGCObjectsContainer() || _container.getUGCObjectsCount() != -1);
    }

    /**
     * Toggles the like: if the local store holds this container id it sends an unlike, otherwise a
     * like. The local count, database row, store and icon change only after a successful response.
     */
    private void onLikeClick(final Container _container, final ViewHolder _holder) {
        // The request carries the brand key and API key, plus the account id when a user is
        // stored.
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setBrandKey(BrandHelper.getBrandKey());
        baseRequest.setApiKey(ConfigSharedPreferenceManager.getApiKey(context));
        // Without a stored user the request goes out with no user id.
        if (UserSharedPreferenceManager.getUser(context) != null) {
            baseRequest.setUserId(UserSharedPreferenceManager.getUser(context).getAccountID());
        }
        // The local store decides whether this click is a like or an unlike; a request still
        // running does not change it, so a quick second tap sends the same request again.
        if (FeedSharedPreferenceManager.containsContainerLike(context, _container.getId())) {
            Api.deleteLike(baseRequest, BrandHelper.getBrandKey(), _container.getId(), new IResponseErrorCallback() {
                @Override
                public void onResponse(Object _object) {
                    HashMap<String, String> customParams = new HashMap<>();
                    customParams.put("Category", "interaction");
                    customParams.put("Action", "dislike");
                    customParams.put("Label", _container.getTitle());
                    TrackingManager.getInstance().trackUserEventWithValues(customParams);
                    // The count is lowered by one and saved to the database so the value survives
                    // rebuilding the list; the store entry is removed so the next tap sends a
                    // like.
                    _container.setUserLikeCount(_container.getUserLikeCount() - 1);
                    ContainerDataSource.update(context, _container);
                    // Removing the id here is what makes the next tap send a like.
                    FeedSharedPreferenceManager.removeContainerLike(context, _container.getId());
                    setLikeButtonIcon(false, _holder);
                }

                @Override
                public void onResponseError(Object _object) {

                }

                @Override
                public void onFailure(String _errorMessage) {
                    // A transport failure leaves the count, store and icon unchanged and only
                    // shows a warning.
                    notification.showMessageWarning(context.getString(R.string.feed_like_count_error));
                }
            });
        } else {
            // Mirrors the unlike branch: on success the count goes up by one, is saved, and the id
            // is added to the store.
            Api.postLike(baseRequest, BrandHelper.getBrandKey(), _container.getId(), new IResponseErrorCallback() {
                @Override
                public void onResponse(Object _object) {
                    HashMap<String, String> customParams = new HashMap<>();
                    customParams.put("Category", "interaction");
                    customParams.put("Action", "like");
                    customParams.put("Label", _container.getTitle());
                    TrackingManager.getInstance().trackUserEventWithValues(customParams);
                    _container.setUserLikeCount(_container.getUserLikeCount() + 1);
                    ContainerDataSource.update(context, _container);
                    FeedSharedPreferenceManager.addContainerLike(context, _container.getId());
                    setLikeButtonIcon(true, _holder);
                }

                @Override
                public void onResponseError(Object _object) {

                }

                @Override
                public void onFailure(String _errorMessage) {
                    notification.showMessageWarning(context.getString(R.string.feed_like_count_error));
                }
            });
        }
        // The callback fires after twice the tap animation's duration whether or not the like
        // request has finished, so it may see the count before or after the update.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iResponseCallback.onResponse(_container);
            }
        }, _holder.includeContainerLike.getAnimation().getDuration() * 2);
    }

    /**
     * Colours the like icon by state using ImageView.setColorFilter(int), which uses SRC_ATOP and
     * replaces the MULTIPLY filter set in setLike.
     */
    private void setLikeButtonIcon(boolean _isLiked, ViewHolder _holder) {
        if (_isLiked) {
            // The selected and unselected colours both come from the theme colour mapper, so
            // changing the theme changes both states.
            _holder.imageViewLikeIcon.setColorFilter(ColorMapper.get(ColorConstants.mapCellLikeButtonIconColorSelected));
        } else {
            _holder.imageViewLikeIcon.setColorFilter(ColorMapper.get(ColorConstants.mapCellLikeButtonIconColorUnselected));
        }
    }

}

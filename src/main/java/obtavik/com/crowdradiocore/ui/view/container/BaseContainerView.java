/*
 * Binds one container item layout, either a list row or a detail screen, and fills it from a
 * single Container model. It sets the teaser image size and load, title, subtitle, date,
 * description and link, presenters, voting, ugc feedback options, and the feedback, share and like
 * buttons. A subclass calls setupView first so ButterKnife fills the bound fields, then
 * initializeAndDisplayContainerInfoOnView, which runs every setup step in a fixed order against
 * the shared container, context, isListview and branding state. Colors come from ColorMapper, font
 * sizes from the AppBranding read in the constructor, and resource booleans switch the feedback,
 * share and like buttons on or off. Share and like clicks post to the Api and send a tracking
 * event, and likes are stored in FeedSharedPreferenceManager so the next setup shows the stored
 * state.
 */
package obtavik.com.crowdradiocore.ui.view.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ContainerHelper;
import obtavik.com.crowdradiocore.Helper.HtmlSpannableReplacer;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.Services.sharingManager;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.custom.CACircleButton;
import obtavik.com.crowdradiocore.ui.custom.ObtaVikTitleView;
import obtavik.com.crowdradiocore.ui.view.VotingView;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.helper.helper.NumberHelper;
import obtavik.com.helper.helper.StringHelper;
import obtavik.com.models.request.BaseRequest;
import obtavik.com.models.response.appstart.AppBranding;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.containerList.UgcTask;
import obtavik.com.models.response.containerList.subtypes.MediaObject;
import obtavik.com.models.response.containerList.subtypes.Presenter;
import obtavik.com.models.response.containerList.subtypes.VotingTask;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.FeedSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract base holding the bound views and the per-item state; its protected steps, such as
 * applyBranding, can be overridden by subclasses while the private ones run as written.
 */
public abstract class BaseContainerView {
    /**
     * Required binding: every layout used with this class must contain this view, or ButterKnife
     * fails in setupView; it is sized by adjustSizeOfImageViewToTeaserImage and filled by
     * loadImageIntoImageView.
     */
    @BindView(R.id.listview_container_teaser_image)
    ImageView teaserImageView;
    @Nullable
    @BindView(R.id.relativelayout_item)
    View entireItemListView;
    @Nullable
    @BindView(R.id.nestedscrollview_item)
    NestedScrollView entireItemDetailView;
    @Nullable
    @BindView(R.id.listview_container_content_box)
    View contentBox;
    @Nullable
    @BindView(R.id.advertisement_banner_wrapper)
    LinearLayout advertisementBannerWrapper;
    @BindView(R.id.listview_container_date)
    TextView dateTextView;
    @BindView(R.id.listview_container_subtitle)
    LinearLayout subtitle;
    /**
     * Description and link are touched only when isListview is false, so layouts used for list
     * rows may omit them.
     */
    @Nullable
    @BindView(R.id.listview_container_description)
    TextView description;
    @Nullable
    @BindView(R.id.listview_container_link)
    TextView link;
    @Nullable
    @BindView(R.id.listview_container_presenters)
    TextView presenter;
    @BindView(R.id.feedback_circlebutton)
    CACircleButton feedbackCircleButton;
    @BindView(R.id.like_circlebutton)
    CACircleButton likeCircleButton;
    @BindView(R.id.share_circlebutton)
    CACircleButton shareCircleButton;
    /**
     * Both voting wrappers are handed to VotingView, which builds the voting controls and results
     * inside them.
     */
    @BindView(R.id.listview_container_voting_action_wrapper)
    LinearLayout votingActionWrapper;
    @BindView(R.id.listview_container_voting_result_wrapper)
    LinearLayout votingResultWrapper;
    @Nullable
    @BindView(R.id.ugc_feedback_bubble)
    ImageView ugcFeedbackBubble;
    @Nullable
    @BindView(R.id.include_container_detail_ugc_objects)
    LinearLayout ugcObjectsRootView;
    /**
     * Made visible by setupTitle when a title exists; the null check there lets layouts leave it
     * out.
     */
    @Nullable
    @BindView(R.id.listview_container_length_box)
    View containerInfo;
    @Nullable
    @BindView(R.id.listview_container_title)
    LinearLayout title;
    @Nullable
    @BindView(R.id.listview_container_feedback)
    View feedbackButtonContainer;
    /**
     * The four option views below each contain a text child and an icon button child that
     * applyBackgroundBrandingToUgcOptionButton looks up by id.
     */
    @Nullable
    @BindView(R.id.ugc_feedback_description)
    TextView ugcFeedbackDescription;
    @Nullable
    @BindView(R.id.ugc_feedback_text)
    View ugcText;
    @Nullable
    @BindView(R.id.ugc_feedback_audio)
    View ugcAudio;
    @Nullable
    @BindView(R.id.ugc_feedback_picture)
    View ugcPhoto;
    @Nullable
    @BindView(R.id.ugc_feedback_video)
    View ugcVideo;
    /**
     * Its Y position is the scroll target of the feedback button click, so it must be laid out
     * inside entireItemDetailView for that scroll to land on it.
     */
    @Nullable
    @BindView(R.id.include_container_detail_ugc_feedback)
    View ugcFeedbackRootView;
    @Nullable
    @BindView(R.id.listview_container_feedback_header)
    TextView feedbackHeader;
    @Nullable
    @BindView(R.id.listview_container_title_normal)
    TextView titleInDetailView;

    protected Context context;
    protected Container container;
    /**
     * Assigned at the start of initializeAndDisplayContainerInfoOnView and read by the image
     * sizing and description steps, so it only holds the right value after that call begins.
     */
    protected boolean isListview;
    protected AppBranding appBranding;
    /**
     * Local counters seeded from the container's server counts and then changed on this screen by
     * share clicks and successful like or unlike responses.
     */
    private int shareCount;
    private int likeCount;

    /**
     * Stores the model and context and reads the branding once from config preferences; the
     * branding supplies the font sizes used for the description and date.
     */
    public BaseContainerView(Container container, Context context) {
        this.container = container;
        this.context = context;
        appBranding = ConfigSharedPreferenceManager.getBranding(context);
    }

    /**
     * Must run before initializeAndDisplayContainerInfoOnView, because every setup step reads
     * fields that ButterKnife binds here.
     */
    protected void setupView(View _convertView) {
        ButterKnife.bind(this, _convertView);
    }

    /**
     * The order matters: isListview is stored first because image sizing and the description step
     * read it, and setupUgcFeedbackOptions runs after setFeedbackView, so the feedback button text
     * it sets replaces the one set there.
     */
    protected void initializeAndDisplayContainerInfoOnView(View convertView, boolean isListview, NestedScrollView.OnScrollChangeListener _listener) {
        this.isListview = isListview;
        adjustSizeOfImageViewToTeaserImage(convertView);
        loadImageIntoImageView();
        applyBranding(convertView);
        setFeedbackView();
        setupTitle();
        setupSubtitle();
        setupDate();
        setDescriptionAndLinkView();
        setScrollListener(_listener);
        setPresenterView();
        setupShareButton();
        setupUgcFeedbackOptions();
        setVotingView();
        setLikeButton();
    }

    /**
     * Only the detail layout has the scroll view; with no scroll view or a null listener nothing
     * is registered.
     */
    private void setScrollListener(NestedScrollView.OnScrollChangeListener _listener){
        if ((entireItemDetailView != null ) && (_listener != null)){
            entireItemDetailView.setOnScrollChangeListener(_listener);
        }
    }

    /**
     * Paints the whole item with the detail background color; subclasses can override this to
     * brand differently.
     */
    protected void applyBranding(View convertView) {
        convertView.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailBgColor));
    }

    /**
     * Builds an HTML string of the moderation label followed by all presenter names in bold,
     * separated by commas; with no presenters the view is hidden.
     */
    protected void setPresenterView() {
        if (Check.notEmpty(container.getPresenters())) {
            presenter.setVisibility(View.VISIBLE);
            presenter.setTextColor(ColorMapper.get(ColorConstants.mapDetailTextColor));
            String presenterList = context.getString(R.string.container_moderation);
            presenterList += "<b>";
            for (Presenter presenter : container.getPresenters()) {
                presenterList += presenter.getName() + ", ";
            }
            // Drops the trailing ", " left by the loop; for names A and B the text "label<b>A, B,
            // " becomes "label<b>A, B" before the closing tag is added.
            presenterList = presenterList.substring(0, presenterList.length() -2);
            presenterList += "</b>";
            presenter.setText(Html.fromHtml(presenterList));
        } else {
            presenter.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the teaser sized to the screen width; a null or empty url, or the literal text
     * "null", counts as no image.
     */
    protected void loadImageIntoImageView() {
        MediaObject teaserImage = container.getTeaserImage();
        if (teaserImage != null && teaserImage.getUrl() != null && !teaserImage.getUrl().isEmpty() && !teaserImage.getUrl().contentEquals("null")) {
            // Appends the screen width and quality as query parameters, e.g. ".../img.jpg" on a
            // 1080 px wide screen becomes ".../img.jpg?x=1080&q=85".
            String newUrl = String.format("%s?x=%s&q=85", teaserImage.getUrl(), viewHelper.getDisplayMetrics(context).widthPixels);
            ImageHelper.getUnsafePicasso(context).load(newUrl).into(teaserImageView);
        } else {
            // Cancelling any pending load keeps an earlier request from filling this view later,
            // and clearing the drawable removes an image the view may still hold.
            ImageHelper.getUnsafePicasso(context).cancelRequest(teaserImageView);
            teaserImageView.setImageDrawable(null);
        }
    }

    /**
     * Sets the image height to resolutionY times screen width divided by resolutionX, keeping the
     * aspect ratio at full width; e.g. a 1000 x 500 teaser on a 1080 px screen gets scale 1.08 and
     * height 540.
     */
    protected void adjustSizeOfImageViewToTeaserImage(View convertView) {
        int resolutionX;
        int resolutionY;
        // Falls back to fixed sizes when there is no teaser or its Y resolution is not positive,
        // which also avoids dividing by a zero width taken from the image.
        if (container.getTeaserImage() != null && container.getTeaserImage().getResolutionY() > 0) {
            resolutionX = container.getTeaserImage().getResolutionX();
            resolutionY = container.getTeaserImage().getResolutionY();
        } else {
            // With the 500 width default, a list row on a 1080 px screen gets scale 2.16 and
            // height 216; a detail view gets 48 * 2.16 = 103 for non audio or video types and 228
            // * 2.16 = 492 for audio or video, after int truncation.
            resolutionX = 500;
            if (isListview) {
                resolutionY = 100;
            } else if (!container.getType().contentEquals("audio") && !container.getType().contentEquals("video")) {
                resolutionY = 48;
            } else {
                resolutionY = 228;
            }
        }

        float imageWidthScale = (float) viewHelper.getDisplayMetrics(context).widthPixels / resolutionX;
        // Relative params are used for the list layout and Frame params for the detail layout; a
        // parent casts the params it receives to its own type, so each must match the image's
        // parent in that layout.
        if (isListview) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (resolutionY * imageWidthScale));
            teaserImageView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (resolutionY * imageWidthScale));
            teaserImageView.setLayoutParams(layoutParams);
        }
        // Requests a new layout pass so the changed height is measured.
        convertView.requestLayout();
    }

    /**
     * Only the detail view shows description and link; in list mode both views are left untouched.
     */
    protected void setDescriptionAndLinkView() {
        if (!isListview) {
            // An empty div is treated the same as no description, and the view is hidden.
            if (Check.notEmpty(container.getDescription()) && !container.getDescription().equals("<div></div>")) {
                // Links are converted and newlines turned into <br> before HTML parsing, then
                // double newlines from the parsed text are collapsed into single ones so
                // paragraphs are not spaced twice.
                CharSequence modifiedText = HtmlSpannableReplacer.replace(Html.fromHtml(StringHelper.convertLinks(container.getDescription()).replace("\n", "<br>")), "\n\n", "\n");
                //remove last new paragraph
                modifiedText = modifiedText.subSequence(0, modifiedText.length() - 1);
                description.setText(modifiedText);
                // LinkMovementMethod makes the parsed links in the description clickable.
                description.setMovementMethod(LinkMovementMethod.getInstance());
                description.setLinkTextColor(ColorMapper.get(ColorConstants.mapDetailTextColor));
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, appBranding.getCellDescriptionLabelFontSize());
                description.setTextColor(ColorMapper.get(ColorConstants.mapDetailTextColor));
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }


            link.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailLinkBgColor));
            link.setTextColor(ColorMapper.get(ColorConstants.mapDetailLinkFontColor));
            // The link button is shown only when both the url and its label text are non-null and
            // non-empty.
            if (container.getLinkUrl() != null && !container.getLinkUrl().isEmpty() && container.getUrlDescription() != null && !container.getUrlDescription().isEmpty()) {
                link.setVisibility(View.VISIBLE);
                link.setText(container.getUrlDescription());
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is tracked with the target url as label before the url is
                        // opened with ACTION_VIEW.
                        HashMap<String, String> values = new HashMap<>();
                        values.put("Category", "interaction");
                        values.put("Action", "clickoutButton");
                        values.put("Label", container.getLinkUrl());
                        TrackingManager.getInstance().trackUserEventWithValues(values);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(container.getLinkUrl()));
                        context.startActivity(i);
                    }
                });

                link.setAllCaps(context.getResources().getBoolean(R.bool.container_detail_link_all_caps));

                if (context.getResources().getBoolean(R.bool.container_detail_link_underlined)) {
                    // ORing the flag adds the underline while keeping the paint flags already set;
                    // when the resource is false the existing flags are left unchanged.
                    link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }

            } else {
                link.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no presentation start date the date view is left as the layout defines it; otherwise it
     * is styled and filled with the date that ContainerHelper formats.
     */
    protected void setupDate() {
        if (!Check.isEmpty(container.getPresentationStartDate())) {
            dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, appBranding.getCellDateAndTimeLabelFontSize());
            dateTextView.setTextColor(ColorMapper.get(ColorConstants.mapDetailDateFontColor));
            dateTextView.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailDateBgColor));
            dateTextView.setText(String.format("%s", ContainerHelper.getDate(context, container.getPresentationStartDate(), true)));
        }
    }

    protected void setupTitle() {
        if (!Check.isEmpty(container.getTitle())){
            titleInDetailView.setText(container.getTitle());
            titleInDetailView.setTextColor(ColorMapper.get(ColorConstants.mapDetailHeadlineFontColor));
            titleInDetailView.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailHeadlineBgColor));
            // The info box is shown only when a title is present.
            if (containerInfo != null ) containerInfo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * An empty subtitle hides the subtitle layout; otherwise ObtaVikTitleView fills that layout
     * from the subtitle text and the container type.
     */
    protected void setupSubtitle(){
        if (Check.isEmpty(container.getSubtitle())) {
            subtitle.setVisibility(View.GONE);
        } else {
            ObtaVikTitleView.getSubtitleView(context, true, subtitle, container.getSubtitle(), container.getType());
        }
    }

    /**
     * When the resource switch is off the button is hidden and gets no click listener; otherwise
     * visibility depends on the ugc object count and on isUgcIconVisible.
     */
    protected void setFeedbackView() {
        if (!context.getResources().getBoolean(R.bool.feedback_button_visible)) {
            feedbackCircleButton.setVisibility(View.GONE);
        } else {
            if (feedbackCircleButton != null) feedbackCircleButton.setVisibility(View.VISIBLE);
            // A count of -1 hides the button unless the task has types and either asks to show the
            // objects container or the count differs from -1; e.g. count -1 with
            // showUGCObjectsContainer true still shows it.
            if ((container.getUGCObjectsCount() == -1) && (!isUgcIconVisible(container.getUgcTask()))) {
                feedbackCircleButton.setVisibility(View.GONE);
            } else {
                feedbackCircleButton.setVisibility(View.VISIBLE);
                int ugcObjectsCount = container.getUGCObjectsCount();
                // Negative counts are shown as 0, so a visible button never displays -1.
                if (ugcObjectsCount < 0) ugcObjectsCount = 0;
                feedbackCircleButton.setText(NumberHelper.convertNumberToK(ugcObjectsCount));
            }
            feedbackCircleButton.addOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> values = new HashMap<>();
                    values.put("Category", "interaction");
                    values.put("Action", "clickAnchor");
                    TrackingManager.getInstance().trackUserEventWithValues(values);
                    // Tracks the anchor click, then scrolls the detail scroll view down to the ugc
                    // feedback section.
                    viewHelper.scrollVertically(entireItemDetailView, (int) ugcFeedbackRootView.getY());
                }
            });
        }
    }

    /**
     * Without a voting task both wrappers are hidden; otherwise VotingView builds the controls and
     * switches to results once the label end date has passed.
     */
    private void setVotingView(){
        VotingTask votingTask = container.getVotingTask();
        if (votingTask == null){
            votingActionWrapper.setVisibility(View.GONE);
            votingResultWrapper.setVisibility(View.GONE);
        } else {
            VotingView votingView = new VotingView(context, votingActionWrapper, votingResultWrapper, votingTask);
            votingView.createVotingView();
            if (container.getLabelEndDate() != null){
                Date labelEndDate = FormatHelper.getDate(container.getLabelEndDate());
                Date currentDate = new Date();
                // The results are shown only when the end date parses and the current time is
                // after it; e.g. an end date of yesterday shows results, one of tomorrow keeps the
                // voting controls.
                if (labelEndDate != null && currentDate.after(labelEndDate)){
                    //display result because voting has already ended
                    votingView.displayVotingResults(false);
                }
            }
        }
    }

    private void setupShareButton() {
        if (!context.getResources().getBoolean(R.bool.share_button_visible)) {
            shareCircleButton.setVisibility(View.GONE);
        } else {

            // Sharing needs a short link or a microsite url; with neither the button is hidden.
            if (Check.isEmpty(container.getMicroSiteShortLink()) && Check.isEmpty(container.getMicroSiteUrl())) {
                shareCircleButton.setVisibility(View.GONE);
            } else {
                shareCircleButton.setVisibility(View.VISIBLE);
                shareCircleButton.addOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The short link is preferred; otherwise the deployment url is prefixed to
                        // the microsite path.
                        String URL = Check.notEmpty(container.getMicroSiteShortLink()) ? container.getMicroSiteShortLink() : BrandHelper.getDeploymentUrl() + container.getMicroSiteUrl();
                        List<Intent> shareIntents = sharingManager.sharedInstance().presentShareDialogForString(context, container.getTitle(), URL);
                        // The first intent from sharingManager becomes the chooser target and the
                        // rest are passed as EXTRA_INITIAL_INTENTS so they appear as extra options
                        // in the same chooser.
                        Intent chooser = Intent.createChooser(shareIntents.remove(0), "Share " + container.getTitle());
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                        context.startActivity(chooser);
                        // The counter is raised locally as soon as the chooser opens, then the
                        // share is tracked and posted to the Api with the stored api key.
                        shareCount++;
                        shareCircleButton.setText(NumberHelper.convertNumberToK(shareCount));
                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("Category", "interaction");
                        values.put("Action", "share");
                        values.put("Label", container.getTitle());
                        TrackingManager.getInstance().trackUserEventWithValues(values);
                        Api.postContainerUserShare(container.getId(), new BaseRequest(ConfigSharedPreferenceManager.getApiKey(context)));
                    }
                });
                // The initial share count comes from the container after the listener is set, and
                // later clicks increment from this value.
                shareCount = container.getUserShareCount();
                shareCircleButton.setText(NumberHelper.convertNumberToK(shareCount));
            }
        }
    }

    private void setLikeButton() {
        if (!context.getResources().getBoolean(R.bool.like_button_visible)) {
            likeCircleButton.setVisibility(View.GONE);
        } else {

            // The like state shown comes from locally stored likes, not from the server.
            if (FeedSharedPreferenceManager.containsContainerLike(context, container.getId())) {
                likeCircleButton.setLikeStatus(true);
            } else {
                likeCircleButton.setLikeStatus(false);
            }

            likeCircleButton.addOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    // The stored like is checked again at click time, so each click toggles
                    // between unlike and like based on preferences rather than on the button's
                    // look.
                    if (FeedSharedPreferenceManager.containsContainerLike(context, container.getId())) {
                        Api.deleteLike(new BaseRequest(), BrandHelper.getBrandKey(), container.getId(), new IResponseErrorCallback() {
                            @Override
                            public void onResponse(Object _object) {
                                HashMap<String, String> values = new HashMap<>();
                                values.put("Category", "interaction");
                                values.put("Action", "dislike");
                                values.put("Label", container.getTitle());
                                TrackingManager.getInstance().trackUserEventWithValues(values);
                                // Preferences, button state and count change only after the server
                                // responds successfully, so a failed call leaves the like as it
                                // was.
                                FeedSharedPreferenceManager.removeContainerLike(context, container.getId());
                                likeCircleButton.setLikeStatus(false);
                                likeCount--;
                                likeCircleButton.setText(NumberHelper.convertNumberToK(likeCount));
                            }

                            // A response error leaves the like state and count unchanged and shows
                            // nothing.
                            @Override
                            public void onResponseError(Object _object) {
                            }

                            @Override
                            public void onFailure(String _errorMessage) {
                                // A network failure shows a short notification and leaves the
                                // state unchanged.
                                viewHelper.showNotificationShort(context, context.getString(R.string.feed_like_count_error));
                            }
                        });
                    } else {
                        Api.postLike(new BaseRequest(), BrandHelper.getBrandKey(), container.getId(), new IResponseErrorCallback() {
                            @Override
                            public void onResponse(Object _object) {
                                HashMap<String, String> values = new HashMap<>();
                                values.put("Category", "interaction");
                                values.put("Action", "like");
                                values.put("Label", container.getTitle());
                                TrackingManager.getInstance().trackUserEventWithValues(values);
                                FeedSharedPreferenceManager.addContainerLike(context, container.getId());
                                likeCircleButton.setLikeStatus(true);
                                likeCount++;
                                likeCircleButton.setText(NumberHelper.convertNumberToK(likeCount));
                            }

                            @Override
                            public void onResponseError(Object _object) {
                            }

                            @Override
                            public void onFailure(String _errorMessage) {
                                viewHelper.showNotificationShort(context, context.getString(R.string.feed_like_count_error));
                            }
                        });
                    }
                }
            });

            // The displayed like count starts from the container's server count and moves by one
            // with each successful like or unlike.
            likeCount = container.getUserLikeCount();
            likeCircleButton.setText(NumberHelper.convertNumberToK(likeCount));
        }
    }

    private void setupUgcFeedbackOptions() {

        // Without an active ugc task the whole feedback section is hidden; otherwise it is colored
        // and its option buttons are set up.
        if (!isUgcTaskActive(container.getUgcTask())) {
            ugcFeedbackRootView.setVisibility(View.GONE);
        } else {
            ugcFeedbackRootView.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxBgColor));
            feedbackHeader.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackTitleBgColor));
            feedbackHeader.setTextColor(ColorMapper.get(ColorConstants.mapDetailFeedbackTitleFontColor));
            // The bubble is hidden when the resource asks for it, yet it is tinted either way.
            if (context.getResources().getBoolean(R.bool.hide_ugc_feedback_bubble_on_detail_views)) {
                ugcFeedbackBubble.setVisibility(View.GONE);
            }
            ugcFeedbackBubble.setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxInsetBgColor), android.graphics.PorterDuff.Mode.MULTIPLY);
            feedbackButtonContainer.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxInsetBgColor));
            ugcObjectsRootView.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxBgColor));
            // The root view passed here is the same section whose active check was just made, so
            // the call makes it visible.
            updateUgcFeedbackButtons(ugcFeedbackRootView, container.getUgcTask());
            // The count is set again here, replacing the text written by setFeedbackView.
            feedbackCircleButton.setText(NumberHelper.convertNumberToK(container.getUGCObjectsCount()));
        }
    }

    /**
     * The four option views are hidden first and then only the types listed in the task are shown,
     * so any type not listed stays hidden and a repeated type has no further effect.
     */
    private void updateUgcFeedbackButtons(View ugcRootView, UgcTask ugcTask) {
        if (!isUgcTaskActive(ugcTask)) {
            ugcRootView.setVisibility(View.GONE);
        } else {
            ugcRootView.setVisibility(View.VISIBLE);
            // A non-empty task description is shown; otherwise the view is hidden and its text
            // cleared so nothing from an earlier item remains.
            if (ugcTask.getDescription() != null && !ugcTask.getDescription().isEmpty()) {
                ugcFeedbackDescription.setVisibility(View.VISIBLE);
                ugcFeedbackDescription.setText(ugcTask.getDescription());
                ugcFeedbackDescription.setTextColor(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxInsetFontColor));
            } else {
                ugcFeedbackDescription.setVisibility(View.GONE);
                ugcFeedbackDescription.setText("");
            }

            ugcAudio.setVisibility(View.GONE);
            ugcPhoto.setVisibility(View.GONE);
            ugcText.setVisibility(View.GONE);
            ugcVideo.setVisibility(View.GONE);

            ugcFeedbackDescription.setTextColor(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxInsetFontColor));
            applyBackgroundBrandingToUgcOptionButton(ugcAudio);
            applyBackgroundBrandingToUgcOptionButton(ugcPhoto);
            applyBackgroundBrandingToUgcOptionButton(ugcText);
            applyBackgroundBrandingToUgcOptionButton(ugcVideo);

            for (UgcType type : ugcTask.getTypes()) {
                switch (type.getName()) {
                    case photo:
                        ugcPhoto.setVisibility(View.VISIBLE);
                        break;
                    case audio:
                        ugcAudio.setVisibility(View.VISIBLE);
                        break;
                    case video:
                        ugcVideo.setVisibility(View.VISIBLE);
                        break;
                    case text:
                        ugcText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // A type name outside the four known ones shows no option and only writes
                        // an error log entry.
                        Log.e("ObtaVik App", "unclassified ugc type found");
                }
            }
        }
    }

    /**
     * Colors the option's label and tints its icon; the button's background must be a
     * GradientDrawable, as the cast requires, for its fill color to be set.
     */
    private void applyBackgroundBrandingToUgcOptionButton(View ugcView) {
        TextView textView = (TextView) ugcView.findViewById(R.id.partial_view_ugc_feedback_text);
        textView.setTextColor(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxInsetFontColor));
        ImageView buttonView = (ImageView) ugcView.findViewById(R.id.partial_view_ugc_feedback_button);
        buttonView.setColorFilter(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxInsetButtonIconColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        GradientDrawable background = (GradientDrawable) buttonView.getBackground();
        background.setColor(ColorMapper.get(ColorConstants.mapDetailFeedbackBoxInsetButtonBgColor));
    }

    /**
     * Visible only for an active task whose objects container is flagged to show or whose object
     * count is not -1; e.g. a task with one type, the flag false and count 3 is visible.
     */
    private boolean isUgcIconVisible(UgcTask ugcTask) {
        return ugcTask != null && ugcTask.getTypes() != null && ugcTask.getTypes().size() != 0 && (ugcTask.isShowUGCObjectsContainer() || container.getUGCObjectsCount() != -1);
    }

    /**
     * Active means a non-null task with a non-null, non-empty list of types.
     */
    private boolean isUgcTaskActive(UgcTask ugcTask) {
        return ugcTask != null && ugcTask.getTypes() != null && ugcTask.getTypes().size() != 0;
    }

}

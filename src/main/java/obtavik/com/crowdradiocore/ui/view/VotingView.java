/*
 * Builds and drives the voting UI for one VotingTask inside two wrappers: an action wrapper that
 * lists answers to pick and vote on, and a result wrapper that shows each answer's percentage bar.
 * createVotingView chooses which wrapper to fill, based on the task's active flag and the per-task
 * answers stored through VotingSharedPreferenceManager. Tapping an answer goes through
 * handleVotingPrepareClick, which reveals that row's vote button. Tapping the button stores the
 * vote, posts it with Api.postAppVote and, on response, swaps in the returned task and flips to
 * the results through displayVotingResults. The static activatedVotingPosition and isFlipping are
 * shared by all instances.
 */
package obtavik.com.crowdradiocore.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.animation.FlipAnimation;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.request.BaseRequest;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.containerList.ContainerListResponse;
import obtavik.com.models.response.containerList.subtypes.VotingAnswer;
import obtavik.com.models.response.containerList.subtypes.VotingTask;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.VotingSharedPreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Not a View itself: it only fills and toggles the wrappers passed in, so the caller owns those
 * layouts.
 */
public class VotingView {

    private Context context;
    private LayoutInflater inflater;
    private VotingTask votingTask;
    /**
     * Number of pixels in one density-independent pixel for this context; sizes below are
     * multiples of it, so with 3 pixels per dp the 52 dp rows become 156 pixels tall.
     */
    private int basePixels;

    /**
     * Static, so an answer that was picked but not yet sent is shown again when createVotingView
     * rebuilds any VotingView for the same task id; resetPreparedVotings empties it.
     */
    private static HashMap<Integer, Integer> activatedVotingPosition = new HashMap<>(); // voting task id is key, selected answer id is value
    /**
     * Answer rows currently in the action wrapper, filled by setupBeforeActionVotingView and
     * walked by handleVotingPrepareClick to hide or dim the other rows; createVotingView clears it
     * on every call.
     */
    private List<View> votingActiveViews = new ArrayList<>(10);
    private View votingRootView;
    
    private LinearLayout votingActionWrapper, votingResultWrapper;

    /**
     * Static and shared by all instances. It is set true when a vote is sent and false when a
     * result percentage text finishes fading in or the vote request fails.
     */
    public static boolean isFlipping = false;

    public VotingView(Context _activity, LinearLayout _votingActionWrapper, LinearLayout _votingResultWrapper, VotingTask _votingTask) {
        this.context = _activity;
        this.votingActionWrapper = _votingActionWrapper;
        this.votingResultWrapper = _votingResultWrapper;
        this.votingTask = _votingTask;

        // The action wrapper's parent is the view that the flip in displayVotingResults animates.
        this.votingRootView = (View) _votingActionWrapper.getParent();

        inflater = LayoutInflater.from(_activity);

        // calc pixels
        basePixels = viewHelper.convertDensityPixelToPixel(1, _activity);
    }

    /**
     * Rebuilds everything from scratch on every call, so it can safely run again for the same
     * task; with a null task, both wrappers are left empty.
     */
    public void createVotingView() {
        Log.d("ObtaVik App", "createVotingView()");

        // remove all child views
        votingActionWrapper.removeAllViews();
        votingResultWrapper.removeAllViews();

        // clear list of active voting views
        votingActiveViews.clear();

        // create voting view
        if (this.votingTask != null) {
            if (this.votingTask.isActive()) {
                // A task counts as voted once its id, as a string, is a key in the stored answers;
                // that key is written when the vote button is tapped, before the server replies.
                // Inactive tasks always show results, whether voted or not.
                if (VotingSharedPreferenceManager.getVotingAnswers(context) != null && VotingSharedPreferenceManager.getVotingAnswers(context).containsKey(votingTask.getId() + "")) // full voted
                    displayVotingResults(false);
                else
                    // not, or partial voted
                    setupBeforeActionVotingView();
            } else
                displayVotingResults(false);
        }
    }

    /**
     * Searches the stored answer ids of every task, not only one task, and returns true when any
     * stored value equals _answer; when Check.isEmpty reports the map empty, the result is false.
     */
    public static boolean isAnswerVoted(Context _context, String _answer) {
        boolean isVoted = false;
        HashMap<String, String> votingAnswers = VotingSharedPreferenceManager.getVotingAnswers(_context);
        if (!Check.isEmpty(votingAnswers)) {
            for (String answerId : votingAnswers.values())
                if (answerId.equals(_answer)) {
                    isVoted = true;
                    break;
                }
        }
        return isVoted;
    }

    /**
     * Shows the action wrapper and adds one tappable row per answer, in ascending getPos order.
     * Each row is added to votingActiveViews before the restore check, so a restored selection is
     * applied as soon as its own row exists, without animation.
     */
    public void setupBeforeActionVotingView() {
        votingActionWrapper.setVisibility(View.VISIBLE);
        votingResultWrapper.setVisibility(View.GONE);

        // Sorting a copy leaves the task's own answer list in its original order.
        final List<VotingAnswer> votingAnswers = new ArrayList<>(this.votingTask.getVotingAnswers());
        Collections.sort(votingAnswers, new VotingAnswerComparator());
        for (final VotingAnswer votingAnswer : votingAnswers) {
            final LinearLayout votingAnswerView = (LinearLayout) inflater.inflate(R.layout.include_voting_answer_listview, null);
            votingAnswerView.setBackgroundColor(ColorMapper.get(ColorConstants.mapVotingBGColor));
            final TextView votingAnswerTextView = (TextView) votingAnswerView.findViewById(R.id.listview_container_voting_option_text);
            votingAnswerTextView.setText(votingAnswer.getText());
            votingAnswerTextView.setTextColor(ColorMapper.get(ColorConstants.mapVotingFontColor));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 52 * basePixels);
            // These margins are raw pixels, unlike the row height, which is scaled by basePixels.
            layoutParams.setMargins(0, 5, 0, 5);
            // Tapping the answer text selects that answer and fades in its vote button.
            votingAnswerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleVotingPrepareClick(votingAnswerView, votingAnswers, votingAnswer, true);
                }
            });

            // mark current votingView as active
            votingActiveViews.add(votingAnswerView);

            votingActionWrapper.addView(votingAnswerView, layoutParams);

            // voted item selected
            if (activatedVotingPosition.containsKey(votingTask.getId())
                    && activatedVotingPosition.get(votingTask.getId()) == votingAnswer.getId()) {
                handleVotingPrepareClick(votingAnswerView, votingAnswers, votingAnswer, false);
            }
        }
    }

    /**
     * With flippingViews true, runs FlipAnimation on the root from the action wrapper to the
     * result wrapper, then animates each bar and fades in its percentage text afterwards. With
     * false, it only switches visibility, which is the path createVotingView takes for voted or
     * inactive tasks.
     */
    public void displayVotingResults(boolean flippingViews) {
        Log.d("ObtaVik App", "displayVotingResults, flipping " + flippingViews);

        if (flippingViews) {
            FlipAnimation flipAnimation = new FlipAnimation(votingActionWrapper, votingResultWrapper);
            flipAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d("ObtaVik App", "displayVotingResults: flipping onAnimationEnd");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            votingRootView.startAnimation(flipAnimation);
        } else {
            votingActionWrapper.setVisibility(View.GONE);
            votingResultWrapper.setVisibility(View.VISIBLE);
        }

        // Result rows are rebuilt on every call, so calling again after votingTask is replaced
        // shows the new percentages.
        votingResultWrapper.removeAllViews();

        final List<VotingAnswer> votingAnswers = new ArrayList<>(this.votingTask.getVotingAnswers());
        Collections.sort(votingAnswers, new VotingAnswerComparator());
        for (final VotingAnswer votingAnswer : votingAnswers) {
            View votingAnswerView = inflater.inflate(R.layout.include_voting_result_line, null);
            final View percentageBarView = votingAnswerView.findViewById(R.id.voting_result_percentage_bar);
            final TextView percentageText = (TextView) votingAnswerView.findViewById(R.id.voting_result_percentage_text);

            final View answerTextWrapper = votingAnswerView.findViewById(R.id.voting_result_answer_wrapper);
            final TextView answerText = (TextView) votingAnswerView.findViewById(R.id.voting_result_answer_text);

            percentageText.setText(votingAnswer.getPercent() + "%");
            percentageText.setTextColor(ColorMapper.get(ColorConstants.mapVotingResultsBarFontColor));

            if (flippingViews) {
                // hide text to show it after animation
                percentageText.setVisibility(View.INVISIBLE);

                // animate the percentage bar
                Animation fadeInBarAnimation = AnimationUtils.loadAnimation(context, R.anim.voting_anim_percentage_bar);
                // The 2000 ms duration replaces whatever duration the animation resource defines.
                fadeInBarAnimation.setDuration(2000);
                percentageBarView.setAnimation(fadeInBarAnimation);
                percentageBarView.animate();
                fadeInBarAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // show and animate percentage text
                        percentageText.setVisibility(View.VISIBLE);
                        Animation fadeInAnswerAnimation = AnimationUtils.loadAnimation(context, R.anim.voting_anim_percentage_text);
                        fadeInAnswerAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Every result row's text animation clears this flag, so the first
                                // one to finish ends the flipping state.
                                isFlipping = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        percentageText.setAnimation(fadeInAnswerAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                fadeInBarAnimation.start();
            }

            answerText.setText(votingAnswer.getText());
            FrameLayout.LayoutParams answerTextViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // An answer found by isAnswerVoted gets a 2-pixel margin on its left, top and bottom,
            // so the border color of the wrapper behind it shows as a frame; it also gets the
            // selected colors.
            if (isAnswerVoted(context, votingAnswer.getId() + "")) {
                answerTextViewLayoutParams.setMargins(2, 2, 0, 2); // border
                answerText.setTextColor(ColorMapper.get(ColorConstants.mapVotingSelectedResultsFontColor));
                answerText.setBackgroundColor(ColorMapper.get(ColorConstants.mapVotingSelectedResultsBGColor));
            } else {
                answerTextViewLayoutParams.setMargins(0, 0, 0, 0);
                answerText.setTextColor(ColorMapper.get(ColorConstants.mapVotingResultsFontColor));
                answerText.setBackgroundColor(ColorMapper.get(ColorConstants.mapVotingResultsBGColor));
            }
            answerText.setLayoutParams(answerTextViewLayoutParams);

            // full bar width is 35% of the screen width
            int fullPercentBarWidth = Math.round(viewHelper.getScreenSizeForContext(context).x * 0.35f);
            int votingResultBarWidth = Math.round(fullPercentBarWidth * (votingAnswer.getPercent() / 100f));
            // Any bar under 10 pixels, including 0%, is set to 2 dp; for example, 2% of 378 rounds
            // to 8 pixels and is replaced by 2 * basePixels.
            if (votingResultBarWidth < 10)
                votingResultBarWidth = 2 * basePixels;

            // Only the rim left by the margins of a voted answer's text shows this color; an
            // unvoted answer's text covers the wrapper completely.
            answerTextWrapper.setBackgroundColor(ColorMapper.get(ColorConstants.mapVotingSelectedResultsBorderColor)); // border color
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(votingResultBarWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 2 * basePixels, 0);

            percentageBarView.setLayoutParams(lp);
            percentageBarView.setBackgroundColor(ColorMapper.get(ColorConstants.mapVotingResultsBarBGColor));

            LinearLayout.LayoutParams votingAnswerViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 52 * basePixels);
            votingAnswerViewLayoutParams.setMargins(0, 5, 0, 5);

            votingResultWrapper.addView(votingAnswerView, votingAnswerViewLayoutParams);
        }
    }

    /**
     * Records votingAnswer as this task's selection in the static map. It hides the action parts
     * of every other row in votingActiveViews, then shows the vote button on the clicked row and
     * attaches the listener that sends the vote.
     */
    public void handleVotingPrepareClick(View clickedVotingAnswerView, final List<VotingAnswer> votingAnswers,
                                         final VotingAnswer votingAnswer, final boolean showVotingButtonWithAnimation) {
        activatedVotingPosition.put(this.votingTask.getId(), votingAnswer.getId());

        // let all (possible others) disappear, show just selected
        // activate -> shows activated background color and vote button
        for (final View votingAnswerView : votingActiveViews) {

            final FrameLayout votingActionWrapper = (FrameLayout) votingAnswerView.findViewById(R.id.listview_container_voting_action_wrapper);

            final TextView votingAnswerAction = (TextView) votingAnswerView.findViewById(R.id.listview_container_voting_action);
            final ProgressBar progressBar = (ProgressBar) votingAnswerView.findViewById(R.id.listview_container_voting_progressbar);
            final View optionCoverup = votingAnswerView.findViewById(R.id.listview_container_voting_option_coverup);

            // hide all voting action views except of the one
            if (votingAnswerView != clickedVotingAnswerView) {
                votingActionWrapper.setVisibility(View.GONE);
                votingAnswerAction.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                continue;
            }

            // if is already active, break
            if (votingActionWrapper.getVisibility() == View.VISIBLE)
                break;

            // show voting button if not visible
            votingActionWrapper.setVisibility(View.VISIBLE);
            votingAnswerAction.setVisibility(View.VISIBLE);

            // hide progress bar here
            progressBar.setVisibility(View.GONE);

            votingAnswerAction.setBackgroundColor(ColorMapper.get(ColorConstants.mapVotingButtonVoteBGColor));
            optionCoverup.setBackgroundColor(ColorMapper.get(ColorConstants.mapVotingButtonVoteBGColor));

            votingAnswerAction.setTextColor(ColorMapper.get(ColorConstants.mapVotingButtonVoteFontColor));

            progressBar.setBackgroundColor(ColorMapper.get(ColorConstants.mapVotingButtonVoteBGColor));
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#A8AEB8"), PorterDuff.Mode.MULTIPLY);

            // vote animation
            if (showVotingButtonWithAnimation) {
                Animation processingAnimation = AnimationUtils.loadAnimation(context, R.anim.voting_anim_percentage_vote);
                processingAnimation.setDuration(300);
                processingAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        votingAnswerAction.setTextColor(ColorMapper.get(ColorConstants.mapVotingButtonVoteFontColor));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The text starts in the button's background color, which makes it invisible, and
                // the listener restores the font color when the 300 ms animation ends.
                votingAnswerAction.setTextColor(ColorMapper.get(ColorConstants.mapVotingButtonVoteBGColor));
                votingAnswerAction.setAnimation(processingAnimation);
                votingAnswerAction.animate();
            }

            votingAnswerAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // on voting button clicked (flipping is made after server response)

                    isFlipping = true;

                    votingAnswerAction.setVisibility(View.INVISIBLE);

                    // progress bar animation (until server response)
                    progressBar.setVisibility(View.VISIBLE);

                    // dim all but selected
                    for (View _votingAnswerView : votingActiveViews) {
                        if (_votingAnswerView == clickedVotingAnswerView) {
                            _votingAnswerView.setAlpha(1.0f);
                        } else {
                            _votingAnswerView.setAlpha(0.5f);
                        }
                    }


                    // show vote label animation
                    Animation fadeInVoteLabelAnimation = AnimationUtils.loadAnimation(context, R.anim.voting_anim_percentage_vote);
                    fadeInVoteLabelAnimation.setDuration(500);
                    optionCoverup.setVisibility(View.VISIBLE);
                    optionCoverup.setAnimation(fadeInVoteLabelAnimation);
                    optionCoverup.animate();

                    // Stored before the request is sent. From here on createVotingView treats the
                    // task as voted and isAnswerVoted sees the answer, unless the request fails,
                    // which removes it again.
                    saveVotedElementToPrefs(votingTask.getId() + "", votingAnswer.getId() + "");

                    IResponseCallback requestCallback = new IResponseCallback() {
                        @Override
                        public void onResponse(Object _object) {
                            ContainerListResponse containerListResponse = (ContainerListResponse) _object;
                            // Only the first created container is read; its voting task carries
                            // the results that displayVotingResults then draws.
                            Container container = containerListResponse.getCreated().get(0);
                            // use latest votingTask object (with results)
                            votingTask = container.getVotingTask();
                            // The flip starts only after the server has replied, so the results
                            // drawn come from the returned task.
                            displayVotingResults(true);
                        }

                        @Override
                        public void onFailure(String error) {
                            viewHelper.showNotificationShort(context, String.format("Voting fehlgeschlagen: %s", error));
                            HashMap<String, String> storedAnswers = VotingSharedPreferenceManager.getVotingAnswers(context);
                            if (storedAnswers != null) {
                                storedAnswers.remove(votingTask.getId() + "");
                                VotingSharedPreferenceManager.putVotingAnswers(context, storedAnswers);
                            }
                            progressBar.setVisibility(View.GONE);
                            optionCoverup.setVisibility(View.GONE);
                            votingAnswerAction.setVisibility(View.VISIBLE);
                            for (View _votingAnswerView : votingActiveViews)
                                _votingAnswerView.setAlpha(1.0f);
                            isFlipping = false;
                        }
                    };

                    // Only the answer id and the API key from the config preferences are passed in
                    // this call.
                    Api.postAppVote(votingAnswer.getId(), new BaseRequest(ConfigSharedPreferenceManager.getApiKey(context)), requestCallback);
                }
            });
        }
    }

    /**
     * Reads the whole map, adds or replaces the answer for taskID, and writes the map back,
     * creating an empty map when none is stored; a later vote for the same task overwrites the
     * earlier one.
     */
    private void saveVotedElementToPrefs(String taskID, String itemID) {
        HashMap<String, String> votingAnswers;
        if (VotingSharedPreferenceManager.getVotingAnswers(context) != null) {
            votingAnswers = VotingSharedPreferenceManager.getVotingAnswers(context);
        } else {
            votingAnswers = new HashMap<String, String>();
        }
        votingAnswers.put(taskID, itemID);
        VotingSharedPreferenceManager.putVotingAnswers(context, votingAnswers);
    }

    /**
     * Drops the pending selections of every instance, so views rebuilt afterwards show no vote
     * button until an answer is tapped.
     */
    public static void resetPreparedVotings() {
        activatedVotingPosition.clear();
    }

    /**
     * Orders answers by ascending getPos; both the action list and the result list sort with it,
     * so the two lists match row for row.
     */
    public static class VotingAnswerComparator implements Comparator<VotingAnswer> {
        @Override
        public int compare(VotingAnswer votingAnswer1, VotingAnswer votingAnswer2) {
            return (votingAnswer1.getPos() < votingAnswer2.getPos()) ? -1 : 1;
        }
    }

}

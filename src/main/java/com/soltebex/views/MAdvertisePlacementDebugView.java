/*
 * Builds the placement debug screen on top of the base overlay: a scroll view holding a white,
 * centred column with a title and one text block listing the entries of the placement queue, plus
 * the inherited close button. The text is computed once in the constructor from each entry's
 * toString(), so later changes to the queue are not shown. Showing, removal and back-key handling
 * all come from MAdvertiseBaseDebugView.
 */
package com.soltebex.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltebex.util.MAdvertiseDebug;
import com.soltebex.util.MNGUtils;

import java.util.Iterator;
import java.util.Queue;

public class MAdvertisePlacementDebugView extends MAdvertiseBaseDebugView {

    private ScrollView mScrollView;
    private RelativeLayout mDetailsContainer;
    private LinearLayout mContentLayout;
    /**
     * Must be non-null, since it is iterated while the constructor runs.
     */
    private Queue<MAdvertiseDebug> mPlacements;

    public MAdvertisePlacementDebugView(Context context, Queue<MAdvertiseDebug> placement) {
        super(context);
        this.mPlacements = placement;

        initView();
    }

    private void initView() {
        mScrollView = new ScrollView(mContext);
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stretches the content to at least the visible height, so a short list still fills the
        // screen while a long one scrolls.
        mScrollView.setFillViewport(true);

        mDetailsContainer = new RelativeLayout(mContext);
        mDetailsContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams mContentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentLayout.setLayoutParams(mContentParams);
        mContentLayout.setGravity(Gravity.CENTER);
        mContentLayout.setBackgroundColor(Color.WHITE);

        TextView mTitle = new TextView(mContext);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setText("MAdvertise Debug");
        mTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams mTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleParams.setMargins(0, (int) MNGUtils.convertDpToPixel(30, mContext), 0, (int) MNGUtils.convertDpToPixel(30, mContext));
        mTitle.setLayoutParams(mTitleParams);
        mContentLayout.addView(mTitle);

        TextView mPlacementTxt = new TextView(mContext);
        mPlacementTxt.setTextColor(Color.BLACK);
        String mDetailsString = getPlacementsDetailsString();
        // An empty queue leaves only this heading.
        mPlacementTxt.setText("Placements : \n" + mDetailsString);
        mPlacementTxt.setGravity(Gravity.CENTER);
        mPlacementTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams mPlacementTxtParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPlacementTxtParams.setMargins(0,0,0, (int) MNGUtils.convertDpToPixel(10, mContext));
        mPlacementTxt.setLayoutParams(mPlacementTxtParams);
        mContentLayout.addView(mPlacementTxt);

        mDetailsContainer.addView(mContentLayout);
        // Added to this RelativeLayout so the close button's inherited top-right rules take effect
        // and it sits above the content.
        mDetailsContainer.addView(mCloseButton);
        mScrollView.addView(mDetailsContainer);

        addView(mScrollView);
    }

    public String getPlacementsDetailsString() {
        String placements = "";
        // each entry is put in front of the ones collected so far
        for (Iterator<MAdvertiseDebug> mIterator = mPlacements.iterator(); mIterator.hasNext(); ) {
            MAdvertiseDebug mDebug = mIterator.next();
            // Entries get no separator of their own and their order is reversed: iterating A, B, C
            // gives C + B + A, and any line breaks come only from each toString().
            String currentDebugDetails = mDebug.toString();
            currentDebugDetails  += placements;
            placements = currentDebugDetails;
        }

        return placements;
    }
}

/*
 * Parses one linear creative element of a VAST document into lists of tracking URLs, media files,
 * a click-through URL, a duration and a skip offset. The constructor does all the parsing once,
 * reading the element's TrackingEvents, VideoClicks, MediaFiles and Duration children through the
 * MNGNode helpers. After that the object only hands out what it stored. Progress tracking is split
 * into a time-based list and a fraction-based list, and each is sorted. getBestMediaFile picks the
 * rendition whose aspect ratio best matches a given ad space.
 */
package com.soltebex.sdk.vast.util;

import android.content.Context;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

public class MNGLinear extends MNGNode {

    private final static String TAG = MNGLinear.class.getSimpleName();

    /**
     * Skip offset after clamping to mDuration. It is null when the attribute is missing or
     * unparseable, or when it is a percentage and no duration is known.
     */
    private Integer mSkipoffset;

    private List<MNGTracker> mPauseTrackers;
    private List<MNGTracker> mResumeTracker;
    private List<MNGTracker> mStartTrackers;
    private List<MNGTracker> mFirstQuartileTrackers;
    private List<MNGTracker> mMidllePointTrackers;
    private List<MNGTracker> mThirdQuartileTrackers;
    private List<MNGTracker> mCompleteTrackers;
    private List<MNGTracker> mCloseTrackers;
    private List<MNGTracker> mSkipTrackers;
    private List<MNGTracker> mClickTrackers;

    private List<MNGMediaFile> mMediaFiles;

    private String mClickThroughUrl;
    private Integer mDuration;

    /**
     * Fraction-of-duration progress trackers: quartile events plus percentage progress events,
     * sorted after construction.
     */
    private List<MNGFractionalProgress> mFractionalTrackers;
    /**
     * Time-based progress trackers built from start, absolute progress and creativeView events,
     * sorted after construction.
     */
    private List<MNGAbsoluteProgress> mAbsoluteTrackers;

    public MNGLinear(Node node) {
        super(node);

        initilizeAbsoluteTrackers();
        initilizeFractionalTrackers();

        initilizeCloseTrackers();

        initilizeClickTrackers();

        initilizeMediaFiles();

        initilizeClickThrought();

        initilizeDuration();

        // This must run after initilizeDuration, because it clamps against mDuration and scales
        // percentages by it.
        initilizeSdkipOffset();

        // Pause and resume trackers are created repeatable. Complete and skip trackers go through
        // the one-argument overload, so they are not repeatable.
        mPauseTrackers = getVideoTrackers("pause", true);
        mResumeTracker = getVideoTrackers("resume", true);
        mCompleteTrackers = getVideoTrackers("complete");
        mSkipTrackers = getVideoTrackers("skip");
    }

    /**
     * Reads skipoffset in either absolute or percentage form and never stores a value larger than
     * a known mDuration. With a duration of 30000, "25%" gives round(30000 * 0.25) = 7500, while
     * "150%" gives 45000, which is clamped to 30000. A NumberFormatException from either parse
     * leaves mSkipoffset null.
     */
    private void initilizeSdkipOffset() {
        String skipoffset = getAttributeValue(mNode, "skipoffset");

        if (skipoffset != null) {
            try {
                if (MNGUtils.isAbsoluteTracker(skipoffset)) {
                    Integer skipOffsetMilliseconds = MNGUtils.parseAbsoluteOffset(skipoffset);
                    if (skipOffsetMilliseconds != null) {
                        if (mDuration != null && mDuration < skipOffsetMilliseconds) {
                            mSkipoffset = mDuration;
                        } else {
                            mSkipoffset = skipOffsetMilliseconds;
                        }
                    }
                } else if(MNGUtils.isPercentageTracker(skipoffset)){
                    // A percentage cannot be converted without a duration, so in that case it is
                    // dropped.
                    if(mDuration != null) {
                        float percentage = Float.parseFloat(skipoffset.replace("%", "")) / 100;
                        int skipOffsetMillisecondsRounded = Math.round(mDuration* percentage);
                        if (mDuration < skipOffsetMillisecondsRounded) {
                            mSkipoffset = mDuration;
                        } else {
                            mSkipoffset = skipOffsetMillisecondsRounded;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                MNGDebugLog.d(TAG, "Failed to parse skipoffset " + skipoffset);
            }
        }
    }


    /**
     * Converts the text of the first Duration child with MNGUtils.parseAbsoluteOffset. A missing
     * node, a null result or a parse failure leaves mDuration null.
     */
    private void initilizeDuration() {
        Node durationNode = getFirstMatchingChildNode(mNode, "Duration");
        String duration = getNodeValue(durationNode);
        if (duration != null) {
            try {
                Integer durationMilliseconds = MNGUtils.parseAbsoluteOffset(duration);
                if (durationMilliseconds != null) {
                    mDuration = durationMilliseconds;
                }
            } catch (NumberFormatException e) {
                MNGDebugLog.d(TAG, "Failed to parse skipoffset " + duration);
            }
        }
    }

    /**
     * getFirstMatchingChildNode returns null for a null parent, so a missing VideoClicks element
     * gives a null URL rather than an exception.
     */
    private void initilizeClickThrought() {

        Node videoClicksNode = getFirstMatchingChildNode(mNode, "VideoClicks");
        mClickThroughUrl = getNodeValue(getFirstMatchingChildNode(videoClicksNode,
                "ClickThrough"));

    }

    /**
     * Builds one MNGMediaFile per MediaFile child of the first MediaFiles node. The list is empty,
     * not null, when there are none.
     */
    private void initilizeMediaFiles() {
        mMediaFiles = new ArrayList<MNGMediaFile>();
        Node mediaFilesNode = getFirstMatchingChildNode(mNode, "MediaFiles");
        if (mediaFilesNode != null) {
            List<Node> mediaNodes = getMatchingChildNodes(mediaFilesNode, "MediaFile");
            for (Node mediaNode : mediaNodes) {
                mMediaFiles.add(new MNGMediaFile(mediaNode));
            }
        }
    }

    /**
     * Fills the plain start and quartile lists, then builds the fractional list from two sources.
     * Each firstQuartile, midpoint and thirdQuartile URL is added at 0.25, 0.5 and 0.75, and each
     * progress event with a percentage offset is added at its own fraction. Quartile URLs
     * therefore appear in both a plain list and the fractional list.
     */
    private void initilizeFractionalTrackers() {
        mFractionalTrackers = new ArrayList<MNGFractionalProgress>();
        mFirstQuartileTrackers = new ArrayList<MNGTracker>();
        mThirdQuartileTrackers = new ArrayList<MNGTracker>();
        mMidllePointTrackers = new ArrayList<MNGTracker>();
        mStartTrackers = new ArrayList<MNGTracker>();

        mFirstQuartileTrackers.addAll(getVideoFractionTrackers("firstQuartile"));
        mMidllePointTrackers.addAll(getVideoFractionTrackers("midpoint"));
        mThirdQuartileTrackers.addAll(getVideoFractionTrackers("thirdQuartile"));
        mStartTrackers.addAll(getVideoFractionTrackers("start"));

        mFractionalTrackers.addAll(getVideoFractionTrackers("firstQuartile", 0.25f));
        mFractionalTrackers.addAll(getVideoFractionTrackers("midpoint", 0.5f));
        mFractionalTrackers.addAll(getVideoFractionTrackers("thirdQuartile", 0.75f));

        Node trackingEvents = getFirstMatchingChildNode(mNode, "TrackingEvents");
        if (trackingEvents != null) {
            List<Node> progressNodes = getMatchingChildNodes(trackingEvents, "Tracking", "event", Collections.singletonList("progress"));

            for (Node progressNode : progressNodes) {
                String offsetString = getAttributeValue(progressNode, "offset");
                if (offsetString != null) {
                    offsetString = offsetString.trim();
                    // Progress offsets that are not percentages are handled by
                    // initilizeAbsoluteTrackers, which reads the same progress nodes.
                    if (MNGUtils.isPercentageTracker(offsetString)) {
                        String trackingUrl = getNodeValue(progressNode);
                        try {
                            // For example, "10%" becomes 0.1. The trim above keeps surrounding
                            // whitespace from reaching isPercentageTracker and parseFloat.
                            float trackingFraction = Float.parseFloat(offsetString.replace("%", "")) / 100;
                            mFractionalTrackers.add(new MNGFractionalProgress(trackingUrl, trackingFraction));
                        } catch (NumberFormatException e) {
                            MNGDebugLog.d(TAG, "Failed to parse VAST progress tracker " + e.toString());
                        }
                    }
                }
            }
        }
        // The order comes from MNGFractionalProgress's own comparison, not from the order of the
        // XML.
        Collections.sort(mFractionalTrackers);
    }

    /**
     * Collects the non-null ClickTracking texts under the first VideoClicks node. The list is
     * empty when VideoClicks is absent.
     */
    private void initilizeClickTrackers() {
        mClickTrackers = new ArrayList<MNGTracker>();
        Node videoClicks = getFirstMatchingChildNode(mNode, "VideoClicks");
        if (videoClicks != null) {
            List<Node> clickTrackerNodes = getMatchingChildNodes(videoClicks,
                    "ClickTracking");
            for (Node clickTrackerNode : clickTrackerNodes) {
                String tracker = getNodeValue(clickTrackerNode);
                if (tracker != null) {
                    mClickTrackers.add(new MNGTracker(tracker));
                }
            }
        }
    }

    /**
     * Puts close and closeLinear trackers in one list, with close first. getVideoTrackers returns
     * a new ArrayList, so appending to it is allowed.
     */
    private void initilizeCloseTrackers() {
        mCloseTrackers = getVideoTrackers("close");
        mCloseTrackers.addAll(getVideoTrackers("closeLinear"));
    }

    /**
     * Builds the time-based list from three sources: every start URL at a fixed 2000, every
     * progress event with an absolute offset at its parsed value, and every creativeView URL at 0.
     * The list is then sorted by MNGAbsoluteProgress's own ordering.
     */
    private void initilizeAbsoluteTrackers() {
        mAbsoluteTrackers = new ArrayList<MNGAbsoluteProgress>();
        List<String> startTrackers = getVideoTrackersByAttribute("start");
        for (String url : startTrackers) {
            // The same start URLs also go into mStartTrackers. Here they always get 2000, whatever
            // the XML says.
            mAbsoluteTrackers.add(new MNGAbsoluteProgress(url, 2000));
        }
        Node trackingEvents = getFirstMatchingChildNode(mNode, "TrackingEvents");
        if (trackingEvents != null) {
            List<Node> progressNodes = getMatchingChildNodes(trackingEvents, "Tracking", "event", Collections.singletonList("progress"));

            for (Node progressNode : progressNodes) {
                String offsetString = getAttributeValue(progressNode, "offset");
                if (offsetString != null) {
                    offsetString = offsetString.trim();
                    // Offsets that are not absolute, such as percentages, are picked up by
                    // initilizeFractionalTrackers instead.
                    if (MNGUtils.isAbsoluteTracker(offsetString)) {
                        String trackingUrl = getNodeValue(progressNode);
                        try {
                            Integer trackingMilliseconds = MNGUtils.parseAbsoluteOffset(offsetString);
                            if (trackingMilliseconds != null) {
                                mAbsoluteTrackers.add(new MNGAbsoluteProgress(trackingUrl, trackingMilliseconds));
                            }
                        } catch (NumberFormatException e) {
                            MNGDebugLog.d(TAG, "Failed to parse VAST progress tracker");
                        }
                    }
                }
            }

            List<Node> creativeViewNodes = getMatchingChildNodes(trackingEvents,
                    "Tracking", "event", Collections.singletonList("creativeView"));
            for (Node creativeViewNode : creativeViewNodes) {
                mAbsoluteTrackers.add(new MNGAbsoluteProgress(getNodeValue(creativeViewNode), 0));
            }
        }
        Collections.sort(mAbsoluteTrackers);
    }

    private List<MNGTracker> getVideoTrackers(String attributeValue) {
        return getVideoTrackers(attributeValue, false);
    }

    /**
     * Wraps each URL from getVideoTrackersByAttribute in an MNGTracker with the given
     * repeatability. Each call returns a new mutable list.
     */
    private List<MNGTracker> getVideoTrackers(String attributeValue, boolean isRepeatable) {
        List<String> trackers = getVideoTrackersByAttribute(attributeValue);
        List<MNGTracker> vastTrackers = new ArrayList<MNGTracker>();
        for (String tracker : trackers) {
            vastTrackers.add(new MNGTracker(tracker, isRepeatable));
        }
        return vastTrackers;
    }

    private List<MNGFractionalProgress> getVideoFractionTrackers(String attributeValue, float fraction) {
        List<String> trackers = getVideoTrackersByAttribute(attributeValue);
        List<MNGFractionalProgress> vastTrackers = new ArrayList<MNGFractionalProgress>();
        for (String trackerUrl : trackers) {
            vastTrackers.add(new MNGFractionalProgress(trackerUrl, fraction));
        }
        return vastTrackers;
    }

    private List<MNGTracker> getVideoFractionTrackers(String attributeValue) {
        List<String> trackers = getVideoTrackersByAttribute(attributeValue);
        List<MNGTracker> vastTrackers = new ArrayList<MNGTracker>();
        for (String trackerUrl : trackers) {
            vastTrackers.add(new MNGTracker(trackerUrl));
        }
        return vastTrackers;
    }

    /**
     * Shared lookup used by every event list. It returns the trimmed, non-null text of each
     * Tracking child of the first TrackingEvents node whose event attribute equals attributeValue
     * exactly, in document order. Only direct children are searched, and the result is empty, not
     * null, when nothing matches.
     */
    private List<String> getVideoTrackersByAttribute(String attributeValue) {
        List<String> videoTrackers = new ArrayList<String>();
        Node trackingEvents = getFirstMatchingChildNode(mNode, "TrackingEvents");
        if (trackingEvents != null) {
            List<Node> videoTrackerNodes = getMatchingChildNodes(trackingEvents, "Tracking", "event", Collections.singletonList(attributeValue));
            for (Node videoTrackerNode : videoTrackerNodes) {
                String tracker = getNodeValue(videoTrackerNode);
                if (tracker != null) {
                    videoTrackers.add(tracker);
                }
            }
        }
        return videoTrackers;
    }

    /**
     * Null when no usable skip offset was found, so callers must handle that case.
     */
    public Integer getSkipoffset() {
        return mSkipoffset;
    }

    /**
     * Returns the list instance this object holds, so changes made through it stay in this object.
     */
    public List<MNGAbsoluteProgress> getAbsoluteTrackers() {
        return mAbsoluteTrackers;
    }

    public List<MNGFractionalProgress> getFractionalTrackers() {
        return mFractionalTrackers;
    }

    public List<MNGTracker> getPauseTrackers() {
        return mPauseTrackers;
    }

    public List<MNGTracker> getResumeTracker() {
        return mResumeTracker;
    }

    public List<MNGTracker> getCompleteTrackers() {
        return mCompleteTrackers;
    }

    public List<MNGTracker> getCloseTrackers() {
        return mCloseTrackers;
    }

    public List<MNGTracker> getSkipTrackers() {
        return mSkipTrackers;
    }

    public List<MNGTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public List<MNGMediaFile> getMediaFiles() {
        return mMediaFiles;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public Integer getDuration() {
        return mDuration;
    }

    /**
     * Among media files that pass isSuitableForDisplay, picks the one whose width/height ratio is
     * closest to the ad space ratio. Closeness is the larger ratio over the smaller, so a perfect
     * match scores 1.0. For a 320x50 space (6.4), a 640x360 file scores 6.4/1.78 = 3.6, and a
     * 1280x200 file scores 1.0 and wins. Because the test is a strict less-than, the first file
     * wins a tie. Null is returned when no file is suitable.
     */
    public MNGMediaFile getBestMediaFile(int adSpaceWidthDP, int adSpcaeHeightDP, Context context) {
        double bestRatio = Double.POSITIVE_INFINITY;
        MNGMediaFile bestMediaFile = null;
        for (MNGMediaFile vastMediaFile : getMediaFiles()) {
            if (vastMediaFile.isSuitableForDisplay()) {
                Integer width = vastMediaFile.getWidth();
                Integer height = vastMediaFile.getHeight();

                // File width and height are positive here because isSuitableForDisplay already
                // checked them.
                double adSpcaeRatio = adSpaceWidthDP / (double) adSpcaeHeightDP;
                double adRatio = (double) width / (double) height;

                double ratioratio = Math.max(adSpcaeRatio, adRatio)
                        / Math.min(adSpcaeRatio, adRatio);

                if (ratioratio < bestRatio) {
                    bestRatio = ratioratio;
                    bestMediaFile = vastMediaFile;
                }


            }
        }

        return bestMediaFile;
    }

    /**
     * Midpoint URLs as plain trackers. The same URLs are also in the fractional list at 0.5.
     */
    public List<MNGTracker> getMidllePointTrackers() {
        return mMidllePointTrackers;
    }


    public List<MNGTracker>  getFirstQuartileTrackers() {
        return mFirstQuartileTrackers;
    }

    public List<MNGTracker> getThirdQuartileTrackers() {
        return mThirdQuartileTrackers;
    }

    /**
     * Start URLs as plain trackers. The same URLs are also in the absolute list at 2000.
     */
    public List<MNGTracker> getStartTrackers() {
        return mStartTrackers;
    }
}

/*
 * Collects the Linear and companion creatives under a Creatives element and picks the companion
 * that best fits a given ad space. Selection tries each resource type against each displayable
 * companion, scales the companion down to fit the space, and keeps the candidate whose aspect
 * ratio is closest to the space's. Landscape orientation swaps the space's width and height before
 * both the scaling and the comparison.
 */
package com.soltebex.sdk.vast.util;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class MNGCreatives extends MNGNode {
    private List<MNGLinear> mLinear;
    private List<MNGCompanionAd> mCompanionAds;

    public MNGCreatives(final Node node) {
        super(node);
        mLinear = new ArrayList<MNGLinear>();
        mCompanionAds = new ArrayList<MNGCompanionAd>();

        List<Node> creativeNodes = getMatchingChildNodes(node, "Creative");

        if (creativeNodes != null) {

            // A Creative with a Linear child adds only that Linear. Otherwise only the first
            // Companion under CompanionAds is taken, and creatives with neither are skipped.
            for (final Node creativeNode : creativeNodes) {
                Node linearNode = getFirstMatchingChildNode(creativeNode, "Linear");
                Node companionAdsNode = getFirstMatchingChildNode(creativeNode, "CompanionAds");
                //One creative should have either 1 Linear or 1 CompanionAds
                if(linearNode != null) {
                    mLinear.add(new MNGLinear(linearNode));

                } else if(companionAdsNode != null) {
                    Node companionNode = getFirstMatchingChildNode(companionAdsNode,"Companion");
                    if (companionNode != null) {
                        mCompanionAds.add(new MNGCompanionAd(companionNode));
                    }
                }
            }
        }
    }

    public List<MNGLinear> getLinear() {
        return mLinear;
    }

    public List<MNGCompanionAd> getCompanionAds() {
        return mCompanionAds;
    }

    public MNGCompanionAdConfiguration getBestCompanionAd(int adSpaceWidthDP,
                                                       int adSpaceHeightDP,
                                                       MNGCompanionAd.CompanionOrientation orientation,
                                                       Context context) {
        // Starts at infinity so the first valid candidate always wins. Scores are at least 1, and
        // 1 is a perfect match.
        double bestRatio = Double.POSITIVE_INFINITY;
        MNGCompanionAdConfiguration bestCompanionAd = null;

        // Types are tried in enum order, and only a strictly smaller score replaces the best. On a
        // tie the earlier type, then the earlier companion, is kept.
        for (MNGResource.Type type : MNGResource.Type.values()) {
            for (MNGCompanionAd companionAd : mCompanionAds) {
                if (companionAd.isSuitableForDisplay()) {
                    Integer width = companionAd.getWidth();
                    Integer height = companionAd.getHeight();
                    Point vastScaledResource = getSclaedResource(adSpaceWidthDP,
                            adSpaceHeightDP,
                            width,
                            height,
                            type,
                            orientation,
                            context);
                    // A null result skips this companion for this type.
                    MNGResource vastResource = MNGResource.getInstance(companionAd.getCompanionResource(),
                            type,
                            vastScaledResource.x,
                            vastScaledResource.y
                                                                    );
                    if (vastResource != null) {
                        int varWidth = adSpaceWidthDP;
                        int varHeight = adSpaceHeightDP;
                        if(MNGCompanionAd.CompanionOrientation.PORTRAIT != orientation){
                            varWidth = adSpaceHeightDP;
                            varHeight = adSpaceWidthDP;
                        }
                        final double adSpcaeRatio = (double) varWidth / varHeight;
                        final double adRatio = (double) vastScaledResource.x / vastScaledResource.y;
                        // Divides the larger ratio by the smaller, so a too-wide ad and a too-tall
                        // ad with the same mismatch score alike. Example: a portrait space of 320
                        // by 480 (ratio 0.667) and an unscaled 300 by 250 companion (ratio 1.2)
                        // give 1.8. In landscape the space becomes 480 by 320 (ratio 1.5) and the
                        // score becomes 1.25.
                        final double ratioratio = Math.max(adSpcaeRatio,adRatio) / Math.min(adSpcaeRatio,adRatio);
                        if (ratioratio < bestRatio) {
                            bestRatio = ratioratio;
                            bestCompanionAd = new MNGCompanionAdConfiguration(vastScaledResource.x,  // Scaled width
                                    vastScaledResource.y,  // Scaled height
                                    vastResource,
                                    companionAd.getClickThroughUrl(),
                                    companionAd.getClickTrackers(),
                                    companionAd.getCreativeViewTrackers()
                            );
                        }
                    }
                }
            }
        }

        // Null when no companion is suitable or no type yields a resource.
        return bestCompanionAd;
    }

    /**
     * Returns the companion's size, shrunk with its aspect ratio kept when it exceeds the space. A
     * companion that already fits is returned unscaled and is never enlarged.
     */
    private Point getSclaedResource(int adSpaceWidthDP,
                                int adSpaceHeightDP,
                                int adWidthDP,
                                int adHeightDP,
                                MNGResource.Type type,
                                MNGCompanionAd.CompanionOrientation orientation,
                                Context context) {

        /*
         * Default to the initial width and height.
         */
        Point defaultPoint = new Point(adWidthDP, adHeightDP);
        int varWidthDP = adSpaceWidthDP;
        int varHeightDP = adSpaceHeightDP;
        if(MNGCompanionAd.CompanionOrientation.PORTRAIT != orientation){
            varWidthDP = adSpaceHeightDP;
            varHeightDP = adSpaceWidthDP;
        }
        /*
         * If the companion ad width or height is greater than that of the space available, we will want to scale
         * the creative down while preserving the aspect ratio
         */
        if (adWidthDP > varWidthDP || adHeightDP > varHeightDP) {

            Point scaledPoint = new Point();
            float widthRatio = (float) adWidthDP / (float) varWidthDP ;
            float heightRatio = (float) adHeightDP / (float) varHeightDP;

            // The larger ratio marks the tighter side, which is pinned to the space. Example: a
            // portrait space of 320 by 50 and a 300 by 250 ad give ratios 0.9375 and 5.0, so
            // height wins and the result is 60 by 50. A 640 by 100 ad in 320 by 480 gives 2.0 and
            // about 0.21, so width wins and the result is 320 by 50.
            if (widthRatio >= heightRatio) {
                scaledPoint.x = varWidthDP;
                scaledPoint.y = (int) (adHeightDP / widthRatio);
            } else {
                scaledPoint.x = (int) (adWidthDP / heightRatio);
                scaledPoint.y = varHeightDP;
            }

            // A negative scaled width or height keeps the unscaled size
            if (scaledPoint.x >= 0 && scaledPoint.y >= 0) {
                defaultPoint = scaledPoint;
            }
        }

        return defaultPoint;
    }
}

/*
 * Builds the list of share intents for a text. It adds one intent for each of "twitter",
 * "facebook", "gmail" and "plus" that matches an installed share target, each pinned to that app,
 * and always appends a generic ACTION_SEND intent last. The class is a lazily created singleton.
 */
package obtavik.com.crowdradiocore.Services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import obtavik.com.crowdradiocore.R;

import java.util.ArrayList;
import java.util.List;

public class sharingManager {

    private static sharingManager instance;
    public Boolean isSharingEnabled = true;

    public Boolean getIsSharingEnabled() {
        return isSharingEnabled;
    }

    public void setIsSharingEnabled(Boolean isSharingEnabled) {
        this.isSharingEnabled = isSharingEnabled;
    }

    public static sharingManager sharedInstance() {
        if (instance == null) {
            instance = new sharingManager();
        }

        return instance;
    }

    private sharingManager() {
    }

    public List<Intent> presentShareDialogForString(Context context, String containerTitle, String urlToShare){
        String newContainerTitle = "";

        // The resource flag decides whether the container title and a space are prepended. For
        // example, title "Show" and link "u" give "Show u"; without the flag the text is just "u".
        if (context.getResources().getBoolean(R.bool.share_show_container_title)) {
            newContainerTitle = containerTitle + " ";
        }

        List<Intent> targetedShareIntents = new ArrayList<>();

        // Only the Twitter text also gets the prefix from the share_twitter_prefix string
        // resource.
        Intent twitterShareIntend = getShareIntentForSpecificApp(context, "twitter", context.getString(R.string.share_twitter_prefix) + newContainerTitle + urlToShare);

        if (twitterShareIntend != null) {
            targetedShareIntents.add(twitterShareIntend);
        }

        Intent facebookShareIntend = getShareIntentForSpecificApp(context, "facebook", newContainerTitle + urlToShare);
        if (facebookShareIntend != null) {
            targetedShareIntents.add(facebookShareIntend);
        }

        Intent gmailShareIntend = getShareIntentForSpecificApp(context, "gmail", newContainerTitle + urlToShare);
        if (gmailShareIntend != null) {
            targetedShareIntents.add(gmailShareIntend);
        }

        Intent googlePlusShareIntend = getShareIntentForSpecificApp(context, "plus", newContainerTitle + urlToShare);
        if (googlePlusShareIntend != null) {
            targetedShareIntents.add(googlePlusShareIntend);
        }

        // The generic intent also carries a subject. It is always added, so the returned list
        // always holds at least one intent.
        Intent sharingIntend = new Intent(Intent.ACTION_SEND);
        sharingIntend.setType("text/plain");
        sharingIntend.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.ugc_share));
        sharingIntend.putExtra(Intent.EXTRA_TEXT, newContainerTitle + urlToShare);
        targetedShareIntents.add(sharingIntend);

        return targetedShareIntents;
    }

    /**
     * Queries every activity that accepts a text/plain send. It takes the first one whose
     * lowercased package or activity name contains the given fragment, and pins the intent to that
     * package. It returns null when no activity handles the send or none matches.
     */
    private Intent getShareIntentForSpecificApp(Context context, String packageName, String shareText){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        boolean match = true;

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);

        if (!resInfo.isEmpty()) {
            match = false;
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(packageName) || info.activityInfo.name.toLowerCase().contains(packageName)) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    shareIntent.setPackage(info.activityInfo.packageName);
                    match = true;
                    break;
                }
            }

            if (match) {
                return shareIntent;
            } else {
                return null;
            }
        }

        return null;
    }
}

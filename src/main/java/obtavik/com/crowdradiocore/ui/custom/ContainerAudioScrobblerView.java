/*
 * Supplies the two layout values an AudioScrobblerView subclass asks for: the full display width
 * in pixels as the view width, and a fixed bottom margin of 12.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import obtavik.com.crowdradiocore.Helper.viewHelper;

/**
 * Default implementation
 */
public class ContainerAudioScrobblerView extends AudioScrobblerView {

    @Override
    public int getViewWidth(Context context) {
        // Uses the whole screen width rather than the parent's width, so this variant assumes the
        // view spans the display.
        return viewHelper.getDisplayMetrics(context).widthPixels;
    }

    @Override
    public int getBottomMargin() {
        return 12;
    }

    public ContainerAudioScrobblerView(Context context) {
        super(context);
    }

    public ContainerAudioScrobblerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerAudioScrobblerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

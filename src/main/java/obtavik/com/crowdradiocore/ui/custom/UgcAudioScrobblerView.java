package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <!Note: because we retrieve the parent width in the constructor and the xml the parent width have to be set manually>
 */
public class UgcAudioScrobblerView extends AudioScrobblerView {

    /**
     * Stays 1 until setViewWidth is called. The parent width is not measured here, so callers must
     * set it themselves.
     */
    private int viewWidth = 1;

    public UgcAudioScrobblerView(Context context) {
        super(context);
    }

    public UgcAudioScrobblerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcAudioScrobblerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getViewWidth(Context context) {
        return viewWidth;
    }

    @Override
    public int getBottomMargin() {
        return 0;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}

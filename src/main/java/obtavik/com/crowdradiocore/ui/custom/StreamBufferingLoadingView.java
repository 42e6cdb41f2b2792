/*
 * Shows an animated buffering indicator of eight circle images from its layout, where a highlight
 * moves one position every 150 ms. A Handler runnable advances a shared counter, then gives the
 * image at the counter a full circle, its direct neighbours a partial circle and all others an
 * empty circle, with horizontal padding shrinking as the circle fills. The runnable reschedules
 * itself; attaching to the window restarts it and detaching stops it.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;

import java.util.ArrayList;
import java.util.List;

public class StreamBufferingLoadingView extends LinearLayout {

    private List<ImageView> imageViews;
    private int basePixels;
    private int counter = 0;
    /**
     * Last index into imageViews; the tick loop visits indices 0 through max, so it has to stay
     * one below the number of views added in init.
     */
    private int max = 7;
    private static final int INTERVAL = 150;

    public StreamBufferingLoadingView(Context context) {
        super(context);
        init();
    }

    public StreamBufferingLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StreamBufferingLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.custom_stream_buffering_loading_view, this);

        // fill image views
        imageViews = new ArrayList<ImageView>(10);
        // 2 dp in pixels, the unit for the horizontal padding of each circle.
        basePixels = viewHelper.convertDensityPixelToPixel(2, getContext());
        imageViews.add((ImageView) findViewById(R.id.custom_stream_buffering_loading_view_1));
        imageViews.add((ImageView) findViewById(R.id.custom_stream_buffering_loading_view_2));
        imageViews.add((ImageView) findViewById(R.id.custom_stream_buffering_loading_view_3));
        imageViews.add((ImageView) findViewById(R.id.custom_stream_buffering_loading_view_4));
        imageViews.add((ImageView) findViewById(R.id.custom_stream_buffering_loading_view_5));
        imageViews.add((ImageView) findViewById(R.id.custom_stream_buffering_loading_view_6));
        imageViews.add((ImageView) findViewById(R.id.custom_stream_buffering_loading_view_7));
        imageViews.add((ImageView) findViewById(R.id.custom_stream_buffering_loading_view_8));


        // Starts on construction; the task reposts itself on every run, so it keeps ticking every
        // 150 ms until the view is detached, and starts again when it is attached.
        m_handler.postDelayed(m_handlerTask, INTERVAL);
    }

    Handler m_handler = new Handler();
    Runnable m_handlerTask = new Runnable() {
        @Override
        public void run() {
            // Wraps from max back to 0, so the full circle runs 1, 2, ..., 7, 0, 1, ... and every
            // one of the eight views takes a turn.
            if (counter >= max) {
                counter = 0;
            }
            else {
                counter++;
            }

            ImageView _tmpView;
            int _padding;
            for (int x = 0; x <= max; x++) {
                _tmpView = imageViews.get(x);

                // Vertical padding is always zero; only horizontal padding varies.
                _padding = basePixels * (0);
                if (x == counter) {
                    LinearLayout.LayoutParams _params = (LayoutParams) _tmpView.getLayoutParams();
                    _tmpView.setImageResource(R.drawable.buffering_loading_circle_full);
                    _tmpView.setLayoutParams(_params);
                    // Side padding is 4 dp minus 2 px for the full circle, 4 dp for partial and 4
                    // dp plus 2 px for empty; at a basePixels of 6 that gives 10, 12 and 14 px.
                    _tmpView.setPadding((basePixels * (2))-2, _padding, (basePixels * (2))-2, _padding);
                }
                else if (x + 1 == counter || x - 1 == counter) {
                    LinearLayout.LayoutParams _params = (LayoutParams) _tmpView.getLayoutParams();
                    _tmpView.setImageResource(R.drawable.buffering_loading_circle_part);
                    _tmpView.setLayoutParams(_params);
                    _tmpView.setPadding((basePixels * (2)), _padding, (basePixels * (2)), _padding);
                }
                else {
                    LinearLayout.LayoutParams _params = (LayoutParams) _tmpView.getLayoutParams();
                    _tmpView.setImageResource(R.drawable.buffering_loading_circle_empty);
                    _tmpView.setLayoutParams(_params);
                    _tmpView.setPadding((basePixels * (2))+2, _padding, (basePixels * (2))+2, _padding);
                }
            }

            // Reposting from inside run keeps the animation going until the callbacks are removed.
            m_handler.postDelayed(m_handlerTask, INTERVAL);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any pending tick first, including the one posted in init, so only one runnable
        // chain runs and the speed is not doubled.
        m_handler.removeCallbacks(m_handlerTask);
        m_handler.postDelayed(m_handlerTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain so no further ticks run after the view leaves the window.
        m_handler.removeCallbacks(m_handlerTask);
        super.onDetachedFromWindow();
    }

    public void setColor(int mapWebviewLoadingIconColor) {
        for (ImageView iv : imageViews) {
            // MULTIPLY tints each circle drawable by the given color.
            iv.setColorFilter(mapWebviewLoadingIconColor, PorterDuff.Mode.MULTIPLY);
        }
    }
}

package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page, titled by the adapter's page titles. A line under
 * the tabs follows the pager while it scrolls; tapping a tab shows its page. The tabs are the
 * TextViews in the LinearLayout that is this view's first child.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told when the tab of the page already shown is tapped again.
     */
    public View.OnClickListener delegateClickListener;

    private ViewPager.OnPageChangeListener delegatePageListener;
    private final PageListener pageListener = new PageListener();

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int tabCount;

    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int lastScrollX = 0;

    private Paint rectPaint;

    /**
     * ARGB, fully opaque.
     */
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int tabTextColor = 0xFF666666;
    private int tabTextSize;
    private int tabPadding;
    private int scrollOffset;
    private boolean shouldExpand = false;
    private boolean textAllCaps = true;

    public PagerSlidingTabStrip(Context _context) {
        super(_context);
        setup(_context);
    }

    public PagerSlidingTabStrip(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_context);
    }

    public PagerSlidingTabStrip(Context _context, AttributeSet _attributes, int _styles) {
        super(_context, _attributes, _styles);
        setup(_context);
    }

    private void setup(Context _context) {
        // Lets the tabs fill the width when they are narrower than the strip, which expanded tabs
        // need.
        setFillViewport(true);
        // A view group skips onDraw by default, and the line is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(_context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // dp to px, cut to int, e.g. 3 dp at density 2 gives 6 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        // Already scaled as sp here, so the tabs take it in px and it is not scaled twice.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Builds one tab per page of the pager's adapter, which must be set already.
     */
    public void setViewPager(ViewPager _pager) {
        this.pager = _pager;
        if (_pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Each call adds the listener again, so call it once per pager.
        _pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * The strip listens to the pager itself and hands every pager event on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener _listener) {
        this.delegatePageListener = _listener;
    }

    public void notifyDataSetChanged() {
        // Call it after the adapter changes; it rebuilds every tab and reapplies the styles.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A page without a title gets an empty tab.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        currentPosition = pager.getCurrentItem();
    }

    private void addTab(final int _position, String _title) {
        TextView tab = new TextView(getContext());
        tab.setText(_title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View _view) {
                // Read before setCurrentItem, since afterwards it always matches.
                boolean alreadyShown = pager.getCurrentItem() == _position;
                pager.setCurrentItem(_position);
                if (alreadyShown && delegateClickListener != null) {
                    delegateClickListener.onClick(_view);
                }
            }
        });
        // A tab's index in the container is its page position.
        tabsContainer.addView(tab, _position);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Expanded tabs share the strip's width equally; others are as wide as their title.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // In px, since tabTextSize holds pixels already.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(tabTextColor);
            tab.setAllCaps(textAllCaps);
        }
    }

    /**
     * Keeps the tab of the given page in sight, a bit in from the left edge.
     */
    private void scrollToChild(int _position, int _offset) {
        // With no tabs there is no child to scroll to.
        if (tabCount == 0) {
            return;
        }
        // The offset is how far the pager has moved into this tab, e.g. left 300 plus offset 40,
        // less a 104 px scrollOffset, gives 236.
        int newScrollX = tabsContainer.getChildAt(_position).getLeft() + _offset;
        // Only the first tab at rest scrolls to 0 without the offset subtracted.
        if (_position > 0 || _offset > 0) {
            newScrollX -= scrollOffset;
        }
        // Skips a scrollTo to the same x on repeated events.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas _canvas) {
        super.onDraw(_canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        // The line runs under the current tab and, while the pager scrolls, slides toward the
        // next one by the scrolled fraction.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last tab has no next one, and at offset 0 the line stays under the current tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // e.g. offset 0.25 from left 0 toward a next tab at 200 gives 50.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }

        rectPaint.setColor(indicatorColor);
        // The line is indicatorHeight tall at the very bottom of the strip.
        _canvas.drawRect(lineLeft, getHeight() - indicatorHeight, lineRight, getHeight(), rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
            currentPosition = _position;
            currentPositionOffset = _positionOffset;
            // The offset in px is the scrolled fraction of the current tab's width.
            scrollToChild(_position, (int) (_positionOffset * tabsContainer.getChildAt(_position).getWidth()));
            invalidate();

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(_position, _positionOffset, _positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int _position) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(_position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int _state) {
            if (_state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling settles, the strip lines up with the page actually shown.
                scrollToChild(pager.getCurrentItem(), 0);
            }

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(_state);
            }
        }
    }

    public void setIndicatorColor(int _indicatorColor) {
        this.indicatorColor = _indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int _indicatorHeightPx) {
        this.indicatorHeight = _indicatorHeightPx;
        invalidate();
    }

    public void setShouldExpand(boolean _shouldExpand) {
        this.shouldExpand = _shouldExpand;
        // Setters restyle the tabs already built; tabs built later get the styles through
        // notifyDataSetChanged.
        updateTabStyles();
    }

    public void setAllCaps(boolean _textAllCaps) {
        this.textAllCaps = _textAllCaps;
        updateTabStyles();
    }

    public void setTextSize(int _textSizePx) {
        this.tabTextSize = _textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int _textColor) {
        this.tabTextColor = _textColor;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int _paddingPx) {
        this.tabPadding = _paddingPx;
        updateTabStyles();
    }
}

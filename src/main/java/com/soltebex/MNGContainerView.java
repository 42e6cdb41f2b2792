/*
 * A RelativeLayout that shows an ad view and replaces it periodically with a newly loaded banner
 * or infeed ad. When attached to a window, it adds the initial view and, if the refresh rate is
 * positive, posts a delayed refresh. Each refresh checks that the container is visible enough,
 * then starts a request on mFirstMNGFactory. A success swaps in the new view, releases the initial
 * adapter and the previous factory, and schedules the next refresh; a failure only reschedules.
 * mFirstMNGFactory holds the pending request and mSecondMNGFactory the factory whose ad is shown.
 */
package com.soltebex;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInfeedListener;
import com.soltebex.listener.MNGRefreshListener;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtils;

/**
 * Container view for refreshing advertisement in infeed and banners.
 */
public class MNGContainerView extends RelativeLayout implements MNGBannerListener, MNGInfeedListener {
	
	private final String TAG = MNGContainerView.class.getSimpleName();

	/*---------------------*/
	/* Variables           */
	/*---------------------*/
	private Context mContext;
	
	private MNGFrame mMNGFrame;
	
	private String mPlacementId;
	
	private int mRefreshRate;
	
	private MNGPreference mMNGPreference;
	
	private boolean mIsBannerContainer;

	private View mAdView;
	
	private MNGBannerListener mBannerListener;
	
	private MNGRefreshListener mRefreshListener;
	
	private MNGAdapter mInitAdapter;

	private SolteBexFactory mFirstMNGFactory;
	private SolteBexFactory mSecondMNGFactory;

	private MNGClickListener mClickListener;
	
	private Handler mHandler;
	private Runnable mRunnable;

    /*-------------*/
	/* Constructor */
	/*-------------*/
	
	/**
	 * Constructor
	 * @param context
	 */
	public MNGContainerView(Context context,MNGFrame frame, MNGPreference preference, String placementId, int refreshRate, MNGAdapter initAdapter, View view) {
		super(context);
		
		mAdView = view;
		mMNGFrame = frame;
		mContext = context;
		mPlacementId = placementId;
		// The rate is converted from seconds to milliseconds for postDelayed, so 30 becomes 30000.
		mRefreshRate = refreshRate * 1000;
		mMNGPreference = preference;
		mInitAdapter = initAdapter;
		mHandler = new Handler();
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				refresh();
			}
		};
	}
	
	/**
	 * Constructor
	 * @param context
	 */
	public MNGContainerView(Context context,MNGFrame frame, MNGPreference preference, String placementId, int refreshRate, MNGAdapter initAdapter, View view , MNGBannerListener listener) {
		this(context, frame, preference, placementId, refreshRate, initAdapter, view);
		mBannerListener = listener;
		// Only this constructor switches the container to banner mode; otherwise refreshes request
		// infeed ads.
		mIsBannerContainer = true;
	}
	
	/*---------------------------------------------*/
	/* Android life cycle methods delegate methods */
	/*---------------------------------------------*/
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		MNGDebugLog.d(TAG, "on attached to window");
		
		// Add the view in first time only
		if (mAdView != null && mAdView.getParent() == null) {
			addView(mAdView);
		}
		// schedule refresh
		if (mRefreshRate > 0) {
			scheduleRefresh();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		
		MNGDebugLog.d(TAG, "on detattached from window");
		
		if (mHandler != null) {
			// Cancelling the pending run stops refresh requests after detach. Only the pending
			// factory is released here; mSecondMNGFactory is kept.
			mHandler.removeCallbacks(mRunnable);
		}
		// release current factory
		if (mFirstMNGFactory != null) {
			mFirstMNGFactory.releaseMemory();
		}
		super.onDetachedFromWindow();
	}
	
	/*------------------*/
	/* Public methods 	*/
	/*------------------*/
	
	/*-----------------------------------------------------------------*/
	/* Method used to release memory hold by the container			*/
	/*-----------------------------------------------------------------*/
	
	/**
	 * Releases memory referenced by the container
	 */
	public void releaseMemory() {
		removeAllViews();
		ViewGroup parentGroup = (ViewGroup) this.getParent();
		if (parentGroup != null) {
			parentGroup.removeView(this);
		}
		
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
			// Nulling the handler makes later scheduleRefresh calls do nothing.
			mHandler = null;
		}
		
		if (mFirstMNGFactory != null) {
			mFirstMNGFactory.releaseMemory();
			mFirstMNGFactory = null;
		}
		
		if (mSecondMNGFactory != null) {
			mSecondMNGFactory.releaseMemory();
			mSecondMNGFactory = null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#addView(android.view.View)
	 * Null views are ignored
	 */
	@Override
	public void addView(final View child) {
		if (child != null) {
			super.addView(child);
		}
	}
	/*-----------------------------------------------------------------*/
	/* Refresh Timer Handler											*/
	/*-----------------------------------------------------------------*/
	
	private void refresh() {
		if (mPlacementId == null) {
			return;
		}
		// Refresh only when the screen is on and enough of the view is
		// visible, otherwise try again later
		Rect scrollBounds = new Rect();
		// At least 30 by 30 pixels, and at least 60% of the view's area, must be on screen. For a
		// 320 by 50 view, that is 9600 of its 16000 pixels.
		if (MNGUtils.isScreenOn(getContext()) && isShown()
				&& getGlobalVisibleRect(scrollBounds)
				&& scrollBounds.width() >= 30 && scrollBounds.height() >= 30
				&& scrollBounds.width() * scrollBounds.height() >= (this.getWidth() * this.getHeight()) * 6 / 10) {

			// A factory left over from an earlier refresh that has not yet loaded is reused.
			if (mFirstMNGFactory == null) {
				mFirstMNGFactory = new SolteBexFactory(mContext);
			}
			mFirstMNGFactory.setPlacementId(mPlacementId);
			mFirstMNGFactory.setRefreshable(false);
			mFirstMNGFactory.setClickListener(mClickListener);
			if (mIsBannerContainer) {
				mFirstMNGFactory.setBannerListener(this);
				if (!mFirstMNGFactory.createBanner(mMNGFrame, mMNGPreference)) {
					// A synchronous false reschedules here; an asynchronous failure reschedules
					// through bannerDidFail.
					scheduleRefresh();
				}
			} else {
				mFirstMNGFactory.setInfeedListener(this);
				if (!mFirstMNGFactory.createInfeed(mMNGFrame, mMNGPreference)) {
					scheduleRefresh();
				}
			}
		} else {
			scheduleRefresh();
		}
	}
	
	/**
	 * MNGBannerListener
	 * 
	 */
	@Override
    public void bannerDidLoad(View bannerView, int preferredHeight) {
		
		MNGDebugLog.d(TAG, "banner did refresh preferred height : " + preferredHeight + "dp");
		
		// The listener is told to resize only when the current pixel height differs from the
		// preferred height. It receives the container's width in dp together with that height.
		if (getHeight() != (int) MNGUtils.convertDpToPixel(preferredHeight,mContext)) {
			if (mBannerListener != null) {
				int width = getWidth();
				int widthContainerDP = (int) MNGUtils.convertPixelsToDp(width, mContext);
				mBannerListener.bannerResize(new MNGFrame(widthContainerDP, preferredHeight));
			}
		}
		// This requires the container to have layout params, which it gets from being added to a
		// parent.
		this.getLayoutParams().height = (int) MNGUtils.convertDpToPixel(preferredHeight,	mContext);
		requestLayout();
		
		onDidLoad(bannerView);
		onRefreshSucceed();
	}
	
	@Override
    public void bannerDidFail(Exception adsException) {
		MNGDebugLog.e(TAG, "banner did fail to refresh " + adsException.toString());
		scheduleRefresh();
		onRefreshFailed(adsException);
	}
	
	public void setClickListener(MNGClickListener clickListener) {
		mClickListener = clickListener;
	}

	@Override
    public void bannerResize(MNGFrame frame) {
		if (mBannerListener != null) {
			mBannerListener.bannerResize(frame);
		}
	}
	/**
	 * MNGInfeedListener
	 * 
	 */
	@Override
	public void infeedDidLoad(View infeedView) {
		MNGDebugLog.d(TAG, "infeed did refresh "); 
		onDidLoad(infeedView);
		onRefreshSucceed();
	}

	@Override
	public void infeedDidFail(Exception adsException) {
		MNGDebugLog.e(TAG, "infeed did fail to refresh " + adsException.toString()); 
		scheduleRefresh();
		onRefreshFailed(adsException);
	}

	private void onDidLoad(View advertisingView) {
		// The new view is shown before the older factory is released, and the pending factory then
		// becomes the shown one.
		removeAllViews();
		mAdView = advertisingView;
		addView(mAdView);
		if (mInitAdapter != null) {
			mInitAdapter.releaseMemory();
			mInitAdapter = null;
		}
		if (mSecondMNGFactory != null) {
			mSecondMNGFactory.releaseMemory();
		}
		mSecondMNGFactory = mFirstMNGFactory;
		mFirstMNGFactory = null;
		scheduleRefresh();
	}

	private void onRefreshSucceed() {
		if (mRefreshListener != null) {
			mRefreshListener.onRefreshSucceed();
		}
	}

	private void onRefreshFailed(Exception exception) {
		if (mRefreshListener != null) {
			mRefreshListener.onRefreshFailed(exception);
		}
	}
	
	private void scheduleRefresh() {
		
		MNGDebugLog.d(TAG, "schedule refresh");
		
		if (mHandler != null) {
			// Each call posts one more delayed run; earlier posts are not removed here.
			mHandler.postDelayed(mRunnable, mRefreshRate);
		}
	}
	
	public void setRefreshListener(MNGRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}
}

/*
 * A banner-sized view that loads native ads and shows each one as a minimal sashimi view,
 * reloading on a one-shot timer. loadAd records the publisher id and keeps the current ad as
 * m_prevNativeAd. On the UI thread of the Activity that must be the context, it then creates a new
 * MNGDisplayableNativeAd that carries the keyword, gender, location and age set here. When that ad
 * loads, the old view and the previous ad are destroyed and a sashimi view is requested. Once that
 * view is displayed, it is added to this layout, the listener is told and the timer is re-armed; a
 * failed load re-arms it too, and each firing calls loadAd again.
 */
package com.soltebex.sdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.widget.FrameLayout;

import com.soltebex.sdk.listener.MNGHimonoAdListener;
import com.soltebex.sdk.listener.MNGNativeAdListener;
import com.soltebex.sdk.listener.MNGSashimiAdListener;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MNGHimonoAd extends FrameLayout {

	private static final String TAG = MNGHimonoAd.class.getSimpleName();
    /**
     * The MNGHimonoAdListener notified of events during a HimonoBanner rotation.
     */
    private MNGHimonoAdListener m_himonoListener;
    
    public MNGHimonoAdListener getHimonoListener() {
    	return m_himonoListener;
    }
    public void setHimonoListener(MNGHimonoAdListener delegate) {
    	m_himonoListener = delegate;
    }
    
    private int m_backgroundColor = Color.WHITE;
    private int m_titleColor = 0xFF474747;
    private int m_categoryColor = 0xFFACACAC;
    private int m_taglineColor = 0xFF474747;
    
    public int getBackgroundColor() {
    	return m_backgroundColor;
    }
    
    private boolean m_isLoaded;
    
    public boolean isLoaded() {
    	return m_isLoaded;
    }

    /**
     * Defaults to on. Toggling it starts or stops the refresh timer at once, though startTimer
     * still does nothing before the first loadAd.
     */
    private boolean m_refreshAutomatically = true;
    
    public boolean getRefreshAutomatically() {
    	return m_refreshAutomatically;
    }
    public void setRefreshAutomatically(boolean refreshAutomatically) {
    	if(m_refreshAutomatically != refreshAutomatically) {
    		m_refreshAutomatically = refreshAutomatically;
    		if(m_refreshAutomatically) {
    			startTimer();
    		}
    		else {
    			stopTimer();
    		}
    	}
    }
    
    /**
     * The refresh delay is in seconds; startTimer multiplies it by 1000, so the default of 45
     * waits 45000 ms.
     */
    private int m_refreshInterval = 45;

    public int getRefreshInterval() {
    	return m_refreshInterval;
    }
    public void setRefreshInterval(int refreshInterval) {
    	// Values below 30 are raised to 30, so setRefreshInterval(10) stores 30; a changed value
    	// restarts the countdown from the full new interval.
    	if(refreshInterval < 30) {
    		refreshInterval = 30;
    	}
    	if(m_refreshInterval != refreshInterval) {
    		m_refreshInterval = refreshInterval;
    		startTimer();
    	}
    }

    private MNGAdSize m_adSize;
    
    private Context m_context;
    
    private String m_publisherId;
    
    private MNGDisplayableNativeAd m_nativeAd;
    /**
     * Holds the ad that was current when a load began and keeps it alive until its replacement
     * reaches onAdLoaded, which destroys it.
     */
    private MNGDisplayableNativeAd m_prevNativeAd;
    
    public MNGDisplayableNativeAd getNativeAd() {
    	return m_nativeAd;
    }
    
    
    public MNGHimonoAd(Context context, MNGAdSize adSize) {
    	
    	super(context);
    	
        m_context = context;
        
        m_adSize = adSize;
        
        m_nativeAd = null;
        
        m_prevNativeAd = null;
        
        m_himonoListener = null;

        // MNGAdSize gives dp values, which are converted to pixels for the frame's own layout
        // params.
        int width = (int) MNGUtils.convertDpToPixel(adSize.getWidth(), m_context);
        int height = (int) MNGUtils.convertDpToPixel(adSize.getHeight(), m_context);

        // A MATCH_PARENT width is kept as is. The height is always converted from dp.
        if (m_adSize.getWidth() == LayoutParams.MATCH_PARENT)
            width = LayoutParams.MATCH_PARENT;

        LayoutParams params = new FrameLayout.LayoutParams(width, height);
        
    	setLayoutParams(params);
    	
    }

    /**
     * Set by the first loadAd. Until then startTimer does nothing, so neither the refresh setters
     * nor attaching to a window can trigger a load without a publisher id.
     */
    private boolean m_allowedToLoad;
    private MNGSashimiAd m_sashimiAd; 
    
    public void loadAd(String publisherId){
    	
    	m_publisherId = publisherId;
    	
    	m_allowedToLoad = true;
    	
    	// A previous ad still waiting here means the last load never finished, so that
    	// unfinished ad is dropped. The ad on screen stays the previous one and is kept until
    	// its replacement loads.
    	if(m_prevNativeAd != null) {
    		// The identity check avoids destroying the ad that is about to be restored when both
    		// references point to the same object.
    		if(m_nativeAd != null && m_nativeAd != m_prevNativeAd) {
    			m_nativeAd.destroy();
    		}
    		m_nativeAd = m_prevNativeAd;
    		m_prevNativeAd = null;
    	}
    	
    	// destruggere solo in caso di caricamento riuscito
    	m_prevNativeAd = m_nativeAd;
    	
		((Activity) m_context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
		    	// This runs on the UI thread because loadAd is also called from the Timer thread;
		    	// the Activity cast before it throws ClassCastException if the context is any
		    	// other Context.
		    	m_nativeAd = new MNGDisplayableNativeAd(m_context, m_publisherId);
		    	
		    	m_nativeAd.setNativeAdType(2);
		    	
		        m_nativeAd.setNativeAdListener(new MNGNativeAdListener() {
		            @Override
		            public void onAdClicked(MNGNativeAd nativeAd) {
		            }

		            @Override
		            public void onAdLoaded(MNGNativeAd nativeAd) {
		            	
		            	// The outgoing sashimi view is removed and destroyed only once a
		            	// replacement has loaded, so the banner keeps showing the old ad while the
		            	// request is pending.
		            	if(m_sashimiAd != null) {
		            		
		            		removeView(m_sashimiAd.getView());
		            		
		            		m_sashimiAd.destroy();
		            		m_sashimiAd = null;
		            	}
		            	
		            	// Clearing m_prevNativeAd marks this load as finished, so the next loadAd
		            	// will not discard the new ad as an unfinished one.
		            	if(m_prevNativeAd != null) {
		            		m_prevNativeAd.destroy();
		            		m_prevNativeAd = null;
		            	}
		            	
		            	m_sashimiAd = m_nativeAd.getMinimalSashimiAd(m_adSize);

		                m_sashimiAd.setSashimiAdListener(new MNGSashimiAdListener() {

		                    @Override
		                    public void onSashimiAdDisplayed(MNGSashimiAd sashimiAd) {
		                    	
		                    	// This is the only place m_isLoaded changes, and it is never reset
		                    	// to false.
		                    	m_isLoaded = true;
		                        
		                        if (m_himonoListener != null) {
		                        	m_himonoListener.himonoBannerViewDidLoadAd(MNGHimonoAd.this);
		                        }
		                        
		                        // Recomputes the same pixel size as the constructor, so the added
		                        // view matches the frame's layout params.
		                        int width = (int) MNGUtils.convertDpToPixel(m_adSize.getWidth(), m_context);
		                		int height = (int) MNGUtils.convertDpToPixel(m_adSize.getHeight(), m_context);

		                        // if ad size matches parent, fill the width
		                		if (m_adSize.getWidth() == LayoutParams.MATCH_PARENT)
		                		    width = LayoutParams.MATCH_PARENT;

		                        LayoutParams layoutParams = new LayoutParams(width, height);
		                		
		                    	addView(m_sashimiAd.getView(), layoutParams);
		                    	
		                    	// restart timer when a new ad is displayed; a failed load re-arms it in onError
		                    	startTimer();
		                    	
		                    }

		                    @Override
		                    public void onSashimiAdSeen(MNGSashimiAd sashimiAd) {
		                        MNGDebugLog.d(TAG, "ad seen");
		                        
		                        // The impression is recorded on the current native ad when the
		                        // sashimi view reports that it was seen.
		                        if (m_nativeAd != null)
		                        	m_nativeAd.doImpressionAction();
		                    }

		                    @Override
		                    public void onSashimiAdClicked(MNGSashimiAd sashimiAd) {
		                        MNGDebugLog.d(TAG, "ad clicked");
		                        
		                        if (m_himonoListener != null) {
		                        	m_himonoListener.himonoBannerViewDidRecordClick(MNGHimonoAd.this);
		                        }
		                    	
		                    }

		                });
		            }

		            @Override
		            public void onError(MNGNativeAd nativeAd, Exception exception) {
		            	// Re-armed before the listener hears of it, so a destroy there stops it.
		            	startTimer();
		            	if (m_himonoListener != null) {
		            		m_himonoListener.himonoBannerViewDidFailToLoadAd(MNGHimonoAd.this, exception);
		                }
		            }
		        });

		        // Targeting values are read when this runnable executes, so setter changes apply
		        // to the next request created, not to one already in flight.
		        if ( mKeyWord != null )
		        {
		        	m_nativeAd.setKeyWord(mKeyWord);
		        }
		        if ( mGender != null )
		        {
		        	m_nativeAd.setGender(mGender);
		        }
		        if ( mLocation != null )
		        {
		        	m_nativeAd.setLocation(mLocation);
		        }
		        if ( mAge != null )
		        {
		        	m_nativeAd.setAge(mAge);
		        }

		        m_nativeAd.loadAd();
				
			}
		});
    	
    }
    
    /**
     * The timer is stopped first so a pending refresh is cancelled; then the current view and the
     * current native ad are torn down.
     */
    public void destroy(){
    	
    	stopTimer();
    	
		if (m_sashimiAd != null) {
			
			if (m_sashimiAd.getView() != null) {
				removeView(m_sashimiAd.getView());
			}
			
			m_sashimiAd.destroy();
			m_sashimiAd = null;
		}
		
		if (m_nativeAd != null) {
			
			m_nativeAd.destroy();
		}
    	
    }
    
    private Timer m_timer;
    
    /**
     * Runs on the Timer's own thread, and loadAd hands the ad creation over to the UI thread.
     */
    class RefreshAdTimerTask extends TimerTask {
        @Override
        public void run() {
        	loadAd(m_publisherId);
        }
    }
    
    /**
     * Each call cancels any pending timer and schedules a single, non-repeating run; refreshing
     * continues only because the display and error callbacks call this again.
     */
    void startTimer() {
    	if(m_allowedToLoad && m_refreshAutomatically) {
    		stopTimer();
    		// A cancelled Timer cannot be scheduled again, so a new one is created on every start.
    		m_timer = new Timer();
    		m_timer.schedule(new RefreshAdTimerTask(), m_refreshInterval * 1000);
    	}
    }
    
    void stopTimer() {
        if (m_timer != null) {
        	m_timer.cancel();
        	m_timer = null;
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        MNGDebugLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // The refresh restarts on reattach only once a sashimi ad exists; a banner that has not
        // loaded yet waits for its own callbacks to arm the timer.
        if (m_sashimiAd != null) {
        	if(m_refreshAutomatically) {
        		startTimer();
        	}
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        MNGDebugLog.d(TAG, "onDetachedFromWindow");
        // Detaching cancels the pending refresh so no reloads run while the view is off screen,
        // and onAttachedToWindow restores it.
        stopTimer();
        super.onDetachedFromWindow();
    }
	
    /**
     * These targeting values stay null until set, and a null value is not forwarded to the native
     * ad.
     */
    private String mKeyWord;
	private String mAge;
	private MNGGender mGender;
	private Location mLocation;

	public String 	 getKeyWord() 	{ return mKeyWord; 	}
	public MNGGender getGender() 	{ return mGender; 	}
	public Location  getLocation() 	{ return mLocation; }
	public String 	 getAge() 		{ return mAge; 		}

	public void setKeyWord (String keyword)		{ mKeyWord  = keyword; 	}
	public void setGender  (MNGGender gender)	{ mGender   = gender;	}
	public void setLocation(Location location)	{ mLocation = location; }
	public void setAge(String age)				{ mAge = age;}
    
}

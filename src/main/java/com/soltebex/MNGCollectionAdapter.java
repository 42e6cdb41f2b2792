/*
 * Collects up to mCollectionSize native ads by running one factory request after another. Each
 * load or failure advances mCollectionIndex. While the index is below the size, createNativeObject
 * starts the next request on a new factory, and a false return from it counts as a failure for
 * that slot. Once the index reaches the size, the gathered list is passed to the collection
 * listener if it holds anything; otherwise the failure is passed on. The constructor starts
 * nothing, so a first createNativeObject call begins the chain.
 */
package com.soltebex;

import android.content.Context;

import com.soltebex.exceptions.MAdvertiseNoAdException;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.util.MNGPreference;

import java.util.ArrayList;

public class MNGCollectionAdapter extends MNGAdapter implements MNGClickListener, MNGNativeListener {

    /*-------------*/
	/* Variables   */
	/*-------------*/

    /**
     * Index that reflect which factory we are calling
     */
    private int mCollectionIndex;
    
    /**
     * the size of the collection
     */
    private int mCollectionSize;
    
    /**
     * the targeting options
     */
    private MNGPreference mPreference;
    
    
    private String mPlacement;
    
  
    /**
     * the array list of factory
     */
    private ArrayList<SolteBexFactory> mAdsFactoryCollection;
    
    /**
     * the array list of reply
     */
    private ArrayList<MNGNativeObject> mNativeCollection;
    
    /*-------------*/
	/* Constructor */
	/*-------------*/
    
    /**
     * Constructor
     * @param context
     */
    public MNGCollectionAdapter(Context context, int sizeOfCollection, String placement, int timeOut, MNGPreference mngPreference) {
        super(context);
        
        mTimeOut = timeOut;
        mCollectionSize = sizeOfCollection;
        mPreference = mngPreference;
        mPlacement = placement;
        
        mAdsFactoryCollection = new ArrayList<SolteBexFactory>();
        mNativeCollection = new ArrayList<MNGNativeObject>();
        
    }

    /*------------------*/
	/* Public methods 	*/
	/*------------------*/
    /*-------------------------------------*/
	/* NativeAd Listener delegate methods  */
	/*-------------------------------------*/
    
	@Override
	public void nativeObjectDidLoad(MNGNativeObject nativeObject){

	    // With a size of 3, the first load makes the index 1 and starts the next request. The
	    // third result makes the index 3 and reports the list.
	    mCollectionIndex++;
	    mNativeCollection.add(nativeObject);
	    if(mCollectionIndex < mCollectionSize){
	        if(!createNativeObject()){
	            nativeObjectDidFail(new MAdvertiseNoAdException());
	        }
	    }else if(mNativeCollection.size() != 0){
	    	nativeAdCollectionDidLoad(mNativeCollection);
	    }else{
	    	nativeAdCollectionDidFail(new MAdvertiseNoAdException());
	    }
	}
	
	@Override
	public void nativeObjectDidFail(Exception adsException){
	    // A failure adds nothing to the list. With a size of 2, one load and one failure report a
	    // one-item list, and two failures pass the last exception on.
	    mCollectionIndex++;
	    if(mCollectionIndex < mCollectionSize){
	        if(!createNativeObject()){
	            // A synchronous false recurses into this method, using up one slot per call, so
	            // the recursion ends once the index reaches the size.
	            nativeObjectDidFail(new MAdvertiseNoAdException());
	        }
	    }else if(mNativeCollection.size() != 0){
	    	nativeAdCollectionDidLoad(mNativeCollection);
	    }else{
	    	nativeAdCollectionDidFail(adsException);
	    }
	}

    public boolean createNativeObject() {
		SolteBexFactory adsFactory = new SolteBexFactory(mContext);
		adsFactory.setPlacementId(mPlacement);
		adsFactory.setTimeOut(mTimeOut);
        adsFactory.setClickListener(this);
        adsFactory.setNativeListener(this);
        // Every factory created is kept, so that releaseMemory can release all of them.
        mAdsFactoryCollection.add(adsFactory);
		return adsFactory.createNative(mPreference);

    }
    
	/*-------------------------------------*/
	/* Private methods							*/
	/*-------------------------------------*/
    private void nativeAdCollectionDidFail(Exception exception){
    	if (mNativeCollectionListener != null) {
    		mNativeCollectionListener.nativeAdCollectionDidFail(exception);
    	}
    }
    
    private void nativeAdCollectionDidLoad(ArrayList<MNGNativeObject> nativeObjectList){
    	if (mNativeCollectionListener != null) {
    		mNativeCollectionListener.nativeAdCollectionDidLoad(nativeObjectList);
    	}
    }

    /*-----------------------------------------------------------------*/
    /* Delegate click methods					                    */
    /*-----------------------------------------------------------------*/
    
    @Override
    public void onAdClicked() {
    	
    	if (mClickListener != null) {
    		mClickListener.onAdClicked();
    	}
    }
    
	/*-----------------------------------------------------------------*/
	/* Method used to release memory hold by the adapter				        */
	/*-----------------------------------------------------------------*/

	@Override
	protected void releaseMemory(){
		for (SolteBexFactory adsFactory : mAdsFactoryCollection) {
			adsFactory.releaseMemory();
		}
		
		super.releaseMemory();
	}    
}

/*
 * Builds the radio show detail view: inflates the radio show layout, binds its views and fills in
 * the shared container info. Other container views reuse this layout, and the Instagram picture
 * view extends this class and rearranges the returned view.
 */
package obtavik.com.crowdradiocore.ui.view.container;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;

import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.containerList.Container;

public class ContainerRadioshowView extends BaseContainerView{

	public ContainerRadioshowView(Container container, Context context) {
		super(container, context);
	}


	
	
	
	//******************************************************************************************************************************************
	//
	//	VIEWS
	//
	//******************************************************************************************************************************************

	public View getDetailView(NestedScrollView.OnScrollChangeListener scrollChangedListener) {
		// Inflated without a parent, so the returned view must be attached by the caller.
		View view = LayoutInflater.from(context).inflate(R.layout.view_container_detail_radioshow, null);
		setupView(view);
		// Runs after setupView, because filling in the info needs the views already bound.
		initializeAndDisplayContainerInfoOnView(view, false, scrollChangedListener);
		return view;
	}

}

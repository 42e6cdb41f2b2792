/*
 * Builds the topic detail view by inflating the radio show layout, binding it and filling in the
 * shared container info, then hides the presenters line. This makes the topic view the radio show
 * view with presenters removed.
 */
package obtavik.com.crowdradiocore.ui.view.container;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.containerList.Container;

public class ContainerTopicView extends BaseContainerView {

	public ContainerTopicView(Container container, Context context) {
		super(container, context);
	}
	
	
	
	
	
	//******************************************************************************************************************************************
	//
	//	VIEWS
	//
	//******************************************************************************************************************************************

	public View getDetailView(NestedScrollView.OnScrollChangeListener scrollChangedListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_container_detail_radioshow, null);
		setupView(view);
		initializeAndDisplayContainerInfoOnView(view, false, scrollChangedListener);

		// Looked up directly from the inflated view; the layout must contain this id or the next
		// line throws.
		TextView presenter = (TextView) view.findViewById(R.id.listview_container_presenters);
		presenter.setVisibility(View.GONE);

		return view;
	}

}

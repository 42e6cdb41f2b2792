/*
 * Builds the picture detail view from the radio show layout, binding it and filling in the shared
 * container info without further changes.
 */
package obtavik.com.crowdradiocore.ui.view.container;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;

import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.containerList.Container;

public class ContainerPictureView extends BaseContainerView {

	public ContainerPictureView(Container container, Activity activity) {
		super(container, activity);
	}

	public View getDetailView(NestedScrollView.OnScrollChangeListener scrollChangedListener) {
		// Inflated with the base class context and no parent; the caller attaches it.
		View view = LayoutInflater.from(context).inflate(R.layout.view_container_detail_radioshow, null);
		setupView(view);
		initializeAndDisplayContainerInfoOnView(view, false, scrollChangedListener);
		return view;
	}

}

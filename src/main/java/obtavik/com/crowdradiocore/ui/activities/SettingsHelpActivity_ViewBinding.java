/*
 * Binds the help activity's toolbar, arrow image, feedback text and feedback row to its fields,
 * and wires the row's clicks to onClickFeedback. unbind nulls the fields and removes the listener.
 * The row is kept in its own field so the listener can still be detached after the target's fields
 * are cleared.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class SettingsHelpActivity_ViewBinding implements Unbinder
{
	private SettingsHelpActivity target;

	/**
	 * Kept apart from target.relativeLayoutFeedback so unbind can still reach the view whose
	 * listener it must remove.
	 */
	private View relativeLayoutFeedbackView;

	@UiThread
	public SettingsHelpActivity_ViewBinding(SettingsHelpActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SettingsHelpActivity_ViewBinding(final SettingsHelpActivity target, View source)
	{
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
		target.imageviewFeedback = Utils.findRequiredViewAsType(source, R.id.imageview_feedback, "field 'imageviewFeedback'", ImageView.class);
		target.textViewFeedback = Utils.findRequiredViewAsType(source, R.id.textview_feedback, "field 'textViewFeedback'", TextView.class);
		// Found once as a plain View, then cast; the description names both the field and the
		// click method, so a missing id reports both uses.
		View view = Utils.findRequiredView(source, R.id.relativelayout_feedback, "field 'relativeLayoutFeedback' and method 'onClickFeedback'");
		target.relativeLayoutFeedback = Utils.castView(view, R.id.relativelayout_feedback, "field 'relativeLayoutFeedback'", RelativeLayout.class);
		relativeLayoutFeedbackView = view;
		// The debouncing listener ignores repeat clicks that arrive right after one it has
		// handled, so a quick double tap toggles the section once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View _view)
			{
				target.onClickFeedback();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind()
	{
		SettingsHelpActivity target = this.target;
		if (target == null)
		{
			// A second unbind throws instead of silently doing nothing.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.toolbar = null;
		target.imageviewFeedback = null;
		target.textViewFeedback = null;
		target.relativeLayoutFeedback = null;

		// Removing the listener drops the anonymous class's reference to the activity.
		relativeLayoutFeedbackView.setOnClickListener(null);
		relativeLayoutFeedbackView = null;
	}
}

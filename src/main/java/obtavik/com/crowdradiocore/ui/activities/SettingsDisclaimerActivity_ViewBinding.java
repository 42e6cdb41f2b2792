/*
 * Looks up the disclaimer activity's toolbar and content view by id, assigns them to its fields,
 * and sets the fields back to null on unbind. The single-argument constructor searches the
 * window's decor view, so the content view must already be set.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CATextView;

public class SettingsDisclaimerActivity_ViewBinding implements Unbinder
{
	private SettingsDisclaimerActivity target;

	@UiThread
	public SettingsDisclaimerActivity_ViewBinding(SettingsDisclaimerActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SettingsDisclaimerActivity_ViewBinding(SettingsDisclaimerActivity target, View source)
	{
		this.target = target;

		// Throws with the quoted field name if the id is absent or the view has another type, so a
		// layout mismatch fails at bind time.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
		target.textViewContent = Utils.findRequiredViewAsType(source, R.id.textView_content, "field 'textViewContent'", CATextView.class);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		SettingsDisclaimerActivity target = this.target;
		// A second unbind throws; target is cleared before the fields, so only the first call does
		// the work.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.toolbar = null;
		target.textViewContent = null;
	}
}

/*
 * Looks up the imprint activity's toolbar, imprint text and logo views by id, assigns them to its
 * fields, and clears those fields on unbind. The single-argument constructor searches the window's
 * decor view.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obtavik.com.crowdradiocore.R;

public class SettingsImprintActivity_ViewBinding implements Unbinder
{
	private SettingsImprintActivity target;

	@UiThread
	public SettingsImprintActivity_ViewBinding(SettingsImprintActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SettingsImprintActivity_ViewBinding(SettingsImprintActivity target, View source)
	{
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.obtavik_toolbar, "field 'toolbar'", Toolbar.class);
		target.textViewImprint = Utils.findRequiredViewAsType(source, R.id.textview_imprint, "field 'textViewImprint'", TextView.class);
		// Throws naming the field if R.id.imageView_logo is absent or not an ImageView.
		target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageView_logo, "field 'imageViewLogo'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		SettingsImprintActivity target = this.target;
		// Only the first unbind clears the fields; later calls throw.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.toolbar = null;
		target.textViewImprint = null;
		target.imageViewLogo = null;
	}
}

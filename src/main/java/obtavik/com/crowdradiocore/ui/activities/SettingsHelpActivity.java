/*
 * Help screen with a collapsible feedback section: tapping the feedback row shows or hides the
 * feedback text and swaps the disclosure arrow. setupView binds the views before viewHelper and
 * the toolbar helper use them, and the back animation matches the other settings screens.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;

public class SettingsHelpActivity extends AppCompatActivity
{
	@BindView(R.id.obtavik_toolbar)
	Toolbar toolbar;
	@BindView(R.id.imageview_feedback)
	ImageView imageviewFeedback;
	@BindView(R.id.textview_feedback)
	TextView textViewFeedback;
	@BindView(R.id.relativelayout_feedback)
	RelativeLayout relativeLayoutFeedback;

	@Override
	protected void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);
		setup();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Previous screen fades in while this one slides out to the right; set after super so it
		// applies to this finish.
		overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
	}

	@OnClick(R.id.relativelayout_feedback)
	public void onClickFeedback()
	{
		// isShown is false if the text or any ancestor is hidden. Hidden text becomes visible with
		// the up arrow; visible text becomes GONE, freeing its space, with the down arrow.
		if (textViewFeedback.isShown())
		{
			textViewFeedback.setVisibility(View.GONE);
			imageviewFeedback.setImageResource(R.drawable.ic_disclosure_down);
		}
		else
		{
			textViewFeedback.setVisibility(View.VISIBLE);
			imageviewFeedback.setImageResource(R.drawable.ic_disclosure_up);
		}
	}

	private void setup()
	{
		setupView();
		setupToolbar();
	}

	private void setupView()
	{
		setContentView(R.layout.activity_settings_help);
		ButterKnife.bind(this);

		// Called after ButterKnife.bind so relativeLayoutFeedback is already assigned.
		viewHelper.setButtonFeedback(this, relativeLayoutFeedback);
	}

	private void setupToolbar()
	{
		ToolbarHelper.brandDetailViewToolbar(this, toolbar);
	}
}

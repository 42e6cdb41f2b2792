/*
 * Shows the disclaimer text stored in the configuration preferences, rendered from HTML, under the
 * branded toolbar. setup runs view, toolbar and content in that order because ButterKnife.bind in
 * setupView fills the toolbar and textViewContent fields that the later steps use.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CATextView;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class SettingsDisclaimerActivity extends AppCompatActivity
{
	@BindView(R.id.obtavik_toolbar)
	Toolbar toolbar;
	@BindView(R.id.textView_content)
	CATextView textViewContent;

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
		// Overrides the exit animation after super finishes the activity: the previous screen
		// fades in while this one slides out to the right.
		overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
	}

	private void setup()
	{
		setupView();
		setupToolbar();
		setupContent();
	}

	private void setupView()
	{
		setContentView(R.layout.activity_settings_disclaimer);
		ButterKnife.bind(this);
	}

	private void setupToolbar()
	{
		ToolbarHelper.brandDetailViewToolbar(this, toolbar);
	}

	private void setupContent()
	{
		// Html.fromHtml turns the stored markup into styled text, so tags show as formatting
		// rather than as raw characters.
		textViewContent.setText(Html.fromHtml(ConfigSharedPreferenceManager.getDisclaimer(this).getText()));
	}
}

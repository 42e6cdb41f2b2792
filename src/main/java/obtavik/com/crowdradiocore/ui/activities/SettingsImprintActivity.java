/*
 * Imprint screen showing the imprint text from the configuration preferences and a logo chosen by
 * brand, under the branded toolbar. Every step after setupView relies on ButterKnife having filled
 * the view fields.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class SettingsImprintActivity extends AppCompatActivity
{
	@BindView(R.id.obtavik_toolbar)
	Toolbar toolbar;
	@BindView(R.id.textview_imprint)
	TextView textViewImprint;
	@BindView(R.id.imageView_logo)
	ImageView imageViewLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setup();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Same exit animation as the other settings screens: fade in behind, slide out to the
		// right.
		overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
	}

	private void setup()
	{
		setupView();
		setupToolbar();
		setupImprint();
		setupLogo();
	}

	private void setupView()
	{
		setContentView(R.layout.activity_settings_imprint);
		ButterKnife.bind(this);
	}

	private void setupToolbar()
	{
		ToolbarHelper.brandDetailViewToolbar(this, toolbar);
	}

	private void setupImprint()
	{
		// Text is set as returned, without the HTML parsing the disclaimer screen applies.
		textViewImprint.setText(ConfigSharedPreferenceManager.getImprint(this));
	}

	/**
	 * cr_logo when BrandHelper.isObtaVik() is true, ctv_logo for every other brand.
	 */
	private void setupLogo()
	{
		if (BrandHelper.isObtaVik())
		{
			imageViewLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cr_logo));
		}
		else
		{
			imageViewLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ctv_logo));
		}
	}
}

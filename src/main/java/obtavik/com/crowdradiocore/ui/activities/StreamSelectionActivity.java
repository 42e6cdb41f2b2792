/*
 * Shows the configured streams in a grid and returns the tapped position to the caller as an
 * activity result; tapping close or the outer area cancels. Before filling the grid, the longest
 * stream title is laid out once in a placeholder text view, and the result of that measurement
 * sets an extra value passed to StreamSelectionAdapter. A background bitmap can be placed in the
 * static field before launch; it is used as the background and recycled on destroy.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.adapter.StreamSelectionAdapter;
import obtavik.com.helper.helper.StatusbarHelper;
import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.StreamSelectionSharedPreferenceManager;

public class StreamSelectionActivity extends AppCompatActivity
{
	@BindView(R.id.textview_placeholder)
	TextView textViewPlaceholder;
	@BindView(R.id.gridview)
	GridView gridView;
	@BindView(R.id.layout_outer)
	LinearLayout linearLayoutOuter;

	/**
	 * Extra key that carries the chosen grid position in the result intent.
	 */
	public final static String ACTIVITY_RESULT_PLAYER_POSITION = "CHANNEL_PROMOTION_PLAYER_POSITION";
	public final static int ACTIVITY_RESULT_KEY = 800;

	/**
	 * Static and shared across instances: it must be set before the activity starts to show as the
	 * background, and onDestroy recycles it and sets it to null, so each launch needs a fresh
	 * bitmap.
	 */
	public static Bitmap bitmapBackground;

	private boolean setChannelPromotionAdapter = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setup();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (bitmapBackground != null)
		{
			bitmapBackground.recycle();
			bitmapBackground = null;
		}
	}

	@OnClick({R.id.imagebutton_close, R.id.layout_outer})
	void closeActivity()
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	@OnItemClick(R.id.gridview)
	void onItemClickGridView(AdapterView<?> parent, View view, int position, long id)
	{
		// Records that a channel was picked, then returns the position with RESULT_OK.
		StreamSelectionSharedPreferenceManager.putClickedOnChannel(this, true);
		Intent returnIntent = new Intent();
		returnIntent.putExtra(ACTIVITY_RESULT_PLAYER_POSITION, position);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	private void setup()
	{
		setupView();
		setupChannels();
	}

	private void setupView()
	{
		StatusbarHelper.remove(this);
		setContentView(R.layout.activity_channel_promotion);

		ButterKnife.bind(this);

		if (bitmapBackground != null)
		{
			linearLayoutOuter.setBackground(new BitmapDrawable(bitmapBackground));
		}
	}

	private void setupChannels()
	{
		// The longest title is laid out once to see whether titles wrap onto two lines

		String maxTitleString = "";

		// Only a strictly longer title replaces the current one, so among titles of equal length
		// the first wins; for example, "Rock" and "Classic Hits" leave "Classic Hits".
		for(StreamDescription stream : ConfigSharedPreferenceManager.getStreamConfig(this).getStreams())
		{
			if(stream.getConfig().getTitle().length() > maxTitleString.length())
			{
				maxTitleString = stream.getConfig().getTitle();
			}
		}

		textViewPlaceholder.setText(maxTitleString);

		textViewPlaceholder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Global layout fires repeatedly; the flag makes sure the adapter is created and
				// attached only once. A placeholder that wraps to two or more lines makes the
				// adapter get 20, otherwise 0, and the placeholder is then hidden.
				if(setChannelPromotionAdapter == false)
				{
					setChannelPromotionAdapter = true;
					StreamSelectionAdapter streamSelectionAdapter = new StreamSelectionAdapter(StreamSelectionActivity.this, ConfigSharedPreferenceManager.getStreamConfig(StreamSelectionActivity.this).getStreams(), textViewPlaceholder.getLineCount() >= 2 ? 20 : 0);
					textViewPlaceholder.setVisibility(View.GONE);
					streamSelectionAdapter.notifyDataSetChanged();
					gridView.invalidateViews();
					gridView.setAdapter(streamSelectionAdapter);
				}
			}
		});
	}
}

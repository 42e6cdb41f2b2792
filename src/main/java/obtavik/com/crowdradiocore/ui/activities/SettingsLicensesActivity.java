/*
 * Lists third-party libraries read as a JSON array from the raw resource "used_libraries". The
 * entries are sorted by name, ignoring case, and each becomes an inflated row of name, author and
 * description. Tapping a row opens its link. Rows are appended to linearLayoutContent, which
 * ButterKnife binds in setupView before setupLibraries runs.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CATextView;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ResourceHelper;
import obtavik.com.models.licenses.License;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingsLicensesActivity extends AppCompatActivity
{
	@BindView(R.id.obtavik_toolbar)
	Toolbar toolbar;
	@BindView(R.id.linearLayout_content)
	LinearLayout linearLayoutContent;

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
		// Fade in behind, slide this screen out to the right after super finishes it.
		overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
	}

	private void setup()
	{
		setupView();
		setupToolbar();
		setupLibraries();
	}

	private void setupView()
	{
		setContentView(R.layout.activity_settings_licenses);
		ButterKnife.bind(this);
	}

	private void setupToolbar()
	{
		ToolbarHelper.brandDetailViewToolbar(this, toolbar);
	}

	private void setupLibraries()
	{
		String content = ResourceHelper.getRawContent(this, "used_libraries");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the List<License> element type at runtime;
		// without it Gson would not know to build License objects.
		Type listType = new TypeToken<List<License>>()
		{
		}.getType();
		List<License> licenses = gson.fromJson(content, listType);

		// Rows are added only when Check.isEmpty reports the parsed list as non-empty.
		if (!Check.isEmpty(licenses))
		{
			Collections.sort(licenses, new Comparator<License>()
			{
				@Override
				public int compare(final License object1, final License object2)
				{
					// Case-insensitive, so "okhttp" sorts before "Picasso"; a null name throws
					// NullPointerException.
					return object1.getName().compareToIgnoreCase(object2.getName());
				}
			});

			for (int i = 0; i < licenses.size(); i++)
			{
				// Inflated without a parent, so the row root's layout parameters are dropped and
				// addView gives it LinearLayout defaults.
				View view = LayoutInflater.from(this).inflate(R.layout.license_item, null);

				CATextView name = (CATextView)view.findViewById(R.id.textView_name);
				name.setText(licenses.get(i).getName());

				CATextView author = (CATextView)view.findViewById(R.id.textView_author);
				author.setText(licenses.get(i).getAuthor());

				CATextView description = (CATextView)view.findViewById(R.id.textView_description);
				description.setText(licenses.get(i).getDescription());

				// Copied into a final local so each row's listener captures its own link.
				final String link = licenses.get(i).getLink();

				view.setClickable(true);
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// If no installed app handles the parsed URI, startActivity throws
						// ActivityNotFoundException.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					}
				});

				linearLayoutContent.addView(view);
			}
		}
	}
}

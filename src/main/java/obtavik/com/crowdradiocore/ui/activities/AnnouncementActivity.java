package obtavik.com.crowdradiocore.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.appstart.AppAlert;
import obtavik.com.sharedpreferences.AppStartSharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app alert that SplashActivity passes as KEY_APP_ALERT. Accepting records its id, so
 * the same alert is not shown again, and opens MainActivity, since the splash screen is gone.
 */
public class AnnouncementActivity extends AppCompatActivity {

    public static final String KEY_APP_ALERT = "KEY_APP_ALERT";

    private AppAlert appAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);

        // Precondition: the starting intent carries the alert under KEY_APP_ALERT.
        appAlert = (AppAlert) getIntent().getSerializableExtra(KEY_APP_ALERT);
        ((TextView) findViewById(R.id.textview_title)).setText(appAlert.getTitle());
        // HTML text, like the disclaimer's
        ((TextView) findViewById(R.id.textview_description)).setText(appAlert.getText() == null ? "" : Html.fromHtml(appAlert.getText()));
        findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAccept();
            }
        });
    }

    public void onClickAccept() {
        // With no stored list a new one is started. Ids are appended without a check, so an alert
        // accepted twice is stored twice.
        List<String> acceptedIds = AppStartSharedPreferenceManager.getAcceptedIds(this);
        if (acceptedIds == null) acceptedIds = new ArrayList<>();
        // Stored as text: for example, id 12 becomes "12".
        acceptedIds.add(String.valueOf(appAlert.getId()));
        AppStartSharedPreferenceManager.putAcceptedIds(this, acceptedIds);

        MainActivity.start(this);
        finish();
    }
}

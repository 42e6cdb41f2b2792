/*
 * Shows an alert in a window with a transparent background. Up to two title lines come from string
 * resource ids passed as int extras. Both the accept button and the back key go through close, so
 * this screen always leaves with the same fast fade. setupView must run before setupContent,
 * because setupContent writes into the text views that the binding fills.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CATextView;

public class CustomAlertActivity extends AppCompatActivity {

    // region CONSTANTS
    public static final String KEY_TITLE_FIRST = "KEY_TITLE_FIRST";
    public static final String KEY_TITLE_SECOND = "KEY_TITLE_SECOND";
    // endregion

    // region PRIVATE PROPERTIES
    @BindView(R.id.textView_title_first)
    CATextView textViewTitleFirst;

    @BindView(R.id.textView_title_second)
    CATextView textViewTitleSecond;
    // endregion

    // region METHODS

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setup();
    }

    @Override
    public void onBackPressed() {
        // Back is sent to close so it plays the same fade as the accept button instead of the
        // default finish animation.
        this.close();
    }

    // endregion

    // region CLICKLISTENER

    @OnClick(R.id.button_accept)
    public void onClickButtonAccept() {
        this.close();
    }

    // endregion

    // region CLASS METHODS

    private void setup() {
        this.setupView();
        this.setupContent();
    }

    private void setupView() {
        this.setContentView(R.layout.activity_custom_alert);
        // Only the layout's own drawn areas stay visible, because the window's default background
        // is replaced by a transparent color.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this);
    }

    private void setupContent() {
        // -1 marks a missing extra. Example: an intent with only KEY_TITLE_FIRST set updates the
        // first line and leaves the second line with its layout text.
        int titleFirstResource = this.getIntent().getIntExtra(KEY_TITLE_FIRST, -1);
        int titleSecondResource = this.getIntent().getIntExtra(KEY_TITLE_SECOND, -1);

        if (titleFirstResource != -1) {
            this.textViewTitleFirst.setText(this.getString(titleFirstResource));
        }

        if (titleSecondResource != -1) {
            this.textViewTitleSecond.setText(this.getString(titleSecondResource));
        }
    }

    private void close() {
        this.finish();
        // Called right after finish so the fade-in and fade-out replace the default exit
        // transition.
        this.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }

    // endregion
}

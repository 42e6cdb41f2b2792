/*
 * Shows a disclaimer screen over a blurred, trimmed copy of the splash image. Its title and HTML
 * text come from stored config, not from intent extras. setup runs the steps in order: layout and
 * binding first, because every later step uses bound fields, then status bar removal, background
 * and text. Accepting starts MainActivity and finishes this screen, so back does not return to it.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAButton;
import obtavik.com.crowdradiocore.ui.custom.CATextView;
import obtavik.com.helper.helper.DeviceHelper;
import obtavik.com.helper.helper.DeviceType;
import obtavik.com.helper.helper.StatusbarHelper;
import obtavik.com.models.response.appstart.Disclaimer;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class DisclaimerActivity extends AppCompatActivity {

    // region PRIVATE PROPERTIES
    @BindView(R.id.relativelayout_content)
    RelativeLayout relativeLayoutContent;

    @BindView(R.id.textview_title)
    CATextView textViewTitle;

    @BindView(R.id.textview_description)
    CATextView textViewDescription;

    @BindView(R.id.button_accept)
    CAButton buttonAccept;

    @BindView(R.id.imageview_blur)
    ImageView imageViewBlur;
    // endregion

    // region STATIC METHODS

    public static void start(final Context _context) {
        // The intent has no extras, because the screen reads everything it shows from stored
        // config.
        Intent intent = new Intent(_context, DisclaimerActivity.class);
        _context.startActivity(intent);
    }

    // endregion

    // region LIFECYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setup();
    }

    // endregion

    // region METHODS

    @OnClick(R.id.button_accept)
    public void onClickAccept() {
        Intent intent = new Intent(this, MainActivity.class);
        // Finishing right after the start removes the disclaimer from the back stack.
        this.startActivity(intent);
        this.finish();
    }

    // endregion

    // region CLASS METHODS

    private void setup() {
        this.setupView();
        this.setupWindow();
        this.setupBackground();
        this.setupInformation();
    }

    private void setupView() {
        this.setContentView(R.layout.activity_disclaimer);
        ButterKnife.bind(this);
    }

    private void setupWindow() {
        StatusbarHelper.remove(this);
    }

    private void setupBackground() {
        // The blur radius and oldWidth are passed unchanged to ImageHelper.blur. offset is in dp
        // and is converted to pixels before trimming.
        final int blurRadius = 15;
        final int offset = 15;
        final int oldWidth = 25;

        int offset_px = viewHelper.convertDensityPixelToPixel(offset, this);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.splashscreen);
        // Cuts offset_px from every edge. Example: with offset_px = 30, a 1080x1920 splash becomes
        // 1020x1860 starting at (30,30). The bitmap must be wider and taller than 2 * offset_px,
        // or the width or height passed here is not positive.
        bitmap = Bitmap.createBitmap(bitmap, offset_px, offset_px, bitmap.getWidth() - offset_px * 2, bitmap.getHeight() - offset_px * 2);
        bitmap = ImageHelper.blur(this, bitmap, blurRadius, oldWidth);

        this.imageViewBlur.setBackground(new BitmapDrawable(this.getResources(), bitmap));

        // On tablets the content box gets a fixed size of 335 by 900 dp instead of its layout
        // size.
        if (DeviceHelper.getType(this) == DeviceType.TABLET) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.relativeLayoutContent.getLayoutParams();
            layoutParams.width = viewHelper.convertDensityPixelToPixel(335, this);
            layoutParams.height = viewHelper.convertDensityPixelToPixel(900, this);

            // removeRule only exists from API 17 on, so older devices keep the bottom alignment
            // and get only the new size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            // The changed params are set again so the layout takes the new size and rules into
            // account.
            this.relativeLayoutContent.setLayoutParams(layoutParams);
        }
    }

    private void setupInformation() {
        // The stored disclaimer is dereferenced directly here, so it must be saved before this
        // screen opens.
        Disclaimer disclaimer = ConfigSharedPreferenceManager.getDisclaimer(this);
        this.textViewTitle.setText(disclaimer.getTitle());

        // HTML Text ausgeben
        this.textViewDescription.setText(Html.fromHtml(disclaimer.getText()));
        this.buttonAccept.setText(this.getString(R.string.general_accept));
    }

    // endregion
}

/*
 * Shows an image inside a crop view and hands the cropped result back to the caller. The image
 * comes from a URI string in the intent extras. onCreate sets the layout, binds the views, removes
 * the status bar and starts an asynchronous image load. OK stores the crop in the static
 * ImageHelper.bitmap before finishing with RESULT_OK, so the caller reads the result from that
 * field and not from a result intent. Cancel finishes with RESULT_CANCELED and leaves that field
 * unchanged.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;

import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.StatusbarHelper;

public class CropImageActivity extends AppCompatActivity {

    // region CONSTANTS
    public static final String KEY_URI = "KEY_URI";
    // endregion

    // region PRIVATE PROPERTIES
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    // endregion

    // region METHODS

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        this.setup();
    }

    // endregion

    // region CLICKLISTENER

    @OnClick(R.id.button_cancel)
    public void onClickButtonCancel() {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @OnClick(R.id.button_ok)
    public void onClickButtonOk() {
        // The crop is read while the view still exists, before finish. Whatever ImageHelper.bitmap
        // held before is replaced.
        ImageHelper.bitmap = this.cropImageView.getCroppedImage();
        this.setResult(RESULT_OK);
        this.finish();
    }

    // endregion

    // region CLASS METHODS

    private void setup() {
        this.setupView();
        this.setupCropImage();
    }

    private void setupView() {
        // The layout must be set before ButterKnife.bind, because binding looks up cropImageView
        // and the two buttons in that content view.
        this.setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        StatusbarHelper.remove(this);
    }

    private void setupCropImage() {
        // Precondition: the launching intent carries a KEY_URI string extra, because the bundle
        // and the value are read here without checks.
        String uriString = this.getIntent().getExtras().getString(KEY_URI);
        this.cropImageView.setImageUriAsync(Uri.parse(uriString));
    }

    // endregion
}

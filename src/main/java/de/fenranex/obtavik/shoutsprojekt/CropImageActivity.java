/*
 * Shows a bitmap in a square, rectangular crop view and, on OK, records the chosen corners as
 * percentages of the bitmap's width and height. Input and output pass through the static fields.
 * The caller sets cropBitmap before starting the activity and reads pointTopLeft and
 * pointBottomRight after RESULT_OK. Cancel returns RESULT_CANCELED and leaves the points as they
 * were.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;

import obtavik.com.helper.helper.StatusbarHelper;

public class CropImageActivity extends AppCompatActivity {
    /**
     * Must be set before the activity starts; both setupCropImage and onClickButtonOk read it.
     */
    public static Bitmap cropBitmap;
    public static Point pointTopLeft;
    public static Point pointBottomRight;
    public static final int REQUEST_CROP_IMAGE = 6000;

    //=====================================================================
    // View
    //=====================================================================

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;

    //=====================================================================
    // Activity life cycle
    //=====================================================================

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setup();
    }

    //=====================================================================
    // View actions
    //=====================================================================

    @OnClick(R.id.button_cancel)
    public void onClickButtonCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.button_ok)
    public void onClickButtonOk() {
        float[] points = cropImageView.getCropPoints();

        // Indices 0/1 and 4/5 are taken as the top-left and bottom-right corners. The float
        // division keeps the fraction before the int cast truncates it, so x = 150 on a 600 px
        // wide bitmap gives (150 / 600) * 100 = 25.
        pointTopLeft = new Point((int) ((points[0] / cropBitmap.getWidth()) * 100), (int) ((points[1] / cropBitmap.getHeight()) * 100));
        pointBottomRight = new Point((int) ((points[4] / cropBitmap.getWidth()) * 100), (int) ((points[5] / cropBitmap.getHeight()) * 100));

        setResult(Activity.RESULT_OK);
        finish();
    }

    //=====================================================================
    // Helper
    //=====================================================================

    private void setup() {
        setupView();
        // Runs after setupView because cropImageView is only bound once ButterKnife.bind has run.
        setupCropImage();
    }

    private void setupView() {
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        StatusbarHelper.remove(this);

    }

    private void setupCropImage() {
        cropImageView.setImageBitmap(cropBitmap);
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
    }
}

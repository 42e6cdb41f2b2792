/*
 * Full-screen image viewer. It loads the URL from the KEY_IMAGE_URL extra into its single
 * ImageView with Picasso and closes when the image is tapped. setupView must run before setupImage
 * so that imageView is bound before Picasso targets it.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.StatusbarHelper;

public class ImageActivity extends AppCompatActivity {
    public static final String KEY_IMAGE_URL = "KEY_IMAGE_URL";

    //=====================================================================
    // View
    //=====================================================================

    @BindView(R.id.imageView)
    ImageView imageView;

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

    @OnClick(R.id.imageView)
    public void onClickImage() {
        finish();
    }

    //=====================================================================
    // Helper
    //=====================================================================

    private void setup() {
        setupView();
        setupImage();
    }

    private void setupView() {
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);
        // The status bar is removed only after the layout is set and bound.
        StatusbarHelper.remove(this);

    }

    private void setupImage() {
        final String imageUrl = getIntent().getStringExtra(KEY_IMAGE_URL);

        // A missing or empty URL skips loading and leaves the ImageView as the layout defines it.
        if (!Check.isEmpty(imageUrl)) {
            // Picasso loads asynchronously and places the image into the view once it arrives.
            Picasso.with(this).load(imageUrl).into(imageView);
        }
    }
}

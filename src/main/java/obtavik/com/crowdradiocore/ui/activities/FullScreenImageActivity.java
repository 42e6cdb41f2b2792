/*
 * Shows one image full screen, loaded with Picasso from the URL in the IMAGE_URL extra, and closes
 * when the image is tapped. It extends the tracking activity, so resume and pause are reported to
 * TrackingManager.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.StatusbarHelper;

public class FullScreenImageActivity extends ObtaVikTrackingActivity {

    public static final String IMAGE_URL = "IMAGE_URL";

    @BindView(R.id.imageView)
    ImageView ugcImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarHelper.remove(this);
        // The status bar is removed before the layout is set, and binding follows setContentView
        // so ugcImage exists.
        setContentView(R.layout.activity_image_full_screen);
        ButterKnife.bind(this);


        // Runs after binding, because Picasso loads into ugcImage and needs the field set.
        Initialize();
    }

    private void Initialize(){
        String url = getIntent().getStringExtra(IMAGE_URL);
        Picasso.with(this).load(url).into(ugcImage);
    }

    @OnClick(R.id.imageView)
    public void closeActivity(){
        finish();
    }


}

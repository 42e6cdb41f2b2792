/*
 * Shows one cover image. onCreateView inflates the layout and binds coverView. It then has Picasso
 * load the drawable resource whose id was passed under COVER_ID, scaled to fill the view and
 * center-cropped. Arguments must be set before the view is created, because a null Bundle would
 * fail at getInt.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import obtavik.com.crowdradiocore.R;

public class SoundItemFragment extends Fragment {
    @BindView(R.id.cover_view)
    ImageView coverView;

    public static final String COVER_ID = "COVER_ID";

    public SoundItemFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound_item, container, false);
        Bundle args = getArguments();

        // Must run before the Picasso call, since coverView stays null until bound.
        ButterKnife.bind(this, view);

        // If COVER_ID was never put, getInt yields 0.
        Picasso.with(getActivity()).load(args.getInt(COVER_ID)).fit().centerCrop().into(coverView);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

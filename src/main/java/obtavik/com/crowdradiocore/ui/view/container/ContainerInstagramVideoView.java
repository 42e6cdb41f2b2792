/*
 * Extends the video detail view with the same Instagram header layout used for pictures. The
 * subtitle's first child is moved into a new horizontal row behind an Instagram icon, and that row
 * is put back as the subtitle's first child. The subtitle is then moved from the header onto the
 * bottom of the teaser frame. Unlike the picture variant, this also hides the container info box
 * along with the detail title.
 */
package obtavik.com.crowdradiocore.ui.view.container;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.Helper.ContainerHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.containerList.Container;

public class ContainerInstagramVideoView extends ContainerVideoView {
    /**
     * Holds the same context given to the base constructor, for the row and icon created here.
     */
    private Context context;

    public ContainerInstagramVideoView(Container container, Context context) {
        super(container, context);
        this.context = context;
    }

    @Override
    public View getDetailView(NestedScrollView.OnScrollChangeListener scrollChangedListener) {
        // The parent's view is built and bound first, so subtitle, titleInDetailView and
        // containerInfo are set before being changed.
        View detailView = super.getDetailView(scrollChangedListener);

        LinearLayout linearLayoutHeader = (LinearLayout) ButterKnife.findById(detailView, R.id.linearlayout_header);
        FrameLayout teaserContainer = (FrameLayout) ButterKnife.findById(detailView, R.id.framelayout_teaser);


        LinearLayout wrapperForIconOnSubtitle = new LinearLayout(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapperForIconOnSubtitle.setLayoutParams(lp);
        wrapperForIconOnSubtitle.setOrientation(LinearLayout.HORIZONTAL);

        TextView instagramTimestamp = (TextView) subtitle.getChildAt(0);
        // Detaches the text from subtitle, since a view still attached to one parent cannot be
        // added to another.
        subtitle.removeViewAt(0);
        wrapperForIconOnSubtitle.addView(instagramTimestamp, 0);

        ImageView instagramIcon = ContainerHelper.getInstagramIcon(context);
        // Inserting at index 0 places the icon before the text.
        wrapperForIconOnSubtitle.addView(instagramIcon, 0);


        subtitle.addView(wrapperForIconOnSubtitle,0);

        // Params fit the teaser FrameLayout, anchored to its bottom with 10 dp left and bottom
        // margins converted to pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.setMargins(viewHelper.convertDensityPixelToPixel(10, context), 0, 0, viewHelper.convertDensityPixelToPixel(10, context));

        subtitle.setLayoutParams(params);

        // Removal from the header must come before adding to the teaser container.
        linearLayoutHeader.removeView(subtitle);
        teaserContainer.addView(subtitle);
        titleInDetailView.setVisibility(View.GONE);
        // containerInfo is hidden here too, so its lookup must have found a view or this throws.
        containerInfo.setVisibility(View.GONE);
        return detailView;
    }
}

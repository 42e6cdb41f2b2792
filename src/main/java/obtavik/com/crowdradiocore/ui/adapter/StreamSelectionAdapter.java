/*
 * Builds the rows of a stream picker from StreamDescription items, each showing the brand image on
 * the player background color with the stream title beneath. Row and title heights grow or shrink
 * by the same dp delta given to the constructor.
 */
package obtavik.com.crowdradiocore.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.ColorHelper;
import obtavik.com.models.response.appstart.StreamDescription;

import java.util.List;

public class StreamSelectionAdapter extends ArrayAdapter<StreamDescription> {

	private Context context;
	private int itemHeightDelta ;
	
	public StreamSelectionAdapter(Context _context, List<StreamDescription> _data, int _itemHeightDelta) {
		// Resource id 0 is passed because getView inflates its own layout; _data becomes the list
		// getItem reads.
		super(_context, 0, _data);
		context = _context;
		itemHeightDelta = _itemHeightDelta ;
	}
	
	@Override
	public View getView(int _position, View _convertView, ViewGroup _parent) {
		
		StreamDescription stream = getItem(_position);
		// Each call inflates a fresh row and binds a new holder; _convertView is not read.
		View view = LayoutInflater.from(context).inflate(R.layout.include_stream_selection_item, _parent, false);
		ViewHolder holder = new ViewHolder(view);

		Picasso.with(context).load(stream.getBranding().getBrandImageUrl()).into(holder.imageViewCover);

		holder.textViewTitle.setText(stream.getConfig().getTitle());
		holder.imageViewCover.setBackgroundColor(ColorHelper.parseColor(stream.getBranding().getPlayerBackgroundColor()));

		// Heights are given in dp and converted for this screen: with a delta of 10 the row gets
		// 201 dp and the title 49 dp, and a negative delta shrinks both. They are set before the
		// row is attached, so its first layout uses them.
		view.findViewById(R.id.linearlayout_stream_selection_item_outer).getLayoutParams().height = viewHelper.convertDensityPixelToPixel(191 + itemHeightDelta, context) ;
		view.findViewById(R.id.textview_title).getLayoutParams().height = viewHelper.convertDensityPixelToPixel(39 + itemHeightDelta, context) ;

		view.setBackgroundColor(Color.BLACK);
		return view;
	}

	static class ViewHolder {

		@BindView(R.id.imageview_cover)
		ImageView imageViewCover;
		@BindView(R.id.textview_title)
		TextView textViewTitle;

		public ViewHolder(View _view) {
			ButterKnife.bind(this, _view);
		}
	}
}

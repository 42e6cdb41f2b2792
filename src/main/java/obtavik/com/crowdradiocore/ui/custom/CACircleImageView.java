/*
 * Shows an image from a path or a resource, cropped to a circle. setImage hands the source to
 * Picasso, which delivers the bitmap to one Target created at construction. That target wraps the
 * bitmap in a circular RoundedBitmapDrawable and sets it on this view. Failed loads and
 * placeholders do nothing, so the previous image stays.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import obtavik.com.helper.helper.Check;

public class CACircleImageView extends AppCompatImageView {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Variables

    private Target target;

    // endregion Variables
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Constructors

    public CACircleImageView(Context _context) {
        super(_context);
        setup(null);
    }

    public CACircleImageView(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_attributes);
    }

    public CACircleImageView(Context _context, AttributeSet _attributes, int _style) {
        super(_context, _attributes);
        setup(_attributes);
    }

    //endregion Constructors
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Imperative

    private void setup(AttributeSet _attributes) {
        // Kept in a field because Picasso holds targets only weakly. A target created inline at
        // each call could be collected before the bitmap arrives.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Wraps the bitmap with the app resources; setCircular then crops it to a circle.
                RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
                roundedBitmap.setCircular(true);
                setImageDrawable(roundedBitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    // endregion Imperative
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Functional

    public void setImage(@Nullable String _path) {
        // A path that Check.isEmpty reports as empty starts no load, and the current image stays
        // in place.
        if (!Check.isEmpty(_path)) {
            Picasso.with(getContext()).load(_path).into(target);
        }
    }

    public void setImage(int _resource) {
        // Resource ids are loaded without any check and go through the same circular target.
        Picasso.with(getContext()).load(_resource).into(target);
    }

    // endregion Functional
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Innerclasses

    // endregion Innerclasses
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
}

/*
 * Builds a round icon button with an optional caption. The constructors inflate a layout into this
 * LinearLayout, bind its image and text views, read an icon and colour keys from styled
 * attributes, and tint the views through ColorMapper. When an attribute is absent, a
 * ColorConstants key is used instead. Afterwards callers set the caption, attach a click listener
 * to the image, and switch the icon tint between two states with setLikeStatus.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;

import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;

public class CACircleButton extends LinearLayout {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Variables

    @BindView(R.id.detailviewbutton_imageview) ImageView imageView;
    @BindView(R.id.detailviewbutton_textview) TextView textView;

    /**
     * Read from attribute index 1 with a default of true, so the caption shows unless the layout
     * turns it off.
     */
    private boolean hasDescription;
    private Drawable buttonIcon;
    /**
     * These three fields hold colour keys for ColorMapper.get, not colour values. Each is null
     * when its attribute is absent, and null selects the matching ColorConstants key.
     */
    private String backgroundColor;
    private String iconSelectedColor;
    private String iconUnselectedColor;

    // endregion Variables
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Constructors

    public CACircleButton(Context _context) {
        super(_context);
        setup(_context, null);
    }

    public CACircleButton(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    public CACircleButton(Context _context, AttributeSet _attributes, int _style) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    /**
     * Order matters. The layout must be inflated and bound before setupElements and setupAnimation
     * touch imageView and textView, and the attributes must be read before setupElements applies
     * them.
     */
    private void setup(Context context, AttributeSet attrs) {
        setupView(context);
        setupVariables(context, attrs);
        setupElements();
        setupAnimation();
    }

    //endregion Constructors
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Imperative

    private void setupView(Context _context) {
        inflate(_context, R.layout.include_detailview_button, this);
        ButterKnife.bind(this);
    }

    private void setupVariables(Context _context, AttributeSet _attributes) {
        TypedArray circleButtonStyles = _context.obtainStyledAttributes(_attributes, R.styleable.CACircleButton);
        hasDescription = circleButtonStyles.getBoolean(1, true);
        buttonIcon = circleButtonStyles.getDrawable(0);
        backgroundColor = circleButtonStyles.getString(5);
        iconSelectedColor = circleButtonStyles.getString(2);
        iconUnselectedColor = circleButtonStyles.getString(3);
    }

    private void setupElements() {
        if (buttonIcon != null) {
            imageView.setImageDrawable(buttonIcon);
        }
        // The background key tints the image view's background drawable, not the icon. SRC_IN
        // keeps the drawable's shape and replaces its colour. A background drawable must exist,
        // since getBackground() is used without a check.
        if (backgroundColor != null) {
            imageView.getBackground().setColorFilter(ColorMapper.get(backgroundColor), PorterDuff.Mode.SRC_IN);
        } else {
            imageView.getBackground().setColorFilter(ColorMapper.get(ColorConstants.mapDetailIconBgColor), PorterDuff.Mode.SRC_IN);
        }
        // The icon starts with the default icon colour key, until setLikeStatus sets a new filter.
        imageView.setColorFilter(ColorMapper.get(ColorConstants.mapDetailIconColor));
        textView.setTextColor(ColorMapper.get(ColorConstants.mapDetailIconFontColor));
        // GONE, not INVISIBLE, so a button without a description takes no space for the caption.
        textView.setVisibility(hasDescription ? View.VISIBLE : View.GONE);
    }

    private void setupAnimation() {
        ViewUtils.tapAnimation(imageView, R.anim.shout_scale_up, R.anim.shout_scale_down);
    }

    // endregion Imperative
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Functional

    public void setText(String _text) {
        textView.setText(_text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Only the image receives clicks, so taps on the caption do not reach the listener. A second
     * call replaces the first listener rather than adding to it.
     */
    public void addOnClickListener(OnClickListener _onClickListener) {
        imageView.setOnClickListener(_onClickListener);
    }

    /**
     * Picks the icon tint for the liked or not-liked state. A colour key from the layout attribute
     * wins when present; otherwise the matching ColorConstants key is used. For example, true with
     * no selected-colour attribute tints with mapDetailLikeButtonIconColorSelected.
     */
    public void setLikeStatus(boolean _isLiked) {
        imageView.setColorFilter(ColorMapper.get(ColorConstants.mapDetailLikeButtonBGColor), PorterDuff.Mode.SRC_IN);
        if (_isLiked) {
            if(iconSelectedColor!=null){
                imageView.setColorFilter(ColorMapper.get(iconSelectedColor), PorterDuff.Mode.SRC_IN);
            } else {
                imageView.setColorFilter(ColorMapper.get(ColorConstants.mapDetailLikeButtonIconColorSelected), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if(iconUnselectedColor!=null) {
                imageView.setColorFilter(ColorMapper.get(iconUnselectedColor), PorterDuff.Mode.SRC_IN);
            }else{
                imageView.setColorFilter(ColorMapper.get(ColorConstants.mapDetailLikeButtonIconColorUnselected), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    // endregion Functional
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Innerclasses

    // endregion Innerclasses
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
}

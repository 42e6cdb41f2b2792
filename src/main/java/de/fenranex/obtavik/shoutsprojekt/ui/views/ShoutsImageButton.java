package de.fenranex.obtavik.shoutsprojekt.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import de.fenranex.obtavik.shoutsprojekt.R;
import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;

/**
 * Vote arrow of a shout row. Selected (the user's vote) it takes the key colour; otherwise white
 * on rows with an image and the font colour on plain rows. Disabled it is dimmed. With the hint
 * enabled, tapping it while disabled tells that no top votes are left today.
 */
public class ShoutsImageButton extends AppCompatImageButton {
    /**
     * Disabled arrows show at 40% opacity.
     */
    private static final float ALPHA_DISABLED = 0.4f;

    private boolean mHasImage;
    private boolean mHintEnabled;

    public ShoutsImageButton(final Context context) {
        super(context);
    }

    public ShoutsImageButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoutsImageButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * hasImage is kept for later tint updates, so both setters must get the row's real value.
     */
    public void setEnabled(final boolean enabled, final boolean hasImage) {
        mHasImage = hasImage;
        setEnabled(enabled);
        // Tinted only after the state changes, since updateTint reads isEnabled and isSelected.
        updateTint();
    }

    public void setSelected(final boolean selected, final boolean hasImage) {
        mHasImage = hasImage;
        setSelected(selected);
        updateTint();
    }

    public void setHintEnabled(final boolean enabled) {
        mHintEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A disabled button gets no click, so the hint is taken from the raw touch release.
        if (!isEnabled() && mHintEnabled && event.getActionMasked() == MotionEvent.ACTION_UP) {
            ViewUtils.toast(this, ViewUtils.Level.Warning, R.string.shouts_general_no_remaining_votes_left);
        }
        return super.onTouchEvent(event);
    }

    private void updateTint() {
        final int color;
        if (isSelected()) {
            color = ShoutsIntegration.getKeyColor1();
        } else {
            color = mHasImage ? Color.WHITE : ShoutsIntegration.getFontKeyColor1();
        }
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // A selected arrow keeps full opacity even while disabled.
        setAlpha(isEnabled() || isSelected() ? 1f : ALPHA_DISABLED);
    }
}

package obtavik.com.crowdradiocore.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view it is started on half a turn around its vertical axis, like a card. At half way,
 * when the view stands edge-on, fromView is hidden and toView shown, so the second half shows
 * toView coming round.
 */
public class FlipAnimation extends Animation {

    /**
     * In milliseconds, for the whole half turn.
     */
    private static final int DURATION = 600;

    private View fromView;
    private View toView;

    private Camera camera;
    private float centerX;
    private float centerY;

    public FlipAnimation(View _fromView, View _toView) {
        this.fromView = _fromView;
        this.toView = _toView;

        setDuration(DURATION);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int _width, int _height, int _parentWidth, int _parentHeight) {
        super.initialize(_width, _height, _parentWidth, _parentHeight);
        // The turn is around the middle of the animated view.
        centerX = _width / 2f;
        centerY = _height / 2f;
        // A new Camera on every initialize, so each run starts unrotated.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float _interpolatedTime, Transformation _transformation) {
        // Runs 0 to 180 degrees over the run; e.g. at 0.75 it is 135, made -45 below.
        float degrees = 180f * _interpolatedTime;

        if (_interpolatedTime >= 0.5f) {
            // The second half turns from -90 back to 0 degrees, so toView is not shown mirrored.
            degrees -= 180f;
            // The swap happens once: later frames find toView shown. toView must not be visible at
            // the start, or fromView is never hidden.
            if (toView.getVisibility() != View.VISIBLE) {
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
        }

        Matrix matrix = _transformation.getMatrix();
        // save/restore keeps the camera unrotated for the next frame.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The pivot is the center: move the center to the origin, rotate, move back.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

/*
 * Draws a draggable time label with a pointer bubble that sits above a playback progress bar,
 * placed horizontally by FrameLayout margins. updateProgress places it from playback progress.
 * Touch dragging moves it and converts its position back into milliseconds, which it reports
 * through AudioScrobblerInterface. Subclasses give the track width in pixels and a bottom margin
 * in dp. setOverallTime must be set before dragging, or every computed time is 0. The parent must
 * be a FrameLayout, because layout params are cast to FrameLayout.LayoutParams.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.FormatHelper;

public abstract class AudioScrobblerView extends LinearLayout
{
	/**
	 * Total duration in milliseconds that scales a position fraction into a time.
	 */
	private int overallTime = 0;
	private boolean dragginEnabled = true;
	/**
	 * A do-nothing default, so the touch handler can always call the callback until
	 * setTouchCallback replaces it.
	 */
	private AudioScrobblerInterface audioScrobblerInterface = new AudioScrobblerInterface()
	{
		@Override
		public void isDragging(boolean draggingIsEnabled, boolean isDragging, int movedProgressMilis)
		{

		}

		@Override
		public void updateProgressView(LayoutParams lp)
		{

		}
	};

	public AudioScrobblerView(Context context) {
		super(context);
		init(context);
	}

	public AudioScrobblerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AudioScrobblerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the label and bubble as children of this layout, then installs the drag listener.
	 */
	public void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.audio_scrobbler, this, true);

		setOnTouchListener(context);
	}

	public interface AudioScrobblerInterface
	{
		public void isDragging(boolean draggingIsEnabled, boolean isDragging, int movedProgressMilis);
		public void updateProgressView(LayoutParams lp);
	}

	public abstract int getViewWidth(Context context);
	public abstract int getBottomMargin();


	public void setDraggingEnabled(boolean draggingEnabled)
	{
		dragginEnabled = draggingEnabled;
	}


	public void setOnTouchListener(final Context context)
	{
		setOnTouchListener(new OnTouchListener()
		{
			// Captured on ACTION_DOWN in view-local coordinates; the listener keeps these values
			// across events.
			int initialX = 0;
			int initialY = 0;
			// Taken from the current bubble position on ACTION_DOWN and updated while dragging.
			int movedProgressMilis = 0;
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				final int VIEW_WIDTH = getViewWidth(context);

				switch (event.getActionMasked())
				{
					case MotionEvent.ACTION_DOWN:
						initialX = (int) event.getX();
						initialY = (int) event.getY();
						FrameLayout.LayoutParams downLp = (FrameLayout.LayoutParams) getLayoutParams();
						LinearLayout.LayoutParams bubbleLp = (LinearLayout.LayoutParams) findViewById(R.id.audio_scrobbler_bubble).getLayoutParams();
						// Reads the current pointer position from the margins. Example: leftMargin
						// 100, bubble margins 0, width 40 and VIEW_WIDTH 480 give (100+20)/480 =
						// 0.25; with overallTime 60000 that is 15000 ms.
						movedProgressMilis = Math.round(overallTime * ((float) (downLp.leftMargin + bubbleLp.leftMargin - bubbleLp.rightMargin + getMeasuredWidth() / 2) / VIEW_WIDTH));

						// Start and end are reported even when dragging is disabled; the flag is
						// passed so the receiver can decide.
						audioScrobblerInterface.isDragging(dragginEnabled, true, movedProgressMilis);
					break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						audioScrobblerInterface.isDragging(dragginEnabled, false, movedProgressMilis);
					break;

					case MotionEvent.ACTION_MOVE:

						if (dragginEnabled)
						{
							int currentX = (int) event.getX();
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
							// The view moves with the finger, so its local X returns near initialX
							// after each move, and the difference acts as a per-event step.
							int newLeftMargin = lp.leftMargin + (currentX - initialX);
							int newRightMargin = lp.rightMargin - (currentX - initialX);

							// for the bubble margin
							int moveBubbleLeft = 0;
							int moveBubbleRight = 0;

							// left edge ...
							if (newLeftMargin < 0)
							{
								// Overshoot past the left edge moves the bubble instead, capped at
								// half the width. Example: width 40 and newLeftMargin -30 give a
								// bubble margin of -20 and a label margin of 0.
								moveBubbleLeft = newLeftMargin;
								if (Math.abs(moveBubbleLeft) > Math.round(getMeasuredWidth() / 2))
									moveBubbleLeft = Math.round(getMeasuredWidth() / 2) * -1;

								newLeftMargin = 0;
							}
							if ((newLeftMargin + getMeasuredWidth()) > VIEW_WIDTH)
								newLeftMargin = VIEW_WIDTH - getMeasuredWidth();


							// right edge ...
							if (newRightMargin < 0)
							{
								moveBubbleRight = newRightMargin;

								// Right overshoot is capped the same way and stays negative, as
								// it becomes the bubble's right margin.
								if (Math.abs(moveBubbleRight) > Math.round(getMeasuredWidth() / 2))
									moveBubbleRight = Math.round(getMeasuredWidth() / 2) * -1;

								newRightMargin = 0;
							}
							if ((newRightMargin + getMeasuredWidth()) > VIEW_WIDTH)
							{
								newRightMargin = VIEW_WIDTH - getMeasuredWidth();
							}


							lp.leftMargin = newLeftMargin;
							lp.rightMargin = newRightMargin;
							lp.bottomMargin = viewHelper.convertDensityPixelToPixel(getBottomMargin(), context);
							lp.topMargin = 0;
							setLayoutParams(lp);

							// set the new click percentage position
							float movedProgressPercentage = (float) ((newLeftMargin + moveBubbleLeft - moveBubbleRight) + getMeasuredWidth() / 2) / VIEW_WIDTH;
							movedProgressMilis = Math.round(overallTime * movedProgressPercentage);

							setText(FormatHelper.getDuration(movedProgressMilis));

							// move the bubble inside the audio scrobbler
							setBubbleMargin(moveBubbleLeft, moveBubbleRight);

							// Gives the progress view a width equal to the pointer pixel, so the
							// bar ends under the bubble.
							audioScrobblerInterface.updateProgressView(new LayoutParams(((newLeftMargin + moveBubbleLeft - moveBubbleRight) + getMeasuredWidth() / 2), LayoutParams.WRAP_CONTENT));
						}
					break;
				}

				// Consumes every event so that the move and up events keep arriving at this view.
				return true;
			}
		});
	}


	public void setText(String text)
	{
		TextView audioScrobblerTime = (TextView) findViewById(R.id.audio_scrobbler_time);
		audioScrobblerTime.setText(text);
	}


	public void setTextColor(int color)
	{
		TextView audioScrobblerTime = (TextView) findViewById(R.id.audio_scrobbler_time);
		audioScrobblerTime.setTextColor(color);
	}


	@Override
	public void setBackgroundColor(int color)
	{
		// Tints the label background and multiplies the bubble's rotated shape by the colour; this
		// layout's own background is left unchanged.
		View textView = findViewById(R.id.audio_scrobbler_time);
		textView.setBackgroundColor(color);

		View v = findViewById(R.id.audio_scrobbler_bubble);
		LayerDrawable background = (LayerDrawable) v.getBackground();
		RotateDrawable ca_scrubber_shape = (RotateDrawable) background.findDrawableByLayerId(R.id.audio_scrobbler_bubble_shape);
		ca_scrubber_shape.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}


	public void setBubbleMargin(int moveLeft, int moveRight)
	{
		View v = findViewById(R.id.audio_scrobbler_bubble);
		LinearLayout.LayoutParams textLayout = (LinearLayout.LayoutParams) v.getLayoutParams();

		textLayout.leftMargin = moveLeft;
		textLayout.rightMargin = moveRight;
		v.setLayoutParams(textLayout);
	}


	public void setTouchCallback(AudioScrobblerInterface _audioScrobblerInterface)
	{
		audioScrobblerInterface = _audioScrobblerInterface;
	}


	public void setOverallTime(int overallTimeMilis)
	{
		overallTime = overallTimeMilis;
	}


	/**
	 * Reverse of dragging: centres the label on progressViewWidth and shifts the bubble near the
	 * edges. Example: half width 20, VIEW_WIDTH 480 and progress 470 give margin 440 and moveRight
	 * -10, so the bubble moves 10 px right.
	 */
	public void updateProgress(final Context context, int elapsedTimeMiliseconds, int progressViewWidth)
	{
		final int VIEW_WIDTH = getViewWidth(context);
		int halfTimeDisplayWidth = getMeasuredWidth() / 2;

		int marginLeft = 0;
		int moveLeft = 0;
		int moveRight = 0;

		// left edge ...
		if (progressViewWidth - halfTimeDisplayWidth < 0)
			moveLeft = (progressViewWidth - halfTimeDisplayWidth);
		else
			marginLeft = (progressViewWidth - halfTimeDisplayWidth);

		// right edge ...
		if (halfTimeDisplayWidth * 2 + marginLeft > VIEW_WIDTH)
		{
			marginLeft = (VIEW_WIDTH - (halfTimeDisplayWidth * 2));
			moveRight = ((progressViewWidth - VIEW_WIDTH) + halfTimeDisplayWidth) * -1;
		}

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.leftMargin = marginLeft;
		// The right margin is reset because only leftMargin and gravity place the view here,
		// unlike dragging, which sets both margins.
		lp.rightMargin = 0;
		lp.bottomMargin = viewHelper.convertDensityPixelToPixel(getBottomMargin(), context);
		lp.gravity = Gravity.BOTTOM;
		setLayoutParams(lp);

		// move the bubble inside the audio scrobbler
		setBubbleMargin(moveLeft, moveRight);

		// display time
		setText(FormatHelper.getDuration(elapsedTimeMiliseconds));
	}
}

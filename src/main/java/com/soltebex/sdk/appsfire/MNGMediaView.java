/*
 * Shows a video ad as a stack of a translucent white backdrop and a container that holds a play
 * overlay, the video and a screenshot mask. The constructor first looks for a cached local copy of
 * the video. If there is none, it starts a download whose result replaces the path used by later
 * plays. With autoplay 1 the video starts at once under the mask; otherwise the play overlay waits
 * for a tap. The mask hides once frames render, completion brings the overlay back, a playback
 * error hides the whole view, and onSizeChanged sets the container's width from the view's height.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltebex.sdk.util.MNGAdPreferences;

public class MNGMediaView extends RelativeLayout {

	private Context mContext;

	private String mCachedUri;

	private Bitmap mScreenShot;

	private RelativeLayout mBluredBg;

	private RelativeLayout playLayout;

	private RelativeLayout mMask;

	private MNGAdPreferences mPrefs;

	private MNGAFVideoView videoView;

	private String mVideoUrl;

	private RelativeLayout mViedoViewContainer;


	private int mAutoPlay;


	public MNGMediaView(Context context, String videoUrl, int autoplay, Bitmap imgUrl) {
		super(context);
		mContext = context;
		mVideoUrl = videoUrl;
		mScreenShot = imgUrl;

		mPrefs = new MNGAdPreferences(mContext);

		// try getting the cached version of the video
		mCachedUri = mPrefs.getFileUri(MNGAFUtils.getCleanedUrl(mVideoUrl), false, true);
		// A cached file path, when found, replaces mVideoUrl before the video view is built, so
		// even the first play uses the local file.
		if (mCachedUri != null) {
			mVideoUrl = mCachedUri;
		} else {
			// cache the video in asynctask
			MNGAFUtils.getInstance().downloadVideoAsync(mContext, mVideoUrl, new MNGAFUtils.DownloadImageAsyncTaskListener() {
				@Override
				public void onSuccess(String remoteFilePath) {
					mVideoUrl = remoteFilePath;

				}

				@Override
				public void onFailure(Exception e) {
				}
			});
		}

		// Must be set before createVideoView, which reads it to choose between autoplay and the
		// play overlay.
		mAutoPlay = autoplay;

		// Added first so the backdrop draws beneath the video container.
		mBluredBg = createBluredBg();
		addView(mBluredBg);

		addView(createVideoView());
	}

	/**
	 * Builds an initially invisible full-size layer showing mScreenShot stretched with FIT_XY. If
	 * the bitmap is null or recycled, the layer stays empty and so covers nothing.
	 */
	private RelativeLayout createMaskView() {

		RelativeLayout mask = new RelativeLayout(mContext);
		mask.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mask.setLayoutParams(imageParams);

		ImageView maskImageView = new ImageView(mContext);
		maskImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		if (mScreenShot != null && !mScreenShot.isRecycled()) {

			maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			maskImageView.setImageBitmap(mScreenShot);

			mask.addView(maskImageView);
		}
		return mask;
	}

	private View createVideoView() {

		mViedoViewContainer = new RelativeLayout(mContext);

		mMask = createMaskView();

		// Play Button
		playLayout = new RelativeLayout(mContext);
		playLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The whole overlay and the centred button share one handler, so a tap anywhere on the
		// overlay starts playback.
		playLayout.setClickable(true);
		playLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPlayButtonClickProcess();
			}

		});

		PlayButton mPlayButton = new PlayButton(mContext);
		LayoutParams mPlayParams = new LayoutParams(MNGAFUtils.convertDptoPx(50, mContext), MNGAFUtils.convertDptoPx(50, mContext));
		mPlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPlayButton.setLayoutParams(mPlayParams);

		mPlayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPlayButtonClickProcess();
			}
		});

		playLayout.addView(mPlayButton);

		// VideoView
		LayoutParams mVideoViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mVideoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mVideoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mVideoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mVideoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoView = new MNGAFVideoView(mContext, mVideoUrl);
		// Resetting the path on completion lets the next play restart, using the downloaded file
		// if it has arrived. The overlay is added only when still detached, which is the autoplay
		// case where it was never added.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVideoPath(mVideoUrl);
				videoView.setVisibility(View.INVISIBLE);
				mBluredBg.setVisibility(View.INVISIBLE);
				playLayout.setVisibility(View.VISIBLE);
				if (playLayout.getParent() == null)
					mViedoViewContainer.addView(playLayout);
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener; the whole view is hidden instead.
				MNGMediaView.this.setVisibility(View.GONE);
				return true;
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				// The screenshot keeps covering the video until the first frame is drawn, then the
				// mask is hidden.
				mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
							mMask.setVisibility(View.INVISIBLE);
						}
						return false;
					}
				});

			}
		});

		videoView.setLayoutParams(mVideoViewParams);
		// Autoplay shows the mask over the starting video without adding the overlay. Otherwise
		// the video is hidden and the overlay is added.
		if (mAutoPlay == 1) {
			mMask.setVisibility(View.VISIBLE);
			videoView.start();
		} else {
			videoView.setVisibility(View.INVISIBLE);
			mViedoViewContainer.addView(playLayout);
		}

		// Children draw in add order, so the mask sits above the video. In the non-autoplay path
		// the overlay is added first, below them, yet still gets taps because the video and mask
		// are invisible.
		mViedoViewContainer.addView(videoView);
		mViedoViewContainer.addView(mMask);

		LayoutParams mVideoViewContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mVideoViewContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mViedoViewContainer.setLayoutParams(mVideoViewContainerParams);

		return mViedoViewContainer;
	}

	/**
	 * Sets the path again so a finished download is picked up. The mask stays visible until the
	 * info listener sees rendering start.
	 */
	private void onPlayButtonClickProcess() {
		playLayout.setVisibility(RelativeLayout.INVISIBLE);
		mBluredBg.setVisibility(View.VISIBLE);
		mMask.setVisibility(RelativeLayout.VISIBLE);
		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(mVideoUrl);
		videoView.start();
	}

	private RelativeLayout createBluredBg() {

		RelativeLayout mBluredBg = new RelativeLayout(mContext);
		mBluredBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mBluredBg.setBackgroundColor(Color.WHITE);

		// View.setAlpha exists from API 11. Older devices get a zero-length AlphaAnimation with
		// fillAfter to hold 0.3 opacity.
		if (Build.VERSION.SDK_INT >= 11) {
			mBluredBg.setAlpha((float) 0.3);
		} else {
			AlphaAnimation alpha = new AlphaAnimation(1F, .3F);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			mBluredBg.startAnimation(alpha);
		}

		// The backdrop stays invisible until a play tap shows it, and completion hides it again.
		mBluredBg.setVisibility(View.INVISIBLE);

		return mBluredBg;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// 1.777 approximates 16:9; for h = 360 the width is (int)(360 * 1.777) = 639 px. This
		// replaces the container's MATCH_PARENT width, and the container stays horizontally
		// centred.
		float ratio = 1.777f;

		int mVideoViewContainerWidth = (int) (h * ratio);
		mViedoViewContainer.getLayoutParams().width = mVideoViewContainerWidth;
		mViedoViewContainer.requestLayout();

	}
}

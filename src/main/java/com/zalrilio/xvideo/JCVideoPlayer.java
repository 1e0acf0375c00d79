/*
 * A FrameLayout that stacks a VideoView under a cover image and a centered title, and toggles
 * playback on click. setUp loads a new path and cover and shows the cover again. The first click
 * sets the path and starts playing; later clicks either pause, showing the title, or resume,
 * hiding it. When playback completes, the cover returns and the next click starts from the
 * beginning.
 */
package com.zalrilio.xvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 页面内嵌的本地视频播放器：点击播放/暂停，播完回到封面
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

	private final VideoView videoView;
	private final ImageView thumbView;
	private final TextView titleView;
	private String path;
	/**
	 * True from the first start until completion or a new setUp. It tells a first start, which
	 * needs setVideoPath, apart from pause and resume.
	 */
	private boolean started;

	public JCVideoPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		videoView = new VideoView(context);
		// Added first, so the cover and title, which are added later, draw on top of the video.
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		thumbView = new ImageView(context);
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(24);
		titleView.setGravity(Gravity.CENTER);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				started = false;
				showCover(true);
			}
		});
		setOnClickListener(this);
	}

	public void setUp(String url, String thumb, String title) {
		// The same path again keeps the current playback and cover. A null url never matches, so
		// it always resets and leaves path null, and clicks then do nothing.
		if (url != null && url.equals(path)) {
			return;
		}
		if (started) {
			videoView.stopPlayback();
			started = false;
		}
		path = url;
		titleView.setText("▶ " + (title == null ? "" : title));
		// The cover is a thumbnail made from the video file at thumb; when no bitmap is made, the
		// image is cleared.
		Bitmap cover = thumb == null ? null : ThumbnailUtils.createVideoThumbnail(thumb, MediaStore.Images.Thumbnails.MINI_KIND);
		thumbView.setImageBitmap(cover);
		showCover(true);
	}

	@Override
	public void onClick(View v) {
		if (path == null) {
			return;
		}
		if (!started) {
			started = true;
			videoView.setVideoPath(path);
			videoView.start();
			showCover(false);
		} else if (videoView.isPlaying()) {
			videoView.pause();
			titleView.setVisibility(View.VISIBLE);
		} else {
			videoView.start();
			titleView.setVisibility(View.GONE);
		}
	}

	private void showCover(boolean show) {
		thumbView.setVisibility(show ? View.VISIBLE : View.GONE);
		titleView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}

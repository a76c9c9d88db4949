/*
 * Builds a VideoView in code as the activity's whole content, with no layout file. It anchors a
 * MediaController to the view and starts playing the Url extra at once, without waiting for any
 * input.
 */
package com.altaza.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the file or URL in the "Url" extra full screen.
 */
public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoPath(getIntent().getStringExtra("Url"));
		videoView.requestFocus();
		videoView.start();
	}
}

/*
 * newInstance stores the path in the arguments bundle, so the value is still there when the
 * fragment is recreated. onCreateView reads the path back and joins it to
 * ServerUtilities.SERVER_URL, so any change made to SERVER_URL before the view is built is used.
 * Playback is not started here.
 */
package com.altaza.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A VideoView with a MediaController, set to the media address of the path given to newInstance.
 */
public class VideoFragment extends Fragment {

	public static VideoFragment newInstance(String path) {
		VideoFragment fragment = new VideoFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		VideoView videoView = new VideoView(getActivity());
		MediaController mediaController = new MediaController(getActivity());
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		// Example: with path "ninda1.mp4" and SERVER_URL set to BASE, the view gets BASE +
		// "/media/guru-shiksha/uploads/ninda1.mp4", which DetailTest checks.
		videoView.setVideoPath(ServerUtilities.SERVER_URL + "/media/guru-shiksha/uploads/" + getArguments().getString("path"));
		return videoView;
	}
}

/*
 * Stand-in for LibVLC's MediaPlayer (see LibVLC.java): it keeps its media, the
 * surface it would draw on and whether it plays, and draws nothing.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public class MediaPlayer {
	private final LibVLC libVLC;
	private Media media;
	private SurfaceView videoView;
	private boolean playing;
	private boolean released;

	public MediaPlayer(LibVLC libVLC) {
		this.libVLC = libVLC;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	public Media getMedia() {
		return media;
	}

	public void setVideoView(SurfaceView videoView) {
		this.videoView = videoView;
	}

	public SurfaceView getVideoView() {
		return videoView;
	}

	public void play() {
		if (released || libVLC.isReleased() || media == null) {
			throw new IllegalStateException("released, or no media to play");
		}
		// Only sets the flag; in LibVLC, play starts native playback, which runs asynchronously.
		playing = true;
	}

	public void stop() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void release() {
		playing = false;
		released = true;
	}

	public boolean isReleased() {
		return released;
	}
}

/*
 * Plays the stream whose address arrives in the Intent's "url" extra. onCreate creates a LibVLC
 * instance and a MediaPlayer on it that draws into main_surface, then sets the media and starts
 * playing. onDestroy stops and releases both.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.hq88.videoconferencesystem.R;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * 播放会议直播
 */
public class VideoPlayerActivity extends Activity {

	private LibVLC libVLC;
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		libVLC = new LibVLC();
		mediaPlayer = new MediaPlayer(libVLC);
		mediaPlayer.setVideoView(findViewById(R.id.main_surface));
		mediaPlayer.setMedia(new Media(Uri.parse(getIntent().getStringExtra("url"))));
		mediaPlayer.play();
	}

	@Override
	protected void onDestroy() {
		// The player is stopped and released before the LibVLC it was created from, the reverse of
		// the order they were built in.
		mediaPlayer.stop();
		mediaPlayer.release();
		libVLC.release();
		super.onDestroy();
	}
}

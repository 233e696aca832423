/*
 * Stand-in for LibVLC, the video renderer, which is served only as an AAR of
 * Android-native libraries that can't load here. It keeps what it is told and
 * draws nothing.
 */
package org.videolan.libvlc;

public class LibVLC {
	private boolean released;

	/**
	 * This stub only sets a flag, whereas the real LibVLC frees its native instance here.
	 */
	public void release() {
		released = true;
	}

	public boolean isReleased() {
		return released;
	}
}

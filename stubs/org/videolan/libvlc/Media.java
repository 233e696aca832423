/*
 * Stand-in for LibVLC's Media (see LibVLC.java): the address to play.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
	private final Uri uri;

	public Media(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}
}

/*
 * Opens the private "config" preferences once at application start and exposes them statically to
 * the screens and tests.
 */
package org.videolan.libvlc;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * 应用入口，保存登录信息的SharedPreferences
 */
public class VLCApplication extends Application {

	private static SharedPreferences spref;

	@Override
	public void onCreate() {
		super.onCreate();
		spref = getSharedPreferences("config", MODE_PRIVATE);
	}

	/**
	 * Returns null until onCreate has run, that is, when this class is not the manifest's
	 * application.
	 */
	public static SharedPreferences getSpref() {
		return spref;
	}
}

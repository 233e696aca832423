/*
 * Gives each test a fresh copy of the conference data and the release file in a temporary folder,
 * and a server on a free port that reads that copy. The JVM-wide HTTP proxy points at that server,
 * so every plain-HTTP app request reaches it whatever host it names. The class also holds the
 * shared helpers: editing the data between steps, launching and filling the login screen, and
 * pumping the main looper until a condition holds or an expected screen is started.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hq88.videoconferencesystem.R;
import com.sun.net.httpserver.HttpServer;

import conference.ConferenceServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stand-in server on a copy of its data and points the platform's proxy at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	/**
	 * TemporaryFolder deletes the copies after each test, so data edits never carry into the next
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Path data;
	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		data = folder.getRoot().toPath().resolve("conference.json");
		// The paths are relative, so the tests must run with the project directory as the working
		// directory.
		Files.copy(Paths.get("stubs/conference.json"), data);
		Files.copy(Paths.get("stubs/meeting-1.1.apk"), data.resolveSibling("meeting-1.1.apk"));
		// Port 0 takes a free port. The server reads the data file again on every request, so an
		// editData call applies from the next request onward.
		server = ConferenceServer.start(0, data);
		// These properties are JVM-wide and are not cleared afterwards; each test overwrites them
		// with its own server's port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	protected void editData(String from, String to) throws Exception {
		String json = Files.readString(data);
		// Fails with the missing text as the message when the data no longer contains it, so an
		// outdated edit cannot pass unnoticed.
		assertTrue(from, json.contains(from));
		// replace changes every occurrence, not only the first, so the from text must be unique
		// where only one spot is meant.
		Files.writeString(data, json.replace(from, to));
	}

	/** Launches the app's launcher activity and waits for its update check to end. */
	protected ActivityLogin launchLogin() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, launch).setup().get();
		// The latest dialog, expected to be the loading dialog, must exist here or this throws;
		// waiting for it to close means the update check has answered.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return login;
	}

	/** Types the account and password on the login screen and presses its button. */
	protected static void login(ActivityLogin login, String id, String password) {
		((TextView) login.findViewById(R.id.et_id)).setText(id);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
	}

	/** Runs the main looper until the condition holds: the AsyncTasks work on background threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds in all. Each pass idles the main looper so posted results run, then sleeps
		// 20 ms so background threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so a success on the last pass still
			// counts.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the activity starts a class or an action of that name, skipping what it started before. */
	protected static Intent waitForStart(Activity from, String name) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Reading started intents consumes them, so later calls only see newer starts. A name
			// matches either an intent's action or its component's class name.
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;) {
				if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// The one-element array carries the result out, since a lambda can only capture
		// effectively final locals.
		return found[0];
	}
}

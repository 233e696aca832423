/*
 * Checks the meeting list screen against the local server. It covers how live and ended meetings
 * are drawn, how selection moves the highlight, the clock label and its thread across stop and
 * restart, and refresh after a data edit. It also covers logging in again when the saved ticket is
 * no longer current, refusal toasts, and playing a clicked meeting in VideoPlayerActivity.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hq88.videoconferencesystem.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCApplication;

public class MeetingListTest extends ServerTestBase {

	/** Logs in on the login screen and opens the list that it starts. */
	private ActivityController<ActivityMettingList> loginAndOpenList() {
		// A real login makes the server store a ticket that is current for this uuid. The list is
		// then built from the very intent that the login screen started.
		ActivityLogin login = launchLogin();
		login(login, "zhangsan", "123456");
		Intent intent = waitForStart(login, ActivityMettingList.class.getName());
		ActivityController<ActivityMettingList> list = Robolectric.buildActivity(ActivityMettingList.class, intent).setup();
		showList(list.get());
		return list;
	}

	/** Opens the list with a ticket that another login has replaced. */
	private ActivityMettingList openListWithExpiredTicket() {
		// The server keeps only each uuid's last ticket, and none has been issued in this test, so
		// "replaced" gets code 1004. The saved username and password are what the screen must log
		// in again with.
		VLCApplication.getSpref().edit().putString("username", "zhangsan").putString("password", "123456")
				.putString("uuid", "5f1c2a90-0001").putString("ticket", "replaced").commit();
		// Built without an intent, so the list must work from the preferences alone.
		return Robolectric.buildActivity(ActivityMettingList.class).setup().get();
	}

	private static ActivityMettingList showList(ActivityMettingList list) {
		// The adapter may be absent until the list reply arrives, so its null check comes first;
		// the default data holds three meetings.
		waitFor(() -> grid(list).getAdapter() != null && grid(list).getAdapter().getCount() == 3);
		return list;
	}

	private static GridView grid(ActivityMettingList list) {
		return list.findViewById(R.id.gv_content);
	}

	private static View item(ActivityMettingList list, int position) {
		// Asks the adapter for a fresh view with nothing to recycle, so the result reflects the
		// adapter's current state rather than what the grid last drew.
		return grid(list).getAdapter().getView(position, null, grid(list));
	}

	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	private static int backgroundRes(View view) {
		// 0 means no background; otherwise it is the drawable's resource id, which can be compared
		// with R.drawable ids.
		return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static void refresh() {
		// Advances the main looper's clock by ten seconds, so any refresh the screen scheduled
		// within that time runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	private static long clocks() {
		// Counts the live TimeThread threads in the JVM, so a before-and-after comparison shows
		// whether one was ended or started.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ActivityMettingList.TimeThread).count();
	}

	@Test
	public void listShowsClockMeetingsSelectionAndRefreshes() throws Exception {
		ActivityController<ActivityMettingList> screen = loginAndOpenList();
		ActivityMettingList list = screen.get();
		// The first meeting has status 0 in the default data and must show the live label and
		// state shape; as the initial selection it also carries the selector background.
		View live = item(list, 0);
		assertEquals("年度工作会议", text(live, R.id.tv_title));
		assertEquals("直播", text(live, R.id.iv_state));
		assertEquals(R.drawable.shape_meeting_item_state, backgroundRes(live.findViewById(R.id.iv_state)));
		assertEquals(R.drawable.bg_loadshow_item_selector, backgroundRes(live.findViewById(R.id.rl_root)));
		View ended = item(list, 1);
		assertEquals("直播结束", text(ended, R.id.iv_state));
		assertEquals(R.drawable.shape_meeting_item_state_over, backgroundRes(ended.findViewById(R.id.iv_state)));
		// An unselected item has no root background at all, hence 0.
		assertEquals(0, backgroundRes(ended.findViewById(R.id.rl_root)));

		// Calling the listener directly moves the selection to position 1: the highlight must
		// follow, and position 0 must lose it.
		grid(list).getOnItemSelectedListener().onItemSelected(grid(list), null, 1, 0);
		assertEquals(R.drawable.bg_loadshow_item_selector, backgroundRes(item(list, 1).findViewById(R.id.rl_root)));
		assertEquals(0, backgroundRes(item(list, 0).findViewById(R.id.rl_root)));

		// The clock label must soon show a timestamp in DateTools' format.
		waitFor(() -> ((TextView) list.findViewById(R.id.tv_showtime)).getText().toString()
				.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

		// Setting the first meeting's status to 1 and letting the refresh fire must relabel it as
		// ended, which shows that the list is fetched and drawn again.
		editData("\"conferenceStatus\": 0, \"title\": \"年度工作会议\"", "\"conferenceStatus\": 1, \"title\": \"年度工作会议\"");
		refresh();
		waitFor(() -> "直播结束".equals(text(item(list, 0), R.id.iv_state)));

		// Stopping must end exactly one clock thread and restarting must start exactly one, so
		// threads neither leak nor double up.
		long clocks = clocks();
		screen.pause().stop();
		waitFor(() -> clocks() == clocks - 1);
		screen.restart().resume();
		waitFor(() -> clocks() == clocks);
	}

	@Test
	public void expiredTicketLogsInAgain() {
		// The screen must get past the 1004 answer by logging in again with the stored account,
		// save the new 36-character ticket and the uuid, and then show the list.
		ActivityMettingList list = showList(openListWithExpiredTicket());
		String ticket = VLCApplication.getSpref().getString("ticket", "");
		assertNotEquals("replaced", ticket);
		assertEquals(36, ticket.length());
		assertEquals("5f1c2a90-0001", VLCApplication.getSpref().getString("uuid", ""));
		assertEquals("新员工培训", text(item(list, 2), R.id.tv_title));
	}

	@Test
	public void listAndReLoginRefusalsToastServerMessage() throws Exception {
		loginAndOpenList();
		// With the uuid changed in the data, the server still accepts the ticket kept under the
		// old uuid but finds no such user. It answers 1001 with its message, which the next
		// refresh must toast.
		editData("\"uuid\": \"5f1c2a90-0001\"", "\"uuid\": \"5f1c2a90-0009\"");
		refresh();
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

		// With the password changed, the re-login after 1004 is refused. The refusal must be
		// toasted, no adapter set, and the stale ticket left saved.
		editData("\"password\": \"123456\"", "\"password\": \"000000\"");
		ActivityMettingList refused = openListWithExpiredTicket();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(grid(refused).getAdapter());
		assertEquals("replaced", VLCApplication.getSpref().getString("ticket", ""));
	}

	@Test
	public void clickingMeetingPlaysIt() {
		ActivityMettingList list = loginAndOpenList().get();
		// Position 1 is the second meeting; its stream address and id must go into the player
		// intent as url and conferenceid.
		grid(list).performItemClick(null, 1, 0);
		Intent intent = waitForStart(list, VideoPlayerActivity.class.getName());
		assertEquals("rtmp://live.vendor.example/live/102", intent.getStringExtra("url"));
		assertEquals("102", intent.getStringExtra("conferenceid"));

		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		// mediaPlayer is private, so it is read through reflection.
		MediaPlayer mediaPlayer = ReflectionHelpers.getField(player.get(), "mediaPlayer");
		assertEquals(Uri.parse("rtmp://live.vendor.example/live/102"), mediaPlayer.getMedia().getUri());
		assertSame(player.get().findViewById(R.id.main_surface), mediaPlayer.getVideoView());
		assertTrue(mediaPlayer.isPlaying());
		// Destroying the screen must stop the player and release it.
		player.pause().stop().destroy();
		assertFalse(mediaPlayer.isPlaying());
		assertTrue(mediaPlayer.isReleased());
	}
}

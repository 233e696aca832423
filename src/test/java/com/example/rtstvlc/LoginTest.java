/*
 * Drives the login and alert screens against the local server started by ServerTestBase. It checks
 * the update flow at launch (the prompt, then either the download and install intent or the
 * failure toast), the validation of login fields and the network, what a successful login stores
 * in preferences, and the GET helper. Results arrive from background work, so the checks go
 * through waitFor and waitForStart.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.hq88.celsp.utility.HttpUtils;
import com.hq88.videoconferencesystem.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.VLCApplication;

public class LoginTest extends ServerTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) {
		// Polls because the toast only follows a reply that arrives asynchronously.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void opensWithSavedAccountAndLoadingDialog() {
		// getSpref is non-null only if the manifest's application class is VLCApplication.
		assertTrue(RuntimeEnvironment.getApplication() instanceof VLCApplication);
		// commit writes synchronously, so the saved account is in place before the screen is
		// created and reads it.
		VLCApplication.getSpref().edit().putString("username", "zhangsan").putString("password", "123456").commit();
		ActivityLogin login = launchLogin();
		assertEquals("zhangsan", text(login, R.id.et_id));
		assertEquals("123456", text(login, R.id.et_password));
		// The first dialog shown is expected to be the loading dialog, recognised by its
		// tipTextView and by not being cancelable.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertNotNull(loading.findViewById(R.id.tipTextView));
		assertFalse(shadowOf(loading).isCancelable());
	}

	@Test
	public void newerReleaseOpensUpdateAlert() {
		// With the default data the update check must find a newer release and open the alert with
		// flag 1, the flag whose confirm returns 1000.
		Intent alert = waitForStart(launchLogin(), ActivityAlertDialog.class.getName());
		assertEquals("有可用的更新", alert.getStringExtra("activity"));
		assertEquals("开始升级", alert.getStringExtra("btn"));
		assertEquals(1, alert.getIntExtra("flag", 0));
	}

	@Test
	public void sameVersionOpensNothingAndNoReleaseToastsMessage() throws Exception {
		// With the release at 1.0, which the test treats as the app's own version, no screen may
		// be started.
		editData("\"version\": \"1.1\"", "\"version\": \"1.0\"");
		ActivityLogin login = launchLogin();
		assertNull(shadowOf(login).getNextStartedActivity());
		// With the release's clientType changed, no release matches the client, so the server
		// answers code 1001 with its no-release message and the screen must toast it.
		editData("\"clientType\": \"android\"", "\"clientType\": \"TV\"");
		launchLogin();
		waitForToast("暂无可用的版本");
	}

	@Test
	public void confirmedUpdateDownloadsAndInstalls() throws Exception {
		ActivityLogin login = launchLogin();
		Intent alert = waitForStart(login, ActivityAlertDialog.class.getName());
		// Passing back result code 1000, as the alert does when confirmed with flag 1, must start
		// the download and its progress dialog.
		shadowOf(login).receiveResult(alert, 1000, null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress.findViewById(R.id.progressBar1));
		Intent install = waitForStart(login, Intent.ACTION_VIEW);
		// Idling runs pending main-thread work, such as the last progress update, before the label
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("files/meeting.apk"));
		assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
		// Byte equality shows that the app saved exactly the file the server sent, as meeting.apk
		// under its files directory.
		assertArrayEquals(Files.readAllBytes(data.resolveSibling("meeting-1.1.apk")),
				Files.readAllBytes(new File(login.getFilesDir(), "meeting.apk").toPath()));
	}

	@Test
	public void failedDownloadClosesProgressAndToasts() {
		ActivityLogin login = launchLogin();
		Intent alert = waitForStart(login, ActivityAlertDialog.class.getName());
		// Stopping the server before confirming makes the download fail.
		server.stop(0);
		shadowOf(login).receiveResult(alert, 1000, null);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must close and a download-failed toast must follow.
		waitFor(() -> !progress.isShowing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginStoresAnswerAndOpensList() {
		ActivityLogin login = launchLogin();
		login(login, "zhangsan", "123456");
		waitForStart(login, ActivityMettingList.class.getName());
		assertEquals("zhangsan", VLCApplication.getSpref().getString("username", ""));
		assertEquals("123456", VLCApplication.getSpref().getString("password", ""));
		// The server issues tickets from UUID.randomUUID, so only the 36-character length is
		// fixed.
		assertEquals(36, VLCApplication.getSpref().getString("ticket", "").length());
		assertEquals("5f1c2a90-0001", VLCApplication.getSpref().getString("uuid", ""));
		assertEquals("张三", VLCApplication.getSpref().getString("truename", ""));
		assertEquals("/upload/head/zhangsan.jpg", VLCApplication.getSpref().getString("imagePath", ""));
		assertEquals("1", VLCApplication.getSpref().getString("isManage", ""));
		assertEquals(1, VLCApplication.getSpref().getInt("userType", 0));
	}

	@Test
	public void loginChecksFieldsAndNetwork() {
		ActivityLogin login = launchLogin();
		// A single space must count as no account.
		login(login, " ", "123456");
		assertEquals("请输入帐号！", ShadowToast.getTextOfLatestToast());
		login(login, "zhangsan", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen must open a flag-2 notice, which only closes, instead
		// of sending a request.
		shadowOf(cm).setActiveNetworkInfo(null);
		login(login, "zhangsan", "123456");
		Intent notice = waitForStart(login, ActivityAlertDialog.class.getName());
		assertEquals("无可用的网络连接，请检查网络！", notice.getStringExtra("activity"));
		assertEquals("确定", notice.getStringExtra("btn"));
		assertEquals(2, notice.getIntExtra("flag", 0));
	}

	@Test
	public void loginToastsServerRefusalAndFailure() {
		ActivityLogin login = launchLogin();
		// A wrong password brings back the server's refusal message. With the server stopped the
		// request itself fails, and no ticket may be saved.
		login(login, "zhangsan", "wrong");
		waitForToast("用户名或密码错误");
		server.stop(0);
		login(login, "zhangsan", "123456");
		waitForToast("请求服务器失败！");
		assertEquals("", VLCApplication.getSpref().getString("ticket", ""));
	}

	@Test
	public void alertScreenConfirmsOrCloses() {
		// Confirming with flag 1 finishes with 1000. Confirming with flag 2, or declining,
		// finishes with RESULT_CANCELED because setResult is never called.
		ActivityAlertDialog update = alert(1);
		assertEquals("有可用的更新", text(update, R.id.tv_alertmessage_content));
		assertEquals("开始升级", text(update, R.id.tv_yes));
		update.findViewById(R.id.tv_yes).performClick();
		assertTrue(update.isFinishing());
		assertEquals(1000, shadowOf(update).getResultCode());

		ActivityAlertDialog notice = alert(2);
		notice.findViewById(R.id.tv_yes).performClick();
		assertTrue(notice.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(notice).getResultCode());

		ActivityAlertDialog declined = alert(1);
		declined.findViewById(R.id.tv_no).performClick();
		assertTrue(declined.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
	}

	private static ActivityAlertDialog alert(int flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAlertDialog.class)
				.putExtra("activity", "有可用的更新").putExtra("btn", "开始升级").putExtra("flag", flag);
		// setup runs create, start and resume, so the click listeners are attached before the
		// clicks.
		return Robolectric.buildActivity(ActivityAlertDialog.class, intent).setup().get();
	}

	@Test
	public void getRequestReturnsBodyOrNull() throws Exception {
		// The helper must return the body as text for a release file, null for the server's 404,
		// and null once the server is down. The expected text decodes the bytes with the platform
		// charset.
		assertEquals(new String(Files.readAllBytes(data.resolveSibling("meeting-1.1.apk"))),
				HttpUtils.getRequest("http://api.vendor.example/meeting-1.1.apk"));
		assertNull(HttpUtils.getRequest("http://api.vendor.example/missing.apk"));
		server.stop(0);
		assertNull(HttpUtils.getRequest("http://api.vendor.example/meeting-1.1.apk"));
	}
}

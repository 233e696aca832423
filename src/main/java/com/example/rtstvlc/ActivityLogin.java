/*
 * Runs the login screen of a conference client. On start it fills the account and password fields
 * from stored preferences, shows a loading dialog and asks the server in the background for the
 * newest app version. If that version is higher, an alert activity opens with request code 100,
 * and a result of 1000 from it starts a download on a worker thread. During the download a
 * one-second timer posts progress ticks to handler_download, which updates the dialog and stops
 * the timer on success or failure. Login checks that both fields are non-empty and a network is
 * available, then posts the credentials in the background; code 1000 stores the returned profile
 * and opens the meeting list.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hq88.celsp.utility.JsonUtil;
import com.hq88.celsp.utility.NetWorkHelper;
import com.hq88.celsp.utility.SimpleClient;
import com.hq88.celsp.utility.Utils;
import com.hq88.videoconferencesystem.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.videolan.libvlc.VLCApplication;

/**
 * 会议系统登录页面
 *
 */
public class ActivityLogin extends Activity {

	/**
	 * Message codes for handler_download: a progress tick from the timer, and success or error
	 * from the download thread.
	 */
	private final int updateProgress=1;
	private final int downloadSuccess=2;
	private final int downloadError=3;

	private EditText et_id;
	private EditText et_password;
	private Button bt_login;

	private Dialog dialog;

	/**
	 * Filled only by AsyncCheckUpdateTask on reply code 1000; isUpdatable and downFile read them
	 * afterwards.
	 */
	private String highVersion;// 最高版本号
	private String updateTextMessage;// 更新提示
	private String downloadUrl;// 下载路径
	private String appVersionId;// 版本id
	private Dialog downloadDialog;
	private Timer timer;
	private TimerTask task;
	/**
	 * Written by the download thread and read on the main thread by handler_download: hasDownload
	 * is a percentage, hasLength the kilobytes received so far and allLength the total size in
	 * megabytes.
	 */
	private int hasDownload;
	private int hasLength;
	private float allLength;

	private ProgressBar progressBar1;
	private TextView tv_progress;
	private TextView tv_size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// 创建正在加载的dialog
		dialog = Utils.createLoadingDialog(ActivityLogin.this, "");

		// 初始化界面
		initView();
		// 初始化默认数据
		initData();

		// 登录按钮的点击事件
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run left to right, so an empty id skips the password check and only
				// one toast appears.
				if (isIdOK() && isPasswordOK()) {
					// Without a network the alert opens with request code 200, and
					// onActivityResult ignores that code.
					if (NetWorkHelper.isNetworkAvailable(ActivityLogin.this)) {
						dialog.show();
						new AsyncLoginTask().execute();
					} else {
						Intent intent = new Intent(ActivityLogin.this,ActivityAlertDialog.class);
						intent.putExtra("activity", "无可用的网络连接，请检查网络！");
						intent.putExtra("btn", "确定");
						intent.putExtra("flag", 2);
						startActivityForResult(intent, 200);
					}
				}
			}
		});

	}

	/**
	 * 退出程序的点击事件
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Ends the whole process, not only this activity.
		System.exit(0);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		et_id = findViewById(R.id.et_id);
		et_password = findViewById(R.id.et_password);
		bt_login = findViewById(R.id.bt_login);
		et_id.requestFocus();
	}

	/**
	 * 初始化默认数据
	 */
	private void initData() {
		// Empty-string defaults leave the fields blank until AsyncLoginTask stores values after a
		// successful login.
		et_id.setText(VLCApplication.getSpref().getString("username", ""));
		et_password.setText(VLCApplication.getSpref().getString("password", ""));
		// The dialog stays up until AsyncCheckUpdateTask.onPostExecute dismisses it, whatever the
		// result.
		dialog.show();
		// 异步获取版本通知
		new AsyncCheckUpdateTask().execute();
	}
	

	/**
	 * 接收要下载其新版本页面传来的选择
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 100 (the update prompt) with result 1000 starts a download; any other pair
		// is ignored.
		if (resultCode == 1000 && requestCode == 100) {
			downloadDialog = new Dialog(ActivityLogin.this);
			View dialogView = getLayoutInflater().inflate(R.layout.update_dailog,
					null);
			progressBar1 = dialogView.findViewById(R.id.progressBar1);
			progressBar1.setMax(100);
			tv_progress = dialogView.findViewById(R.id.tv_progress);
			tv_size = dialogView.findViewById(R.id.tv_size);
			downloadDialog.setContentView(dialogView);
			downloadDialog.setCancelable(false);
			downloadDialog.show();
			Toast.makeText(ActivityLogin.this, "开始下载", Toast.LENGTH_SHORT).show();
			// A fresh Timer and task are made for each download because a cancelled Timer can't be
			// rescheduled; downFile schedules the task and the handler cancels both.
			timer = new Timer();
			task = new TimerTask() {
				public void run() {
					handler_download.sendEmptyMessage(updateProgress);
				}
			};
			downFile();
		}

	}

	/**
	 * 判断用户输入的id是否合格
	 * 
	 * @return true/false
	 */
	private boolean isIdOK() {

		boolean flag = false;
		String id = et_id.getText().toString().trim();
		if (TextUtils.isEmpty(id)) {
			Toast.makeText(ActivityLogin.this, "请输入帐号！", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断用户输入的密码是否合格
	 * 
	 * @return true/false
	 */
	private boolean isPasswordOK() {

		boolean flag = false;
		String password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(ActivityLogin.this, "请输入密码！", Toast.LENGTH_SHORT)
					.show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 检查是否有可用的更新
	 * 
	 * @return true/false
	 */
	private boolean isUpdatable() {
		// Compares the versions numerically part by part, treating missing parts as zero. For
		// example, "1.10" against "1.9" gives 1 vs 1, then 10 vs 9, so true, while "2.0" against
		// "2" is equal in every part and gives false.
		boolean flag = false;
		int highVS;
		int currVS;
		// An empty update message means no update is offered; a non-numeric part throws, is caught
		// and leaves false.
		if (!TextUtils.isEmpty(updateTextMessage)) {
			try {
				String[] high = highVersion.split("\\.");
				String[] curr = Utils.getAppVersionName(ActivityLogin.this).split("\\.");
				for (int i = 0; i < high.length || i < curr.length; i++) {
					highVS = i < high.length ? Integer.parseInt(high[i]) : 0;
					currVS = i < curr.length ? Integer.parseInt(curr[i]) : 0;
					if (highVS != currVS) {
						flag = highVS > currVS;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 从服务器下载apk
	 */
	private void downFile() {

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(downloadUrl);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					// Converts bytes to megabytes for display: 5,242,880 bytes gives 5.0.
					allLength = length / 1024f / 1024;
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						fileOutputStream = openFileOutput("meeting.apk",
								MODE_WORLD_READABLE);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							hasLength = count / 1024;
							// Multiplying as long keeps count * 100 from overflowing int on large
							// files; 524,288 of 1,048,576 bytes gives 50.
							hasDownload = (int) (count * 100L / length);
							// 下载进度
						}
						is.close();
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Success is posted first; update then runs on this worker thread, closing the
					// dialog and starting the installer.
					handler_download.sendEmptyMessage(downloadSuccess);
					update("/data/data/com.hq88.videoconferencesystem/files/meeting.apk");
				} catch (Exception e) {
					handler_download.sendEmptyMessage(downloadError);
					e.printStackTrace();
				}
			}
		}.start();
		// Fires at once and then every second, so the dialog shows the latest values the download
		// thread has written.
		timer.schedule(task, 0, 1000);
	}

	/**
	 * 安装已经下载好的apk
	 * 
	 * @param apkPath
	 */
	private void update(String apkPath) {
		downloadDialog.dismiss();
		File updateFile = new File(apkPath);
		// Hands the package file to the system installer; FLAG_ACTIVITY_NEW_TASK starts it as a
		// separate task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(updateFile),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 动态跟新下载进度
	 */
	private Handler handler_download = new Handler() {
		public void handleMessage(Message msg) {

			// The Handler is created with the activity on the main thread, so views can be updated
			// here.
			if (msg.what == updateProgress) {
				tv_progress.setText(hasDownload + "%");
				progressBar1.setProgress(hasDownload);
				tv_size.setText(allLength + "MB");
			} else if (msg.what == downloadSuccess) {
				// 下载成功
				progressBar1.setProgress(hasDownload);
				// Shows 100% even if the last timer tick saw a lower value.
				tv_progress.setText("100%");
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
				}
			} else if (msg.what == downloadError) {
				// 下载失败
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
				}
				downloadDialog.dismiss();
				Toast.makeText(ActivityLogin.this, "下载失败", Toast.LENGTH_SHORT).show();
			}

		};

	};

	/**
	 * 异步获取版本通知
	 *
	 */
	private class AsyncCheckUpdateTask extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			try {
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("clientType", "android");
				params2.put("appVersion",
						Utils.getAppVersionName(ActivityLogin.this));
				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (params2 != null && !params2.isEmpty()) {
					for (Map.Entry<String, String> entry : params2.entrySet()) {
						paramsPairs.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}
				// Any exception yields null; onPostExecute catches every exception from parsing
				// it, so the screen stays usable.
				String jsonResult = SimpleClient.doPost(
						"http://api.vendor.example/v4/updateTV.do", paramsPairs);
				Log.i("yafend", "提交:"+ paramsPairs.toString());
				Log.i("yafend", "返回"+ jsonResult);
				return jsonResult;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first, so the dialog closes even if parsing fails below.
			dialog.dismiss();
			try {
				UpdateMessage updateMessage = JsonUtil
						.parseUpdateMessageJson(result);
				// Code 1000 carries version data, 1001 shows the server's message, and any other
				// code is ignored.
				if (updateMessage.getCode() == 1000) {
					highVersion = updateMessage.getHighVersion();
					updateTextMessage = updateMessage.getMessage();
					downloadUrl = updateMessage.getDownloadUrl();
					appVersionId = updateMessage.getAppVersionId();
					if (isUpdatable()) {
						Intent intent = new Intent(ActivityLogin.this,
								ActivityAlertDialog.class);
						intent.putExtra("activity", "有可用的更新");
						intent.putExtra("btn", "开始升级");
						intent.putExtra("flag", 1);
						// Request code 100 is the value onActivityResult checks for before
						// starting the download.
						startActivityForResult(intent, 100);
					}
				} else if (updateMessage.getCode() == 1001) {
					Toast.makeText(ActivityLogin.this, updateMessage.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 异步请求登录
	 *
	 */
	private class AsyncLoginTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("username", et_id.getText().toString().trim());
				params2.put("password", et_password.getText().toString().trim());
				// Devices whose model name contains mt5880 report as TV; all others report as
				// android.
				if (Build.MODEL.contains("mt5880")) {
					params2.put("clientType", "TV");
				} else {
					params2.put("clientType", "android");
				}
				params2.put("appVersion",
						Utils.getAppVersionName(ActivityLogin.this));
				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (params2 != null && !params2.isEmpty()) {
					for (Map.Entry<String, String> entry : params2.entrySet()) {
						paramsPairs.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}
				result = SimpleClient.doPost("http://m.vendor.example/api/login.do", paramsPairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ModelLogin modelLogin = JsonUtil.parseModelLoginJson(result);
				// The username comes from the reply and the password from the field; commit writes
				// them synchronously before the meeting list opens and reads them.
				if (modelLogin.getCode() == 1000) {
					VLCApplication
							.getSpref()
							.edit()
							.putString("username", modelLogin.getUsername())
							.putString("password",
									et_password.getText().toString().trim())
							.putString("ticket", modelLogin.getTicket())
							.putString("uuid", modelLogin.getUuid())
							.putString("truename", modelLogin.getTruename())
							.putString("imagePath", modelLogin.getImagePath())
							.putString("isManage", modelLogin.getIsManage())
							.putInt("userType", modelLogin.getUserType())
							.commit();

					Intent intent = new Intent(ActivityLogin.this,
							ActivityMettingList.class);
					startActivity(intent);
				} else if (modelLogin.getCode() == 1001) {
					Toast.makeText(ActivityLogin.this, modelLogin.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ActivityLogin.this, "请求服务器失败！", Toast.LENGTH_LONG)
						.show();
			}
			// Dismissed after every outcome, including the catch above.
			dialog.dismiss();
		}
	}
}

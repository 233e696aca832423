/*
 * Two screen helpers: building a non-cancelable loading dialog with a message, and reading the
 * app's version name.
 */
package com.hq88.celsp.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hq88.videoconferencesystem.R;

public class Utils {

	/**
	 * 创建正在加载的dialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.progressdialog_circle, null);
		View layout = view.findViewById(R.id.dialog_view);
		TextView tipTextView = view.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Back and outside taps do not dismiss it, so whoever shows it must dismiss it; LoginTest
		// checks this flag.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout);
		return loadingDialog;
	}

	/**
	 * 获取当前应用的版本名
	 */
	public static String getAppVersionName(Context context) {
		try {
			// Flags 0 asks for no extra package details; only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package gives an empty string rather than null, so callers can compare the
			// result without a null check.
			return "";
		}
	}
}

/*
 * Shows a prompt whose message and confirm label come from the launching Intent's "activity" and
 * "btn" extras. Confirming with a "flag" extra of 1 sets result code 1000 before finishing. Any
 * other flag, or the other button, finishes without setting a result, which the caller receives as
 * RESULT_CANCELED.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hq88.videoconferencesystem.R;

/**
 * 提示对话框：flag为1时确定返回1000，flag为2时只是通知
 */
public class ActivityAlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		// A missing flag reads as 0 and then behaves like 2: the confirm button only closes the
		// screen.
		final int flag = getIntent().getIntExtra("flag", 0);
		((TextView) findViewById(R.id.tv_alertmessage_content)).setText(getIntent().getStringExtra("activity"));
		TextView tv_yes = findViewById(R.id.tv_yes);
		tv_yes.setText(getIntent().getStringExtra("btn"));
		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag == 1) {
					setResult(1000);
				}
				finish();
			}
		});
		findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Full-screen page without a title bar that shows the app's version name, read from the package
 * info that AppContext provides, and returns on the back button.
 */
package com.valberix.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.base.BaseActivity;

/**
 * 版本信息：显示应用的版本名
 */
public class VersionInfoActivity extends BaseActivity implements OnClickListener {

	TextView versionName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Title removal and the full-screen flags must come before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_version_info);

		versionName = (TextView) findViewById(R.id.versionName);
		// The name is read once in onCreate, and nothing on this screen refreshes it later.
		String name = AppContext.getInstance().getPackageInfo().versionName;
		Log.v("zxxversion", ">>>>>>>versionName=" + name);
		versionName.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_top_back:
				onBackPressed();
				Log.v("zxxversion", ">>>>>>>back");
				break;
			default:
				break;
		}
	}
}

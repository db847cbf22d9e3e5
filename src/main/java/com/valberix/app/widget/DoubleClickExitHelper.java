/*
 * Turns the back key into a two-press exit. The activity's onKeyDown delegates here: the first
 * press shows a tip toast and records the time, and a second press within two seconds cancels the
 * toast and finishes the activity.
 */
package com.valberix.app.widget;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.valberix.R;

/**
 * 双击返回键退出：第一次提示，2秒内再按一次退出
 */
public class DoubleClickExitHelper {

	/** 两次返回键的最长间隔（毫秒） */
	private static final long EXIT_INTERVAL = 2000;

	private final Activity mActivity;
	private long mLastBackTime = 0;
	private Toast mTipToast = null;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Activity onKeyDown事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		long now = System.currentTimeMillis();
		// A value of 0 means there was no earlier press. Example: presses at 10,000 and 11,500 ms
		// are 1,500 ms apart, so the activity finishes. If the second press is later than the
		// window, it only restarts the window. Other keys return false, so the activity handles
		// them.
		if (mLastBackTime > 0 && now - mLastBackTime <= EXIT_INTERVAL) {
			Log.v("zxxexit", ">>>>>>exit");
			if (mTipToast != null) {
				mTipToast.cancel();
			}
			mActivity.finish();
		} else {
			mLastBackTime = now;
			mTipToast = Toast.makeText(mActivity, R.string.tip_double_click_exit,
					Toast.LENGTH_SHORT);
			mTipToast.show();
		}
		return true;
	}
}

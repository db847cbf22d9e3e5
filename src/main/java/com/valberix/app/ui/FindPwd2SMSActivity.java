/*
 * Second password-recovery step for a phone account: the user requests an SMS code, types it and a
 * new password, and resets. The phone number and keycode come from the "bundle" extra. The
 * get-code button starts a 60-second SMSCountDown and calls WTJApi.sendSMSCode, while the reset
 * button checks the password length and calls WTJApi.resetPwd. A shared TextWatcher keeps the
 * reset button enabled only while both fields hold text. On a code 1 reply to the reset, the login
 * screen opens and this one finishes.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.Result;
import com.valberix.app.bean.SendSMSData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 找回密码第二步（手机）：获取短信验证码，输入验证码和新密码后重置
 */
public class FindPwd2SMSActivity extends BaseActivity implements OnClickListener {

	/**
	 * Static so that the handlers and SMSCountDown can read resources and start activities; it is
	 * set in onCreate before any of them run.
	 */
	private static Context mContext = null;

	String phoneNum = "";
	String keycode = "";

	TextView phone = null;
	EditText phoneCode = null;
	TextView phoneAuthCode = null;
	EditText newPwd = null;
	TextView restPwd = null;
	SMSCountDown mSMSCountDown = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_find_pwd2_phone);
		mContext = this;

		// FindPwd1Activity puts phone and keycode in the "bundle" extra
		Bundle b = getIntent().getBundleExtra("bundle");
		if (b != null) {
			phoneNum = b.getString("phone", "").trim();
			keycode = b.getString("keycode", "").trim();
		}
		Log.v("zxxfind", ">>>>>>>phone=" + phoneNum + ">>>>keycode=" + keycode);

		// 60 s lockout on the get-code button, as on the register screen
		mSMSCountDown = new SMSCountDown(60000, 1000);

		// Order matters: initView must find the views before listeners are attached and before
		// changeUIState reads the two fields, which leaves the reset button disabled at the start.
		initView();
		initViewListener();
		changeUIState();
	}

	void initView() {
		phone = (TextView) findViewById(R.id.phone);
		phoneCode = (EditText) findViewById(R.id.phoneCode);
		phoneAuthCode = (TextView) findViewById(R.id.phoneAuthCode);
		newPwd = (EditText) findViewById(R.id.newPwd);
		restPwd = (TextView) findViewById(R.id.restPwd);

		phone.setText(phoneNum);
	}

	void initViewListener() {
		phoneAuthCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lockout starts on the tap, before the request is even sent.
				mSMSCountDown.start();
				// The label is set by hand at once, and onTick then rewrites it each second.
				phoneAuthCode.setText("60s重新发送");
				phoneAuthCode.setBackgroundResource(R.drawable.bg_text_solid_black_unable);
				phoneAuthCode.setEnabled(false);
				// Sent with sType "FindPwd" and a user id of -1. The reply goes to
				// sendSMSCodeHandler, and no progress dialog is shown for it.
				sendSMSCode("post", phoneNum, "FindPwd", -1d);
			}
		});

		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Called on every edit of either field, so the button state always follows both
				// fields.
				changeUIState();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		phoneCode.addTextChangedListener(watcher);
		newPwd.addTextChangedListener(watcher);

		restPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Length is counted in characters against the pwd_min_length resource. If that
				// resource held 6, a 5-character entry would turn the field red and stop here.
				if (newPwd.getText().toString().length() < getResources().getInteger(R.integer.pwd_min_length)) {
					newPwd.setBackgroundResource(R.drawable.bg_edittext_red_focused);
					AppContext.showCenterShortToast("密码至少" + getResources().getInteger(R.integer.pwd_min_length) + "位");
					return;
				}
				newPwd.setBackgroundResource(R.drawable.bg_edittext_black_focused);
				// The SMS code is sent as typed; changeUIState already ensures it is not empty.
				resetPwd("resetPwd", AppContext.getPhoneId(), keycode, phoneNum,
						phoneCode.getText().toString(), newPwd.getText().toString());
			}
		});
	}

	// 验证码和新密码都已输入才启用重置按钮
	void changeUIState() {
		if (TextUtils.isEmpty(phoneCode.getText()) || TextUtils.isEmpty(newPwd.getText())) {
			restPwd.setEnabled(false);
			restPwd.setBackgroundResource(R.drawable.bg_text_solid_black_unable);
		} else {
			restPwd.setEnabled(true);
			restPwd.setBackgroundResource(R.drawable.bg_text_solid_black_able);
		}
	}

	private void sendSMSCode(String act, String phone, String sType, Double userId) {
		WTJApi.sendSMSCode(act, phone, sType, userId, sendSMSCodeHandler);
	}

	/**
	 * 发送短信验证码的返回，倒计时照常进行
	 */
	protected AsyncHttpResponseHandler sendSMSCodeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			// No progress dialog was opened for this request, so nothing is hidden here. A non-200
			// success or an unparsable body shows nothing.
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String result = new String(response, "UTF-8");
					Log.v("zxxfind", "sendSMSCodeHandler success>>>>result=" + result);
					SendSMSData mSendSMSData = GsonTools.getMyClass(result, SendSMSData.class);
					if (null != mSendSMSData) {
						switch (mSendSMSData.getCode()) {
							case 1:
								AppContext.showCenterShortToast("验证码已发送");
								break;
							// -13 and -14/-15 get their own messages, and any other code except 1
							// shows a generic failure rather than the server's message.
							case -13:
								AppContext.showCenterLongToast("发送时间间隔太短，请稍后再发");
								break;
							case -14:
							case -15:
								AppContext.showCenterLongToast("已超过最大的发送数");
								break;
							default:
								AppContext.showCenterLongToast("发送失败");
								break;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxfind", ">>>>e=" + e);
					AppContext.showCenterLongToast(AppContext.getInstance().getResources()
							.getString(R.string.server_error));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
			// A failed send leaves the countdown running, so the button stays disabled until
			// onFinish.
			Log.v("zxxfind", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			AppContext.showCenterLongToast(AppContext.getInstance().getResources()
					.getString(R.string.server_error));
		}
	};

	private void resetPwd(String act, String app_key, String keycode, String phone, String smsCode, String password) {
		// The dialog opened here is closed by resetPwdHandler on both outcomes.
		CustomProgressDialog.showProgressDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
		WTJApi.resetPwd(act, app_key, keycode, phone, smsCode, password, resetPwdHandler);
	}

	/**
	 * 重置密码的返回：成功后去登录
	 */
	protected AsyncHttpResponseHandler resetPwdHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			CustomProgressDialog.hideProgressDialog();
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String result = new String(response, "UTF-8");
					Log.v("zxxfind", "resetPwdHandler success>>>>result=" + result);
					Result mResult = GsonTools.getMyClass(result, Result.class);
					if (null != mResult) {
						switch (mResult.getCode()) {
							case 1:
								AppContext.showCenterShortToast("密码重置成功，请登录");
								startActivity(new Intent(mContext, LoginActivity.class));
								// finish removes this screen, so going back from the login screen
								// does not return to it.
								finish();
								break;
							default:
								// Other codes show the server's message and keep the fields filled
								// for another try.
								AppContext.showCenterLongToast(mResult.getMsg());
								break;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxfind", ">>>>e=" + e);
					AppContext.showCenterLongToast(AppContext.getInstance().getResources()
							.getString(R.string.server_error));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxfind", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			AppContext.showCenterLongToast(AppContext.getInstance().getResources()
					.getString(R.string.server_error));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.account_back_btn:
				onBackPressed();
				Log.v("zxxfind", ">>>>>>>back");
				break;
			default:
				break;
		}
	}

	/**
	 * 重新发送倒计时
	 */
	class SMSCountDown extends CountDownTimer {
		public SMSCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// At the end, the label and the enabled background come back, which allows another
			// request.
			phoneAuthCode.setText(mContext.getResources().getString(R.string.get_code));
			phoneAuthCode.setBackgroundResource(R.drawable.bg_text_solid_black_able);
			phoneAuthCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds come from integer division: with 59600 ms left, the label shows
			// "59s重新发送".
			phoneAuthCode.setText(millisUntilFinished / 1000 + "s重新发送");
		}
	}
}
